package com.zalneto.sgclnew.bean;

/**
 * One photo slot of an accident. The three int flags are 0 or 1, and their meanings do not all run
 * the same way.
 */
public class ShiGuImgInfo {
	private int id;// 标识 int
	private String note;// 含义 String
	private String mypicurl;// 我的照片URL String
	private String showimgurl;// 示例照片URL String
	private String realName;// 真实姓名 String
	private int remark;// 是否需要照片 int 0:不需要照片 1:需要
	private int isrepeatpic;// 是否重复照片 int 0:照片唯一 1:照片重复
	/**
	 * Here 0 means qualified, which is the reverse of the string flag isImgQualified in BaseInfo,
	 * where 1 means qualified.
	 */
	private int ishege;// 是否合格 int 0:照片合格 1:照片不合格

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
