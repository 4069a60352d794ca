/*
 * Serializable bean reused by PageResponse rows, RankEntry, DreamRankItem and ScoreRankItem; every
 * field starts as null or 0 and is filled through its own setter.
 */
package com.evteza.protocol.message.friend;

import java.io.Serializable;

/**
 * 列表中的用户(好友, 粉丝, 访客, 搜索结果, 排行)
 */
public class RankUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 斗玩号 */
    private String douwanNo;

    private String nickname;

    /** 名称, 为空时显示昵称 */
    private String name;

    /** 头像地址 */
    private String avatarUrl;

    /** 1 女, 0 男 */
    private int sex;

    /**
     * Primitive int, so an age the server never sends reads as 0.
     */
    private int age;

    /**
     * Stored as text here, while UserInfo keeps level as an int.
     */
    private String level;

    private String signature;

    /**
     * UserDetail holds city as well, so the same value can reach the client in two shapes.
     */
    private String city;

    /**
     * Kept as preformatted text; no numeric distance is stored, so sorting by it needs parsing.
     */
    private String distance;

    public String getDouwanNo() {
        return douwanNo;
    }

    public void setDouwanNo(String douwanNo) {
        this.douwanNo = douwanNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns the raw code; unlike UserInfo, this class offers no isFemale helper, and an unset
     * field reads as 0.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
