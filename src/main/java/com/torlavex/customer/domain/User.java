/*
 * Carries a customer's account data: mobile, id, nickname, token, referral code, two flags, a
 * verify code and an attached CommonlyAddress. It is built from JSON by parse through fastjson and
 * read back through its accessors. Fields are stored as given, with no validation or derived
 * values.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 5322878313972713437L;
    private String Mobile;
    private String UserId;
    private String NickName;
    private String Token;
    private String RecomdCode;
    /**
     * Both booleans default to false when the JSON omits them. "Not registered" and "field
     * missing" therefore read the same.
     */
    private boolean IsReg;
    private boolean IsHavePayPassword;
    private String VerifyCode;
    /**
     * Filled from a nested JSON object only when the text has an address key; otherwise it stays
     * null.
     */
    private CommonlyAddress address;
    
    public CommonlyAddress getAddress() {
		return address;
	}

	public void setAddress(CommonlyAddress address) {
		this.address = address;
	}

	public String getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    /**
     * With setIsHavePayPassword, this accessor forms the bean property isHavePayPassword, which is
     * the name fastjson binds to.
     */
    public boolean isIsHavePayPassword() {
        return IsHavePayPassword;
    }

    public void setIsHavePayPassword(boolean isHavePayPassword) {
        IsHavePayPassword = isHavePayPassword;
    }

    public boolean isIsReg() {
        return IsReg;
    }

    public void setIsReg(boolean isReg) {
        IsReg = isReg;
    }

    public String getRecomdCode() {
        return RecomdCode;
    }

    public void setRecomdCode(String recomdCode) {
        RecomdCode = recomdCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    /**
     * Returns a new User from JSON text through fastjson. Malformed text raises JSONException.
     */
    public static User parse(String Result) {

        return JSON.parseObject(Result, User.class);
    }

}
