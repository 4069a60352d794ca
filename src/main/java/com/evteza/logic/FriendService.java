package com.evteza.logic;

import com.evteza.network.ResponseCallback;

/**
 * 好友相关请求
 */
public interface FriendService {

    /** 读取他人资料 */
    void requestUserInfo(String douwanNo, ResponseCallback callback);

    /** 关注 */
    void follow(int douwanNo, ResponseCallback callback);

    /** 取消关注 */
    void unfollow(int douwanNo, ResponseCallback callback);

    /** 按条件查找用户, 省和市为选择框位置, -1为不限 */
    void searchUsers(String nickname, int sex, int province, int city, int offset,
            ResponseCallback callback);

    /** 按豆玩号查找用户 */
    void findUserByNo(String douwanNo, ResponseCallback callback);

    /** 我的关注列表 */
    void requestWatchList(int offset, ResponseCallback callback);

    /** 我的粉丝列表 */
    void requestWatcherList(int offset, ResponseCallback callback);

    /** 登记名为rspName的回应的接收者, 由定时请求取回 */
    void addResponseListener(String rspName, ResponseCallback callback);

    /** 访客列表 */
    void loadGuestList(int userId, int offset, ResponseCallback callback);

    /** 附近的人, 经纬度为0表示位置不明, keyword为空时不过滤 */
    void requestNearList(double longitude, double latitude, String keyword, int offset,
            ResponseCallback callback);
}
