/*
 * Mutable reply bundling service page text, the service account's identity, match schedule and
 * fee, prop and recharge prompts, a notice list and a ConfigManager, each with a plain getter and
 * setter. Times, match day and fee arrive as strings that readers must parse, and
 * rechargeThreshold is the only numeric field. Because the reply is serialized, the notice
 * elements and the ConfigManager must be serializable whenever they are present.
 */
package com.evteza.protocol.response.care;

import java.util.List;

import com.evteza.data.model.prize.ConfigManager;
import com.evteza.protocol.ServerResponse;

/**
 * 客服和比赛配置回应: 客服页内容, 客服帐号, 比赛时间和费用, 道具提示
 */
public class KKCareResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /** 客服页内容 */
    private String content;

    /** 客服页说明 */
    private String contentMsg;

    /** 客服电话 */
    private String phone;

    /** 客服帐号的ID */
    private String userId;

    /** 客服帐号的昵称 */
    private String nickname;

    /** 客服帐号的头像地址 */
    private String photoUrl;

    /** 比赛开始时间 HHmmss */
    private String startTime;

    /** 比赛结束时间 HHmmss */
    private String endTime;

    /** 比赛日, 星期几(数字) */
    private String matchDay;

    /** 报名费(数字) */
    private String entryFee;

    /** 支付报名费的提示 */
    private String payTip;

    /** 斗玩币少于此数时提示充值, 0 不提示 */
    private int rechargeThreshold;

    /** 充值提示 */
    private String rechargeMessage;

    /** 使用炸弹的提示 */
    private String bombMessage;

    /** 给自己使用恢复的提示 */
    private String restoreSelfMessage;

    /** 给别人使用恢复的提示 */
    private String restoreOtherMessage;

    /** 活动公告 (NoticeItem) */
    private List noticeList;

    /** 抽奖配置 */
    private ConfigManager configManager;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentMsg() {
        return contentMsg;
    }

    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Six-digit HHmmss text, so 20:30:00 arrives as "203000"; values of equal width compare in
     * time order as strings.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Read together with startTime; nothing in this class checks that the end comes after the
     * start.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Weekday as text; parsing is left to the reader, and this class does not fix the numbering.
     */
    public String getMatchDay() {
        return matchDay;
    }

    public void setMatchDay(String matchDay) {
        this.matchDay = matchDay;
    }

    /**
     * Numeric text such as "50"; Integer.parseInt on a null or non-numeric value throws
     * NumberFormatException.
     */
    public String getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(String entryFee) {
        this.entryFee = entryFee;
    }

    public String getPayTip() {
        return payTip;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    /**
     * An unset field reads as 0, which under the field's rule means no prompt, so a reply that
     * omits it turns the prompt off.
     */
    public int getRechargeThreshold() {
        return rechargeThreshold;
    }

    public void setRechargeThreshold(int rechargeThreshold) {
        this.rechargeThreshold = rechargeThreshold;
    }

    public String getRechargeMessage() {
        return rechargeMessage;
    }

    public void setRechargeMessage(String rechargeMessage) {
        this.rechargeMessage = rechargeMessage;
    }

    public String getBombMessage() {
        return bombMessage;
    }

    public void setBombMessage(String bombMessage) {
        this.bombMessage = bombMessage;
    }

    public String getRestoreSelfMessage() {
        return restoreSelfMessage;
    }

    public void setRestoreSelfMessage(String restoreSelfMessage) {
        this.restoreSelfMessage = restoreSelfMessage;
    }

    public String getRestoreOtherMessage() {
        return restoreOtherMessage;
    }

    public void setRestoreOtherMessage(String restoreOtherMessage) {
        this.restoreOtherMessage = restoreOtherMessage;
    }

    /**
     * Raw List of notices returned by reference; readers cast its elements.
     */
    public List getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List noticeList) {
        this.noticeList = noticeList;
    }

    /**
     * Null until set, so callers that use it must check first.
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    public void setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
    }
}
