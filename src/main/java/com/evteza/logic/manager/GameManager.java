/*
 * Keeps one process-wide game list fetched from the server, and tracks each game's local state
 * through the GameInfo download type: NoDown, Downing, Pause, HasDown or Installed. Server
 * replies, download progress and package broadcasts all write into the shared gameInfoMap and
 * downloadIds. Each change is then reported through the single GameEventListener with a game id,
 * -1 for all games or -3 for the list. A game counts as downloading while downloadIds holds it;
 * checkState leaves downloading and paused games alone and otherwise works out the state from the
 * installed package and the APK file. getInstance creates and registers the manager, and release
 * undoes that registration.
 */
package com.evteza.logic.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.evteza.data.model.game.DownloadState;
import com.evteza.data.model.game.GameInfo;
import com.evteza.logic.GameEventListener;
import com.evteza.model.bean.game.LordGameInfo;
import com.evteza.network.DownloadCallback;
import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ClientRequest;
import com.evteza.protocol.message.game.GameListResponse;
import com.evteza.protocol.message.game.LordInfoResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏管理器: 服务器的游戏列表, 安装包的下载、安装、启动和删除, 擂台信息和道具请求
 */
public class GameManager {

    /** 梦想机游戏的包名, 梦想机的当前游戏 */
    private static final String CUBE_PACKAGE = "com.welvero.thecube";

    /** 启动游戏的请求码, 游戏结束时以结果码2002返回成绩 */
    private static final int REQUEST_GAME = 2001;

    /**
     * Set by the first getInstance call and cleared by release, after which the next getInstance
     * builds a new manager and reloads the list.
     */
    private static GameManager instance;

    /**
     * Holds the application context, so the singleton outlives activities without keeping one
     * alive.
     */
    private Context context;

    /**
     * There is only one listener: setEventListener replaces the previous one, and with null,
     * events are dropped.
     */
    private GameEventListener eventListener;

    // 游戏ID -> GameInfo, 按服务器列表的顺序
    private Map gameInfoMap = new LinkedHashMap();

    // 下载中的游戏: 游戏ID -> 下载请求ID
    private Map downloadIds = new HashMap();

    // 最近一次取得的擂台信息
    private LordInfoResponse lordInfo;

    // 游戏安装和卸载的广播
    private BroadcastReceiver packageReceiver = new PackageReceiver();

    private GameManager(Context context) {
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The "package" data scheme is required, because package added and removed broadcasts
        // carry package: URIs and a filter without a scheme would not match them.
        filter.addDataScheme("package");
        this.context.registerReceiver(packageReceiver, filter);
    }

    /**
     * 第一次调用时创建, 并向服务器读取游戏列表
     */
    public static synchronized GameManager getInstance(Context context) {
        if (instance == null) {
            instance = new GameManager(context);
            // The list is requested only when the manager is first created, and the map stays
            // empty until the reply arrives.
            instance.reloadGameList();
        }
        return instance;
    }

    /**
     * 暂停全部下载并释放管理器
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.cancelAll();
            // This pairs with the registration in the constructor; the null check makes a second
            // release call do nothing.
            instance.context.unregisterReceiver(instance.packageReceiver);
            instance.eventListener = null;
            instance = null;
        }
    }

    public void setEventListener(GameEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * 向服务器读取游戏列表, 结束时通知 -3
     */
    public void reloadGameList() {
        // GameListCallback fires -3 on success and failure alike, so listeners always learn that
        // the request ended.
        ClientRequest request = new ClientRequest("getGameList");
        RequestManager.getInstance().submitRequest(request, new GameListCallback());
    }

    /**
     * 游戏ID -> GameInfo. 不在下载中的游戏先按本机情况更新状态
     */
    public Map getGameInfoMap() {
        // States are refreshed on each call. The field itself is returned rather than a copy, so
        // later replies and progress change what the caller holds.
        for (Iterator iter = gameInfoMap.values().iterator(); iter.hasNext();) {
            checkState((GameInfo) iter.next());
        }
        return gameInfoMap;
    }

    /**
     * 梦想机的游戏, 列表中没有时为null
     */
    public GameInfo getCurrentGame() {
        for (Iterator iter = gameInfoMap.values().iterator(); iter.hasNext();) {
            GameInfo info = (GameInfo) iter.next();
            // The game is matched by its game code against the cube package name, and the first
            // match is returned.
            if (CUBE_PACKAGE.equals(info.getGameCode())) {
                checkState(info);
                return info;
            }
        }
        return null;
    }

