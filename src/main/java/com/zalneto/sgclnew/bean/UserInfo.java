/*
 * Describes one party to an accident: identity, contact, vehicle, insurer, assigned responsibility
 * and whether they agreed. It is a plain holder with no validation, so setters accept null or
 * empty values as given.
 */
package com.zalneto.sgclnew.bean;

public class UserInfo {
	private String name;				// String 当事人姓名
	/**
	 * Kept as a String, so leading zeros and symbols in the number survive.
	 */
	private String tel;
	private String driverLicense; 		// String 驾驶证
	private String plateNum; 			// String 牌照号码
	private String insuranceCompany;	// String 保险公司
	private String partiesId; 			// 当事人ID
	/**
	 * Stored as free text, not a numeric share; no format is enforced here.
	 */
	private String responsibility; 		// 责任划分
	private boolean isConfirm; 			// Boolean 是否同意
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getDriverLicense() {
		return driverLicense;
	}
	public void setDriverLicense(String driverLicense) {
		this.driverLicense = driverLicense;
	}
	public String getPlateNum() {
		return plateNum;
	}
	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}
	public String getInsuranceCompany() {
		return insuranceCompany;
	}
	public void setInsuranceCompany(String insuranceCompany) {
		this.insuranceCompany = insuranceCompany;
	}
	public String getPartiesId() {
		return partiesId;
	}
	public void setPartiesId(String partiesId) {
		this.partiesId = partiesId;
	}
	public String getResponsibility() {
		return responsibility;
	}
	public void setResponsibility(String responsibility) {
		this.responsibility = responsibility;
	}
	/**
	 * Following the JavaBean boolean convention, this pair exposes the property as "confirm".
	 */
	public boolean isConfirm() {
		return isConfirm;
	}
	public void setConfirm(boolean isConfirm) {
		this.isConfirm = isConfirm;
	}
}
