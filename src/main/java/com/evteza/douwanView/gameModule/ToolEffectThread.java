/*
 * Paces a ToolEffectDialog's frames: it sleeps for each frame's duration, posts message 0 with
 * that frame's index, then waits the last duration once more, posts message 1 and stops.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

final class ToolEffectThread extends Thread {
    private ToolEffectDialog owner;
    private boolean running = true;

    ToolEffectThread(ToolEffectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (this.running) {
            try {
                // Example: durations {100, 200} sleeps 100 and posts frame 0, sleeps 200 and posts
                // frame 1, then at index 2 sleeps 200 and posts 1; durations needs at least one
                // entry for that last step.
                if (this.owner.frameIndex < this.owner.durations.length) {
                    Thread.sleep(this.owner.durations[this.owner.frameIndex]);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = this.owner.frameIndex;
                    this.owner.handler.sendMessage(msg);
                } else {
                    // all frames shown: wait the last duration, then signal the end
                    Thread.sleep(this.owner.durations[this.owner.durations.length - 1]);
                    Message msg = new Message();
                    msg.what = 1;
                    this.owner.handler.sendMessage(msg);
                    this.running = false;
                }
                this.owner.frameIndex = this.owner.frameIndex + 1;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
