package com.zalneto.sgclnew.bean;

/**
 * One accident photo as the server knows it.
 */
public class ImgInfo {
	/**
	 * Numbered from 0, as the uploads send each slot's remark.
	 */
	private int remark;// 照片序号 int
	private String realName;// 照片名称 String
	private String img;// 服务器上的照片路径 String

	public int getRemark() {
		return remark;
	}

	public void setRemark(int remark) {
		this.remark = remark;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
