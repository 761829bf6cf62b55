/*
 * Holds member account and login fields, including the token string, as plain values with getters
 * and setters. Most strings start empty, a few start null, and toString prints only part of the
 * fields.
 */
package com.galvobex.android.tudelib.network.entity;

public class LoginInfoNew {

	/**
	 * memberId through toKen start as empty strings, so a fresh object returns empty rather than
	 * null from those getters until a setter stores null.
	 */
	private String memberId = "";// 用户Id
	private String memberName = "";// 用户名称
	private String accountStatus = "";// 账户状态
	/**
	 * isAgentMerchant is a string, not a boolean, and starts empty; this class does not interpret
	 * it.
	 */
	private String isAgentMerchant = "";// 是否是代理商
	/**
	 * rolesId is a primitive int and reads 0 when never set.
	 */
	private int rolesId;// 角色ID
	private String loginAccount = "";// 登录账户
	private String registerRegional = "";// 注册区域
	private String createDate = "";// 注册时间
	private String loginType = "";// 登陆类型
	private String memberPicture = "";// 用户头像
	private String email = "";// 用户邮箱
	private String location = "";
	private String interest = "";// 用户爱好
	private String toKen = "";// 用户身份验证码
	/**
	 * bindphone defaults to false, while phone, unlike the strings above, has no initializer and
	 * reads null.
	 */
	private boolean bindphone;
	private String phone; // 手机号码
	/**
	 * mchRoles, channelId and bussion also start null and are kept as raw strings with no parsing.
	 */
	private String mchRoles;
	private String channelId;
	private String bussion;

	public String getIsAgentMerchant() {
		return isAgentMerchant;
	}

	public void setIsAgentMerchant(String isAgentMerchant) {
		this.isAgentMerchant = isAgentMerchant;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getToKen() {
		return toKen;
	}

	public void setToKen(String toKen) {
		this.toKen = toKen;
	}

	public String getMchRoles() {
		return mchRoles;
	}

	public void setMchRoles(String mchRoles) {
		this.mchRoles = mchRoles;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getBussion() {
		return bussion;
	}

	public void setBussion(String bussion) {
		this.bussion = bussion;
	}

	@Override
	public String toString() {
		// The output lists memberId through toKen and bindphone but leaves out isAgentMerchant,
		// phone, mchRoles, channelId and bussion, so a logged string does not show those five. It
		// includes the toKen value as is, so the token goes wherever this string is written.
		return "LoginInfoNew{" + "memberId='" + memberId + '\''
				+ ", memberName='" + memberName + '\'' + ", accountStatus='"
				+ accountStatus + '\'' + ", rolesId=" + rolesId
				+ ", loginAccount='" + loginAccount + '\''
				+ ", registerRegional='" + registerRegional + '\''
				+ ", createDate='" + createDate + '\'' + ", loginType='"
				+ loginType + '\'' + ", memberPicture='" + memberPicture + '\''
				+ ", email='" + email + '\'' + ", location='" + location + '\''
				+ ", interest='" + interest + '\'' + ", toKen='" + toKen + '\''
				+ ", bindphone=" + bindphone + '}';
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public int getRolesId() {
		return rolesId;
	}

	public void setRolesId(int rolesId) {
		this.rolesId = rolesId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getRegisterRegional() {
		return registerRegional;
	}

	public void setRegisterRegional(String registerRegional) {
		this.registerRegional = registerRegional;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getMemberPicture() {
		return memberPicture;
	}

	public void setMemberPicture(String memberPicture) {
		this.memberPicture = memberPicture;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isBindphone() {
		return bindphone;
	}

	public void setBindphone(boolean bindphone) {
		this.bindphone = bindphone;
	}

}
