/*
 * Handles message 0, which EventNoticeItemClickListener sends with the clicked position in arg1.
 * It fills the shared popup view of EventNoticeView from the item at that position in noticeList,
 * then shows the dialog. With a valid URL the image loads through StyledImageLoader with the
 * view's matrix. Otherwise the default resource is drawn through the same matrix. Other message
 * codes are ignored.
 */
package com.evteza.douwanView.eventNotice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.evteza.data.model.entity.NoticeItem;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.util.StringUtils;

final class EventNoticeHandler extends Handler {
	
	private EventNoticeView noticeView;

	EventNoticeHandler(EventNoticeView eventNoticeView) {
		noticeView = eventNoticeView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// 点击列表项后弹出公告详情
			int position = msg.arg1;
			NoticeItem noticeItem = (NoticeItem) noticeView.noticeList.get(position);
			String url = noticeItem.getImageUrl();
			if (true == StringUtils.isValid(url)) {
				// 先显示默认图片, 加载未完成或失败时不会留下上一条公告的图片
				noticeView.popupImage
						.setBackgroundResource(R.drawable.event_notice_default);
				noticeView.popupImage.setTag(url);
				try {
					StyledImageLoader loader = new StyledImageLoader();
					loader.setTransform(noticeView.imageMatrix);
					loader.setAsBackground(true);
					loader.setAdvType(true);
					loader.setCompress(false);
					loader.setThumbnail(true);
					loader.load(noticeView.popupImage);
				} catch (Exception e) {
				}
			} else {
				// Without a URL the default bitmap is transformed here by the same matrix that the
				// other branch passes to the loader.
				Bitmap bitmap = BitmapFactory.decodeResource(
						noticeView.getResources(), R.drawable.event_notice_default);
				Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(),
						noticeView.imageMatrix, true);
				noticeView.popupImage.setBackgroundDrawable(new BitmapDrawable(
						transformed));
			}

			noticeView.popupImage.setDrawingCacheEnabled(false);
			String content = noticeItem.getContent();
			noticeView.popupInfo.setText(StringUtils.nullToEmpty(content));
			noticeView.dialog.show();
			// The window's content is set after show, so the dialog's own layout is already
			// installed and is then replaced by popupView.
			noticeView.dialog.getWindow().setContentView(noticeView.popupView);
		default:
			break;
		}
	}
}
