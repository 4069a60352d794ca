/*
 * Serializable model of one game that joins listing and detail text, competition and prize
 * information, the package download address, and download progress. downloadedSize and totalSize
 * track progress in bytes, while downType holds the download state and starts as not downloaded,
 * so a new object needs no setup. Screenshots are kept as a raw list that callers reach only
 * through getScreenShotCount and getScreenShot.
 */
package com.evteza.data.model.game;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏信息: 列表和详情的内容, 安装包和下载状态
 */
public class GameInfo implements Serializable {

    /**
     * Fixed at 1 so that saved objects can still be read back while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int gameId;

    private String name;

    /** 详细介绍 */
    private String description;

    /** 列表中的简介 */
    private String simpleInfo;

    /** 下载次数 */
    private int loadCount;

    /** 热门 */
    private boolean hot;

    private String iconUrl;

    /** 1 显示排行入口, 2 不显示 */
    private int type;

    /** 奖品, 为空表示没有奖品 */
    private String awards;

    /** 比赛说明 */
    private String raceInfo;

    /** 比赛规则 */
    private String rule;

    /** 奖品名称 */
    private String prizeName;

    /** 比赛时间 */
    private String time;

    /** 奖品图片地址 */
    private String prizeImageUrl;

    /** 截图地址 */
    private List screenShots;

    /** 安装包下载地址 */
    private String apkUrl;

    /** 已下载的字节数 */
    private long downloadedSize;

    /** 安装包的字节数 */
    private long totalSize;

    /** 游戏包名 */
    private String gameCode;

    /** 排行榜名称 */
    private String rankName;

    /** 下载状态 */
    private DownloadState downType = DownloadState.GameDown_Type_NoDown;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSimpleInfo() {
        return simpleInfo;
    }

    public void setSimpleInfo(String simpleInfo) {
        this.simpleInfo = simpleInfo;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAwards() {
        return awards;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public String getRaceInfo() {
        return raceInfo;
    }

    public void setRaceInfo(String raceInfo) {
        this.raceInfo = raceInfo;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrizeImageUrl() {
        return prizeImageUrl;
    }

    public void setPrizeImageUrl(String prizeImageUrl) {
        this.prizeImageUrl = prizeImageUrl;
    }

    /**
     * Returns 0 when no list has been set, so a loop from 0 to this count works without a null
     * check.
     */
    public int getScreenShotCount() {
        return screenShots == null ? 0 : screenShots.size();
    }

    /**
     * Precondition: a list has been set, index is between 0 and getScreenShotCount() - 1, and
     * every element is a String. For example, with 3 screenshots only 0, 1 and 2 are valid.
     */
    public String getScreenShot(int index) {
        return (String) screenShots.get(index);
    }

    public void setScreenShots(List screenShots) {
        this.screenShots = screenShots;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * Bytes received so far. Together with totalSize it gives progress: 512,000 of 2,048,000 bytes
     * is 25%.
     */
    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Held as a long, so sizes beyond the int range are stored exactly.
     */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public DownloadState getDownType() {
        return downType;
    }

    /**
     * Stores any value as given, null included; until this is called the state reads
     * GameDown_Type_NoDown.
     */
    public void setDownType(DownloadState downType) {
        this.downType = downType;
    }
}
