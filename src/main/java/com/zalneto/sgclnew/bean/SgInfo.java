/*
 * Mutable holder for an accident's id, number and time as strings, plus a flag for showing the end
 * image; it only stores and returns values.
 */
package com.zalneto.sgclnew.bean;

public class SgInfo {
	private String accidentId;// 事故ID
	private String accidentNum;// String 事故编号
	private String accidentDate;// String 事故时间
	private boolean isOver;// 是否展示结束图片

	public String getAccidentId() {
		return accidentId;
	}

	public void setAccidentId(String accidentId) {
		this.accidentId = accidentId;
	}

	public String getAccidentNum() {
		return accidentNum;
	}

	public void setAccidentNum(String accidentNum) {
		this.accidentNum = accidentNum;
	}

	public String getAccidentDate() {
		return accidentDate;
	}

	public void setAccidentDate(String accidentDate) {
		this.accidentDate = accidentDate;
	}

	public boolean isOver() {
		return isOver;
	}

	/**
	 * Following the JavaBean boolean convention, isOver and setOver expose a property named
	 * "over", not "isOver".
	 */
	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}
}
