/*
 * Holds the basic record of one traffic accident as plain fields with getters and setters. It has
 * no logic: each setter stores its argument as given, and each getter returns it unchanged.
 */
package com.zalneto.sgclnew.bean;

public class BaseInfo {
	private String accidentId;				// 事故ID
	private String accidentNum;				// String 事故编号
	private String accidentDate;			// String 事故时间
	private String carNum;					// String 牌照号码
	private String address;					// String 事故地点
	/**
	 * Uses the same two codes that SgInfoActivity reads as responsibilityWay from the server's
	 * base object, where any other value leaves the notice blank.
	 */
	private int responsibilityWay;			// Int 1事故快速处理路线，2自行协商处理
	/**
	 * These flags hold the strings "0" and "1" rather than booleans, so compare them with equals,
	 * not ==.
	 */
	private String isIdentified;			// 0-否 1-是
	private String isImgUpoad;				// 0-否 1-是 图片是否已提交
	private String isImgAudit;				// 0-否 1-是 图片或照片已审核
	private String isImgQualified;			// 0-否 1-是 图片或照片是否合格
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
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getResponsibilityWay() {
		return responsibilityWay;
	}
	public void setResponsibilityWay(int responsibilityWay) {
		this.responsibilityWay = responsibilityWay;
	}
	public String getIsIdentified() {
		return isIdentified;
	}
	public void setIsIdentified(String isIdentified) {
		this.isIdentified = isIdentified;
	}
	public String getIsImgUpoad() {
		return isImgUpoad;
	}
	public void setIsImgUpoad(String isImgUpoad) {
		this.isImgUpoad = isImgUpoad;
	}
	public String getIsImgAudit() {
		return isImgAudit;
	}
	public void setIsImgAudit(String isImgAudit) {
		this.isImgAudit = isImgAudit;
	}
	public String getIsImgQualified() {
		return isImgQualified;
	}
	public void setIsImgQualified(String isImgQualified) {
		this.isImgQualified = isImgQualified;
	}
}
