/*
 * Holds the signed-in user. ApiService.saveUser builds it from the server's user JSON, stores it
 * in Constants.loginUser and Constants.user, and writes it with Gson to preferences, so the field
 * names here are the keys of that stored JSON.
 */
package com.jallenex.audiotool.adapter.entity;

/**
 * 登录用户; 以 JSON 保存在 SP_KEY_USER
 */
public class UserInfo {
    private int id;
    private int appId;
    /**
     * saveUser always sets this to 1; being signed out is a null UserInfo, not 0 here.
     */
    private int isLogin;
    private String mobile;
    private String email;
    private String nickName;
    private String intro;
    /**
     * Filled from the server's "avatarUrl" key.
     */
    private String avatar;
    /**
     * When the server's user JSON has no sessionid, saveUser carries over the one of the previous
     * login user.
     */
    private String sessionid;
    /**
     * Filled from the server's "points" key.
     */
    private int coinAmount;
    /** 剩余时长(秒) */
    private int vipMM;
    private int vipIsValid;
    /** VIP 到期日 yyyy-MM-dd, 空表示不是 VIP */
    private String vipTime;
    /**
     * saveUser fills vipTime, shortVipTime and fullVipTime from the same "vipTime" value.
     */
    private String shortVipTime;
    private String fullVipTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public int getVipMM() {
        return vipMM;
    }

    public void setVipMM(int vipMM) {
        this.vipMM = vipMM;
    }

    public void setVipIsValid(int vipIsValid) {
        this.vipIsValid = vipIsValid;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public void setShortVipTime(String shortVipTime) {
        this.shortVipTime = shortVipTime;
    }

    public void setFullVipTime(String fullVipTime) {
        this.fullVipTime = fullVipTime;
    }
}
