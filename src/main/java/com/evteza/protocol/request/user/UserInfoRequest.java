/*
 * Serializable bean of four strings submitted together; every field, sex included, is text and
 * goes out exactly as set.
 */
package com.evteza.protocol.request.user;

import com.evteza.protocol.BaseResponse;

/**
 * 提交首次填写的资料: 昵称, 性别, 生日
 */
public class UserInfoRequest extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Identifies whose profile the request writes.
     */
    private String douwanNo;

    /**
     * Its format is not checked here; UserInfo carries birthday as yyyy-MM-dd text.
     */
    private String birthday;

    private String nickname;

    /** "0" 男, "1" 女 */
    private String sex;

    public String getDouwanNo() {
        return douwanNo;
    }

    public void setDouwanNo(String douwanNo) {
        this.douwanNo = douwanNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
