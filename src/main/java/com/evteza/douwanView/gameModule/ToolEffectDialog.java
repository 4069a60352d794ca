/*
 * Plays a frame-by-frame tool effect in a dialog. The constructor inflates the given layout, shows
 * a dialog owned by the parent activity and starts a ToolEffectThread. That thread sleeps for each
 * entry of durations and posts frame messages to the handler, which runs on the looper of the
 * thread that created the dialog. frameIndex is shared: the thread advances it, and its messages
 * carry the current value.
 */
package com.evteza.douwanView.gameModule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;

public final class ToolEffectDialog {
    private Context context;
    AlertDialog dialog = null;
    /**
     * Sleep time for each frame in milliseconds, read in order by the thread.
     */
    int[] durations;
    ImageView effectView;
    int frameIndex;
    int[] frameIds;
    Handler handler = new ToolEffectHandler(this);
    ActionCallback listener;
    private View view;
    private ToolEffectThread thread = null;

    public ToolEffectDialog(Context context, Activity parent, int[] durations, int[] frameIds, ActionCallback listener, int layoutId) {
        this.context = context;
        this.durations = durations;
        this.frameIds = frameIds;
        this.frameIndex = 0;
        this.listener = listener;
        this.view = LayoutInflater.from(this.context).inflate(layoutId, null);
        this.effectView = (ImageView) this.view.findViewById(R.id.imageViewToolEffect);
        this.dialog = new AlertDialog.Builder(parent).create();
        this.dialog.show();
        // The content view is set on the window only after show has created and displayed the
        // dialog.
        this.dialog.getWindow().setContentView(this.view);
        // thread is null only during construction, so each dialog starts exactly one thread.
        if (this.thread == null) {
            this.thread = new ToolEffectThread(this);
            this.thread.start();
        }
    }
}
