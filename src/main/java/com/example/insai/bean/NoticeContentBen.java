/*
 * Mutable holder for twenty-seven fields, fifteen ints, eleven strings and the Object Url, each
 * with a getter and setter. Only the implicit no-argument constructor exists, so every int reads 0
 * and every other field null until a setter runs. The class does no checking or conversion: ETime,
 * STime, ReceiveTime, CreateTime, UpdateTime, RangeRandom, Week and RestrictScore stay raw
 * strings, and IsMoney, IsRandom and IsDel are plain ints, not booleans, so any int value is
 * accepted for them.
 */
package com.example.insai.bean;

public class NoticeContentBen {

	/**
	 * The field names start with a capital letter, and the accessors match them, for example
	 * getUId and setUId for UId and getOrgId for OrgId.
	 */
	private int UId;
	private int OrgId;
	private String Name;
	private String Company;
	private String ETime;
	private int HCoinTotal;
	private int PeopleNum;
	private int BmNum;
	private int HCoin;
	private int PayType;
	private int IsMoney;
	/**
	 * Money is an int, so it can hold only whole numbers; any fractional part is gone before a
	 * value reaches this field.
	 */
	private int Money;
	/**
	 * Typed as Object, so any value, including a String or null, can be stored here; code that
	 * reads it through getUrl has to check or cast the type itself.
	 */
	private Object Url;
	private int IsRandom;
	private int RandomCount;
	/**
	 * RangeRandom is a String while RandomCount beside it is an int, so whatever RangeRandom holds
	 * is kept as unparsed text.
	 */
	private String RangeRandom;
	private int ActivityContent;
	private String ReceiveTime;
	private String STime;
	private String Remark;
	/**
	 * Status takes any int; setStatus stores the value without a range check.
	 */
	private int Status;
	private String Week;
	private String RestrictScore;
	private int Id;
	private int IsDel;
	private String CreateTime;
	private String UpdateTime;

	public int getUId() {
		return UId;
	}

	public void setUId(int UId) {
		this.UId = UId;
	}

	public int getOrgId() {
		return OrgId;
	}

	public void setOrgId(int OrgId) {
		this.OrgId = OrgId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String Company) {
		this.Company = Company;
	}

	public String getSTime() {
		return STime;
	}

	public void setSTime(String STime) {
		this.STime = STime;
	}

	public String getETime() {
		return ETime;
	}

	public void setETime(String ETime) {
		this.ETime = ETime;
	}

	public int getHCoinTotal() {
		return HCoinTotal;
	}

	public void setHCoinTotal(int HCoinTotal) {
		this.HCoinTotal = HCoinTotal;
	}

	public int getPeopleNum() {
		return PeopleNum;
	}

	public void setPeopleNum(int PeopleNum) {
		this.PeopleNum = PeopleNum;
	}

	public int getBmNum() {
		return BmNum;
	}

	public void setBmNum(int BmNum) {
		this.BmNum = BmNum;
	}

	public int getHCoin() {
		return HCoin;
	}

	public void setHCoin(int HCoin) {
		this.HCoin = HCoin;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int PayType) {
		this.PayType = PayType;
	}

	public int getIsRandom() {
		return IsRandom;
	}

	public void setIsRandom(int IsRandom) {
		this.IsRandom = IsRandom;
	}

	public int getRandomCount() {
		return RandomCount;
	}

	public void setRandomCount(int RandomCount) {
		this.RandomCount = RandomCount;
	}

	public String getRangeRandom() {
		return RangeRandom;
	}

	public void setRangeRandom(String RangeRandom) {
		this.RangeRandom = RangeRandom;
	}

	public int getActivityContent() {
		return ActivityContent;
	}

	public void setActivityContent(int ActivityContent) {
		this.ActivityContent = ActivityContent;
	}

	public String getReceiveTime() {
		return ReceiveTime;
	}

	public void setReceiveTime(String ReceiveTime) {
		this.ReceiveTime = ReceiveTime;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public String getWeek() {
		return Week;
	}

	public void setWeek(String Week) {
		this.Week = Week;
	}

	public String getRestrictScore() {
		return RestrictScore;
	}

	public void setRestrictScore(String RestrictScore) {
		this.RestrictScore = RestrictScore;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public int getIsMoney() {
		return IsMoney;
	}

	public void setIsMoney(int IsMoney) {
		this.IsMoney = IsMoney;
	}

	public int getMoney() {
		return Money;
	}

	public void setMoney(int Money) {
		this.Money = Money;
	}

	public Object getUrl() {
		return Url;
	}

	public void setUrl(Object Url) {
		this.Url = Url;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public int getIsDel() {
		return IsDel;
	}

	public void setIsDel(int IsDel) {
		this.IsDel = IsDel;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
}
