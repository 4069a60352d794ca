/*
 * Works out whether the server time falls inside the open window held by DreamMainView and reports
 * the result to that view's handler. It sends code 6 when the time is inside the window, and code
 * 7 with the next open date-time otherwise. The constructor runs refresh() once and then builds
 * the ImageAnimationRunnable that callers fetch with getTask(). That runnable receives this
 * object, whose enabled flag, frame counter and open state are changed by setEnabled,
 * rewindAnimation and stopCount.
 */
package com.evteza.douwanView.dreamCube;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evteza.util.DateHelper;

/**
 * 开放时间图标刷新器
 *
 */
public final class DreamMainRefresher {
    /**
     * 归属的主界面
     */
    final DreamMainView owner;
    Runnable            task;
    /**
     * 是否处于开放期间
     */
    boolean             inOpenPeriod = true;
    /**
     * 是否开启刷新
     */
    boolean             enabled;
    int                 frameIndex = 0;
    
    /**
     * 初始化刷新参数
     * 
     * @param owner
     *            主界面
     * @param imageView
     *            变色的图标
     */
    public DreamMainRefresher(DreamMainView owner, ImageView imageView,
                              final int[] pandaIcons, final Handler handler) {
        this.owner = owner;
        this.enabled = true;
        // The refresh() call below runs before the task is built, so task is still null during
        // that first call.
        task = null;
        // 设置当前时间
        refresh();
        // 创建一个循环执行的执行者
        task = new ImageAnimationRunnable(this, owner, handler, imageView, pandaIcons);
    }

    /**
     * 刷新开放时间状态.
     */
    public void refresh() {
        // 取得服务器时间信息
        owner.initTimeInfo();
        // 判断本次请求时间是否在开放区间
        if (owner.dayOffset == 0) {
            // The state is open only for today's window (dayOffset 0), and only when
            // DateHelper.isTimeBefore reports start before server time and server time before end.
            if (DateHelper.isTimeBefore(owner.startTimeText, owner.serverTimeText)
                    && DateHelper.isTimeBefore(owner.serverTimeText, owner.endTimeText)) {

                // 说明当前时间在开放期间
                inOpenPeriod = true;
                Message openMessage = new Message();
                openMessage.what = 6;
                owner.handler.sendMessage(openMessage);
            } else {
                // Once today's end has passed, the target moves to the same weekday next week.
                // With dayOffset 0 the offset becomes 7, and dateTimeText becomes currentDate plus
                // 7 days as yyyy-MM-dd, a space, then startTimeText. Before today's start, both
                // the offset and dateTimeText stay as they are.
                if (DateHelper.isTimeBefore(owner.endTimeText, owner.serverTimeText)) {
                    // 如果当前时间已经越过本次的开放时间区间,就设置为下周当天的区间
                    owner.dayOffset = owner.dayOffset + 7;
                    String datetime = DateHelper.addDays(owner.currentDate,
                            "yyyy-MM-dd", owner.dayOffset);
                    owner.dateTimeText = datetime + " "
                            + owner.startTimeText;
                }
                inOpenPeriod = false;
                // 重置刷新时间
                DreamMainView.countdownSeconds = 0L;
                // 设置下次刷新时间
                Message message = new Message();
                message.what = 7;
                message.obj = owner.dateTimeText;
                owner.handler.sendMessage(message);
            }

        } else {
            // A non-zero dayOffset skips the time checks entirely: the state is closed and the
            // stored dateTimeText is sent again with code 7.
            inOpenPeriod = false;
            Message message = new Message();
            message.what = 7;
            message.obj = owner.dateTimeText;
            owner.handler.sendMessage(message);
        }
    }

    /**
     * 动画播完最后一帧, 从第一帧重新播放
     */
    static void rewindAnimation(DreamMainRefresher refresher) {
        refresher.frameIndex = 0;
    }

    /**
     * 倒数结束, 回到开放期间的刷新, 由refresh()重新判断是否开放
     */
    static void stopCount(DreamMainRefresher refresher) {
        refresher.inOpenPeriod = true;
    }

    /**
     * 设置启动刷新
     * 
     * @param enabledArg
     *            true/false
     */
    public void setEnabled(boolean enabledArg) {
        this.enabled = enabledArg;
    }

    /**
     * 取得刷新任务
     * 
     * @return 刷新执行Runnable
     */
    public Runnable getTask() {
        return task;
    }
}