    /**
     * 下载游戏安装包
     * 
     * @return 下载请求ID(>=0); -2 没有存储空间; -3 已在下载; 其它负数 没有这个游戏
     */
    public int requestDownload(int gameId, DownloadCallback callback) {
        GameInfo info = (GameInfo) gameInfoMap.get(Integer.valueOf(gameId));
        // An unknown game or a missing URL gives -1.
        if (info == null || info.getApkUrl() == null) {
            return -1;
        }
        // This is checked before storage, so a repeated call for a game that is already
        // downloading returns -3.
        if (downloadIds.containsKey(Integer.valueOf(gameId))) {
            return -3;
        }
        File file = getApkFile(gameId);
        if (file == null) {
            return -2;
        }
        // downFile returns a negative value when the download did not start. -3 is passed through
        // and every other negative becomes -1, so -2 only ever means missing storage.
        int id = RequestManager.getInstance().downFile(info.getApkUrl(), file.getPath(),
                new GameDownloadListener(gameId, callback));
        if (id < 0) {
            return id == -3 ? -3 : -1;
        }
        // Example: downFile returns 7 for game 12. downloadIds becomes {12→7}, the state becomes
        // Downing, the listener gets 12 and the method returns 7.
        downloadIds.put(Integer.valueOf(gameId), Integer.valueOf(id));
        info.setDownType(DownloadState.GameDown_Type_Downing);
        fireGameChanged(gameId);
        return id;
    }

    /**
     * 下载中的游戏: 暂停下载, 再次下载时从头开始
     */
    public void pauseDownload(int gameId) {
        // The entry is removed first, so progress or error messages still queued from the
        // cancelled download are ignored by GameDownloadListener.
        Integer downloadId = (Integer) downloadIds.remove(Integer.valueOf(gameId));
        if (downloadId != null) {
            RequestManager.getInstance().cancelRequest(downloadId.intValue());
            GameInfo info = (GameInfo) gameInfoMap.get(Integer.valueOf(gameId));
            if (info != null) {
                info.setDownType(DownloadState.GameDown_Type_Pause);
            }
            fireGameChanged(gameId);
        }
    }

    /**
     * 暂停全部下载
     */
    public void cancelAll() {
        // Each download is cancelled inside the loop and the map is cleared afterwards, not
        // changed during iteration. -1 is fired even when nothing was downloading.
        for (Iterator iter = downloadIds.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            RequestManager.getInstance().cancelRequest(((Integer) entry.getValue()).intValue());
            GameInfo info = (GameInfo) gameInfoMap.get(entry.getKey());
            if (info != null) {
                info.setDownType(DownloadState.GameDown_Type_Pause);
            }
        }
        downloadIds.clear();
        fireGameChanged(-1);
    }

