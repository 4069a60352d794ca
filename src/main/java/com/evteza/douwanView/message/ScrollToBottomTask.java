/*
 * Scrolls the chat list to its last row after a 500 ms pause on a background thread; onPostExecute
 * runs on the UI thread, where setSelection is made.
 */
package com.evteza.douwanView.message;

import android.os.AsyncTask;

final class ScrollToBottomTask extends AsyncTask {
	private MessageSendInfoView view = null;
    
    ScrollToBottomTask(MessageSendInfoView view){
    	this.view = view;
    }
	@Override
	protected final Object doInBackground(Object... params) {
		return sleep();
	}
	@Override
	protected final void onPostExecute(Object result) {
    	view.chatListView.setSelection(view.cursor.getCount() - 1);
	}
	
	private static String sleep(){
        try {   
           // An interruption is ignored and just ends the pause early.
           Thread.sleep(500);   
        } catch (InterruptedException e) {   
        }  
        return null;
	}
}
