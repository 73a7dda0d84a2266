/*
 * Gson target for one project in a list. Gson fills the private fields by reflection from the JSON
 * keys in each @SerializedName, not through the setters. The getters and setters only read and
 * write those fields, with no checks or conversion. Every field is a string except progress, which
 * Gson reads as a number. The class is Serializable, so one parsed project can be handed on as a
 * whole object.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectInfo implements Serializable{

	/**
	 * The explicit serialVersionUID pins the version used in serialization checks, so changing the
	 * fields does not by itself change it.
	 */
	private static final long serialVersionUID = -4778945643782972905L;

	
	@SerializedName("project_id")
	private String project_id;
	
	@SerializedName("project_code")
	private String project_code;
	
	@SerializedName("project_name")
	private String project_name;
	
	@SerializedName("year_rate")
	private String year_rate;
	
	/**
	 * Filled from current_finance_money, though the field and its accessors are named money.
	 */
	@SerializedName("current_finance_money")
	private String money;
	
	@SerializedName("time_limit")
	private String time_limit;
	
	/**
	 * A float, unlike the string progress in ProjectDetailInfo; Gson fails on a JSON value it
	 * cannot read as a number, and the field stays 0 when the key is absent.
	 */
	@SerializedName("progress")
	private float progress;
	
	@SerializedName("status_code")
	private String status_code;
	
	@SerializedName("status_name")
	private String status_name;
	
	@SerializedName("pepayment_time")
	private String pepayment_time;
	
	/**
	 * The date fields stay exactly as received; no format is checked or parsed here.
	 */
	@SerializedName("investment_start_date")
	private String investment_start_date;
	
	@SerializedName("investment_end_date")
	private String investment_end_date;
	
	
	@SerializedName("invest_time")
	private String invest_time;
	
	@SerializedName("invest_money")
	private String invest_money;
	
	@SerializedName("invest_income")
	private String invest_income;
	/**
	 * Accessors are plain field reads and writes; a setter call after parsing simply replaces the
	 * parsed value.
	 */
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public String getProject_code() {
		return project_code;
	}
	public void setProject_code(String project_code) {
		this.project_code = project_code;
	}
	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public String getYear_rate() {
		return year_rate;
	}
	public void setYear_rate(String year_rate) {
		this.year_rate = year_rate;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getTime_limit() {
		return time_limit;
	}
	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
	public float getProgress() {
		return progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
	}
	public String getStatus_code() {
		return status_code;
	}
	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	public String getPepayment_time() {
		return pepayment_time;
	}
	public void setPepayment_time(String pepayment_time) {
		this.pepayment_time = pepayment_time;
	}
	public String getInvestment_start_date() {
		return investment_start_date;
	}
	public void setInvestment_start_date(String investment_start_date) {
		this.investment_start_date = investment_start_date;
	}
	public String getInvestment_end_date() {
		return investment_end_date;
	}
	public void setInvestment_end_date(String investment_end_date) {
		this.investment_end_date = investment_end_date;
	}
	public String getInvest_time() {
		return invest_time;
	}
	public void setInvest_time(String invest_time) {
		this.invest_time = invest_time;
	}
	public String getInvest_money() {
		return invest_money;
	}
	public void setInvest_money(String invest_money) {
		this.invest_money = invest_money;
	}
	public String getInvest_income() {
		return invest_income;
	}
	public void setInvest_income(String invest_income) {
		this.invest_income = invest_income;
	}
	
	
	
	
}
