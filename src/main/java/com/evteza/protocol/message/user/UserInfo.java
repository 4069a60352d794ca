/*
 * Mutable reply describing one user: identity, balance, profile, social counters and three raw
 * lists. Most members are plain getters and setters; the logic sits in isFemale, which reads the
 * sex code, in getPhotoCount, which accepts a null photo list, and in setHeadPhoto, which searches
 * photoList for a PhotoInfo and copies its path into avatarUrl. Lists are stored by reference, so
 * changes a caller makes to a list it passed in show through getPhotoCount and setHeadPhoto.
 * Because the object is serialized, every element in its lists must be serializable too.
 */
package com.evteza.protocol.message.user;

import java.util.List;

import com.evteza.protocol.ServerResponse;

/**
 * 用户信息: 登录用户, 好友资料和按斗玩号搜索的结果
 */
public class UserInfo extends ServerResponse {

    /**
     * Sender and receiver must use the same value, because a mismatch makes deserialization throw
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** 斗玩号(用户ID) */
    private String douwanNo;

    /** 注册的用户名, 游客为空 */
    private String userName;

    /** 登录名 */
    private String loginName;

    /** 昵称 */
    private String nickname;

    /** 斗玩币 */
    private int douwanbi;

    /** 资料是否完善: 1 完善, 0 未完善 */
    private int infoStatus;

    /** -1 显示引导 */
    private int guideState;

    /** 登录状态 */
    private int loginState;

    /** 签名 */
    private String signature;

    /** 兴趣 */
    private String interest;

    /** 常去地方 */
    private String activeArea;

    /** 0 男, 1 女, -1 未填 */
    private int sex;

    /** 生日 yyyy-MM-dd */
    private String birthday;

    /** 年龄, 0 未填 */
    private int age;

    /** 星座 */
    private String constellation;

    /** 等级 */
    private int level;

    /** 距离 */
    private String distance;

    /** touch_array 的下标 */
    private int touchIndex;

    /** 1 已关注 */
    private int followState;

    /** 1 有梦想树 */
    private int dreamFlag;

    /** 1 今天已签到 */
    private int signInState;

    /** 签到天数 */
    private int signInDays;

    /** 访客数 */
    private int visitorCount;

    /** 动态(GameNotice) */
    private List dynamics;

    /** 相册(PhotoInfo) */
    private List photoList;

    /** 详细信息(UserDetail) */
    private List detailList;

    /** 头像地址 */
    private String avatarUrl;

    /** 图片服务器地址前缀 */
    private String imageUrlPrefix;

    /** 登录密码, 新游客由服务器生成 */
    private String password;

    /** 服务器时间 yyyyMMddHHmmss */
    private String serverTime;

    public String getDouwanNo() {
        return douwanNo;
    }

    public void setDouwanNo(String douwanNo) {
        this.douwanNo = douwanNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDouwanbi() {
        return douwanbi;
    }

    public void setDouwanbi(int douwanbi) {
        this.douwanbi = douwanbi;
    }

    public int getInfoStatus() {
        return infoStatus;
    }

    public void setInfoStatus(int infoStatus) {
        this.infoStatus = infoStatus;
    }

    public int getGuideState() {
        return guideState;
    }

    public void setGuideState(int guideState) {
        this.guideState = guideState;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getActiveArea() {
        return activeArea;
    }

    public void setActiveArea(String activeArea) {
        this.activeArea = activeArea;
    }

    /**
     * Raw code; if the server never sets it, the int default 0 reads as male, not as -1 for unset.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * True for every code except 0 and -1: 1 gives true, an unexpected 2 also gives true, and 0 or
     * -1 give false.
     */
    public boolean isFemale() {
        return sex != 0 && sex != -1;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * A value of 0 means not filled in, which is also what an unset field holds.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * An int here, while RankUser stores level as a String.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returned as stored with no range check, so a reader indexing touch_array must keep it within
     * that array's bounds.
     */
    public int getTouchIndex() {
        return touchIndex;
    }

    public void setTouchIndex(int touchIndex) {
        this.touchIndex = touchIndex;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getDreamFlag() {
        return dreamFlag;
    }

    public void setDreamFlag(int dreamFlag) {
        this.dreamFlag = dreamFlag;
    }

    public int getSignInState() {
        return signInState;
    }

    public void setSignInState(int signInState) {
        this.signInState = signInState;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public void setSignInDays(int signInDays) {
        this.signInDays = signInDays;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    /**
     * Raw List returned by reference; a caller that modifies it changes this object's state.
     */
    public List getDynamics() {
        return dynamics;
    }

    public void setDynamics(List dynamics) {
        this.dynamics = dynamics;
    }

    /**
     * May be null; getPhotoCount handles that, but setHeadPhoto does not.
     */
    public List getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List photoList) {
        this.photoList = photoList;
    }

    /**
     * A null list gives 0 rather than throwing.
     */
    public int getPhotoCount() {
        return photoList == null ? 0 : photoList.size();
    }

    public List getDetailList() {
        return detailList;
    }

    public void setDetailList(List detailList) {
        this.detailList = detailList;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * 把相册中的一张照片设为头像(头像地址取该照片的地址)
     */
    public void setHeadPhoto(String photoId) {
        // Linear scan in list order; photoList must be non-null and hold only PhotoInfo, otherwise
        // this throws NullPointerException or ClassCastException.
        for (int i = 0; i < photoList.size(); i++) {
            PhotoInfo photo = (PhotoInfo) photoList.get(i);
            // Calling equals on the argument means a null photoId throws; ids must match exactly
            // as strings, so "7" does not match "07".
            if (photoId.equals(photo.getPhotoId())) {
                avatarUrl = photo.getPhotoUrl();
                // Stops at the first match; if no id matches, avatarUrl keeps its old value.
                return;
            }
        }
    }

    /**
     * Kept apart from relative photo paths such as PhotoInfo.photoUrl; nothing in this class joins
     * the two.
     */
    public String getImageUrlPrefix() {
        return imageUrlPrefix;
    }

    public void setImageUrlPrefix(String imageUrlPrefix) {
        this.imageUrlPrefix = imageUrlPrefix;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Fixed-width yyyyMMddHHmmss text, so two such values compare in time order with
     * String.compareTo.
     */
    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
