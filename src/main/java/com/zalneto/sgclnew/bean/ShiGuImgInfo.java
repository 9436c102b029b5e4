package com.zalneto.sgclnew.bean;

/**
 * One photo slot of an accident.
 */
public class ShiGuImgInfo {
	private int id;// 标识 int
	private String note;// 含义 String
	private String mypicurl;// 我的照片URL String
	private String showimgurl;// 示例照片URL String
	private String realName;// 照片名称 String
	private int remark;// 照片序号 int 0-7
	private int isrepeatpic;// 是否重复照片 int 0:照片唯一 1:照片重复
	private int ishege;// 是否合格 int 1:照片审核通过

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getMypicurl() {
		return mypicurl;
	}

	public void setMypicurl(String mypicurl) {
		this.mypicurl = mypicurl;
	}

	public String getShowimgurl() {
		return showimgurl;
	}

	public void setShowimgurl(String showimgurl) {
		this.showimgurl = showimgurl;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getRemark() {
		return remark;
	}

	public void setRemark(int remark) {
		this.remark = remark;
	}

	public int getIsrepeatpic() {
		return isrepeatpic;
	}

	public void setIsrepeatpic(int isrepeatpic) {
		this.isrepeatpic = isrepeatpic;
	}

	public int getIshege() {
		return ishege;
	}

	public void setIshege(int ishege) {
		this.ishege = ishege;
	}
}