    /**
     * 用系统安装程序安装已下载的安装包
     */
    public void installGame(int gameId) {
        File file = getApkFile(gameId);
        // Returns silently when there is no storage or the APK is absent.
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is required because the context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 删除游戏: 停止下载, 删除安装包, 已安装的交给系统卸载
     */
    public void deleteGame(int gameId) {
        GameInfo info = (GameInfo) gameInfoMap.get(Integer.valueOf(gameId));
        if (info == null) {
            return;
        }
        // Any download is cancelled first, so nothing more is written to the file that is deleted
        // next.
        Integer downloadId = (Integer) downloadIds.remove(Integer.valueOf(gameId));
        if (downloadId != null) {
            RequestManager.getInstance().cancelRequest(downloadId.intValue());
        }
        File file = getApkFile(gameId);
        if (file != null) {
            file.delete();
        }
        // Uninstall is offered only when the package is present. The system dialog runs on its
        // own, and PackageReceiver updates the state once removal happens.
        if (isInstalled(info.getGameCode())) {
            Intent intent = new Intent(Intent.ACTION_DELETE,
                    Uri.parse("package:" + info.getGameCode()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Setting NoDown clears a Pause state so that checkState re-evaluates the game. While the
        // uninstaller is still open, the package still counts as installed.
        info.setDownType(DownloadState.GameDown_Type_NoDown);
        checkState(info);
        fireGameChanged(-1);
    }

    /**
     * 启动常规赛或擂台赛游戏, 成绩由onActivityResult(2001)返回
     */
    public boolean startGame(int gameId, Activity activity) {
        GameInfo info = (GameInfo) gameInfoMap.get(Integer.valueOf(gameId));
        if (info == null) {
            return false;
        }
        // Sends mode "Match" and the game id as a string. Returns false for an unknown game, a
        // package that is not installed or a failed launch.
        return startPackage(info.getGameCode(), "Match", String.valueOf(gameId), activity);
    }

    /**
     * 以指定模式启动梦想机游戏("Practice" 练习, "Challenge" 模拟参赛)
     */
    public boolean startGame(String mode, String gameId, Activity activity) {
        return startPackage(CUBE_PACKAGE, mode, gameId, activity);
    }

    /**
     * 读取擂台信息, 成功时先保存再回调, 由getLordInfo()取得
     */
    public void requestLordInfo(ResponseCallback callback) {
        ClientRequest request = new ClientRequest("requestLordInfo");
        // LordInfoCallback stores the reply and then passes it to the caller's callback.
        RequestManager.getInstance().submitRequest(request, new LordInfoCallback(callback));
    }

    public LordInfoResponse getLordInfo() {
        return lordInfo;
    }

    /**
     * 对擂台对手使用道具, tool 1 炸弹, 2 恢复
     */
    public static void requestToolUse(String douwanNo, int tool, int lordId,
            ResponseCallback callback) {
        // Static, so no instance is needed; the arguments are sent unchanged.
        ClientRequest request = new ClientRequest("requestToolUse", douwanNo, tool, lordId);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    private boolean startPackage(String packageName, String mode, String gameId,
            Activity activity) {
        if (packageName == null) {
            return false;
        }
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // 启动意图带有NEW_TASK, 以它startActivityForResult时结果会立即被取消, 收不到成绩
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both extras are strings: normal games get mode "Match", and cube modes come from the
        // caller.
        intent.putExtra("mode", mode);
        intent.putExtra("gameId", gameId);
        try {
            // The game's result reaches this activity's onActivityResult with request code 2001.
            activity.startActivityForResult(intent, REQUEST_GAME);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 安装包的保存位置, 没有存储空间时为null
     */
    private File getApkFile(int gameId) {
        // getExternalFilesDir gives null when shared storage is unavailable. Game 12 maps to the
        // file 12.apk inside the games directory.
        File dir = context.getExternalFilesDir("games");
        if (dir == null) {
            return null;
        }
        return new File(dir, gameId + ".apk");
    }

    private boolean isInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            // An absent package throws NameNotFoundException, which means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 按本机情况设置状态: 已安装、已下载或未下载. 下载中和暂停的不变
     */
    private void checkState(GameInfo info) {
        // Downloading or paused games keep their state, so progress and Pause are not overwritten.
        if (downloadIds.containsKey(Integer.valueOf(info.getGameId()))
                || info.getDownType() == DownloadState.GameDown_Type_Pause) {
            return;
        }
        File file = getApkFile(info.getGameId());
        // Installed is checked first, so an installed game whose APK is still present shows
        // Installed.
        if (isInstalled(info.getGameCode())) {
            info.setDownType(DownloadState.GameDown_Type_Installed);
        } else if (file != null && file.exists()) {
            info.setDownType(DownloadState.GameDown_Type_HasDown);
        } else {
            info.setDownType(DownloadState.GameDown_Type_NoDown);
        }
    }

    private void fireGameChanged(int gameId) {
        if (eventListener != null) {
            eventListener.onGameChanged(gameId);
        }
    }

    /**
     * 游戏列表的回应: 换上新列表, 下载中和暂停的游戏保留原对象
     */
    private class GameListCallback implements ResponseCallback {

        public void onResponse(BaseResponse response) {
            if (response instanceof GameListResponse
                    && ((GameListResponse) response).getStatus() == 0
                    && ((GameListResponse) response).getGameList() != null) {
                // Only a successful GameListResponse with a non-null list replaces the map;
                // otherwise the old entries stay.
                List list = ((GameListResponse) response).getGameList();
                // The old entries are copied before the map is cleared, so existing objects can
                // still be looked up.
                Map oldMap = new HashMap(gameInfoMap);
                gameInfoMap.clear();
                for (int i = 0; i < list.size(); i++) {
                    GameInfo info = (GameInfo) list.get(i);
                    Integer key = Integer.valueOf(info.getGameId());
                    GameInfo oldInfo = (GameInfo) oldMap.get(key);
                    // Example: game 5 is paused in the old map and appears in the new list, so the
                    // old object is kept with its Pause state and progress. Games missing from the
                    // new list are dropped.
                    if (oldInfo != null && (downloadIds.containsKey(key)
                            || oldInfo.getDownType() == DownloadState.GameDown_Type_Pause)) {
                        info = oldInfo;
                    }
                    checkState(info);
                    gameInfoMap.put(key, info);
                }
            }
            fireGameChanged(-3);
        }

        public void onError(int code) {
            fireGameChanged(-3);
        }
    }

    /**
     * 擂台信息的回应: 先保存再交给调用者的回调
     */
    private class LordInfoCallback implements ResponseCallback {

        private ResponseCallback callback;

        LordInfoCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        public void onResponse(BaseResponse response) {
            if (response instanceof LordInfoResponse) {
                // The response is saved before the callback runs, so getLordInfo already returns
                // it inside the callback.
                lordInfo = (LordInfoResponse) response;
                // 擂台游戏取代列表中的同一游戏, 带上本机的下载状态, 以后的下载进度也记在它上面
                LordGameInfo lordGame = lordInfo.getGameDetail();
                if (lordGame != null) {
                    Integer key = Integer.valueOf(lordGame.getGameId());
                    GameInfo oldInfo = (GameInfo) gameInfoMap.get(key);
                    if (oldInfo != null) {
                        // The download type and downloaded size are copied; the total size is not.
                        lordGame.setDownType(oldInfo.getDownType());
                        lordGame.setDownloadedSize(oldInfo.getDownloadedSize());
                    }
                    checkState(lordGame);
                    // The lord game replaces the entry under the same key, so GameDownloadListener
                    // later updates this object.
                    gameInfoMap.put(key, lordGame);
                }
            }
            // The caller's callback gets every response, including ones that are not
            // LordInfoResponse, so it must not be null.
            callback.onResponse(response);
        }

        public void onError(int code) {
            callback.onError(code);
        }
    }

    /**
     * 安装包下载: 更新GameInfo的进度和状态, 再交给调用者的回调
     */
    private class GameDownloadListener implements DownloadCallback {

        private int gameId;

        private DownloadCallback callback;

        GameDownloadListener(int gameId, DownloadCallback callback) {
            this.gameId = gameId;
            this.callback = callback;
        }

        public void onError(int code) {
            // 已暂停或删除的下载, 之前排队的消息不再处理
            if (!downloadIds.containsKey(Integer.valueOf(gameId))) {
                return;
            }
            // After removal, checkState sets Installed, HasDown or NoDown from the package and the
            // file.
            downloadIds.remove(Integer.valueOf(gameId));
            GameInfo info = (GameInfo) gameInfoMap.get(Integer.valueOf(gameId));
            if (info != null) {
                info.setDownType(DownloadState.GameDown_Type_NoDown);
                checkState(info);
            }
            fireGameChanged(gameId);
            if (callback != null) {
                callback.onError(code);
            }
        }

        public void onProgress(int current, int total) {
            if (!downloadIds.containsKey(Integer.valueOf(gameId))) {
                return;
            }
            GameInfo info = (GameInfo) gameInfoMap.get(Integer.valueOf(gameId));
            if (info != null) {
                info.setDownloadedSize(current);
                // The total is stored only when positive, so an earlier known size is kept.
                if (total > 0) {
                    info.setTotalSize(total);
                }
            }
            // 下载完成, 以-1通知: 我的游戏只在-1时按新的状态重建
            if (current == total) {
                // Example: 1048576 of 1048576 bytes. The entry is removed and HasDown is set
                // before the caller's onProgress, so the caller already sees a finished game.
                downloadIds.remove(Integer.valueOf(gameId));
                if (info != null) {
                    info.setDownType(DownloadState.GameDown_Type_HasDown);
                }
                fireGameChanged(-1);
            }
            if (callback != null) {
                callback.onProgress(current, total);
            }
        }
    }

    /**
     * 游戏安装或卸载后更新状态
     */
    private class PackageReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            // For a "package:" URI, the scheme-specific part is the package name.
            String packageName = data == null ? null : data.getSchemeSpecificPart();
            for (Iterator iter = gameInfoMap.values().iterator(); iter.hasNext();) {
                GameInfo info = (GameInfo) iter.next();
                // -1 is fired once for each matching game.
                if (packageName != null && packageName.equals(info.getGameCode())) {
                    checkState(info);
                    fireGameChanged(-1);
                }
            }
        }
    }
}
