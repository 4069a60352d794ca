/*
 * Walks the user through three guide images with a single button. Each press shows the next image,
 * relabels the button on the last one, and a press after the last saves guide flag "1" in
 * LocalStore and finishes. Back sends the user to the home screen without finishing, so in this
 * code the flag is written only by completing the sequence.
 */
package com.evteza.douwanView;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evteza.data.store.LocalStore;

/**
 * 第一次启动程序的引导页面
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    /**
     * 引导图片
     */
    private int[] guideImages = new int[] { R.drawable.guide1,
            R.drawable.guide2, R.drawable.guide3 };

    /**
     * 引导页面指针
     */
    private int currentPage = 0;

    private ImageView guideImage;

    private Button nextButton;

    private LocalStore localStore;

    private Resources resources;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.btGo:

            // 往下走
            currentPage++;

            // Trace: from page 0, a press gives 1 and shows guide2; the next gives 2, shows guide3
            // and relabels the button because 2 equals length - 1; the next gives 3, fails this
            // test, saves the flag and finishes.
            if (currentPage < guideImages.length) {
                guideImage.setImageDrawable(resources
                        .getDrawable(guideImages[currentPage]));
            } else {
                // 最后一屏点击后结束引导
                localStore.setGuideFlag("1");
                finish();
            }

            // 更改最后一张图片的按钮文字
            if (currentPage == guideImages.length - 1) {
                nextButton.setText(R.string.begin_now);
            }

            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide_view);

        resources = getResources();

        // 当前引导页
        guideImage = (ImageView) findViewById(R.id.ivGuide);
        localStore = new LocalStore(this);
        guideImage.setImageDrawable(resources.getDrawable(guideImages[0]));
        // 下一步
        nextButton = (Button) findViewById(R.id.btGo);
        nextButton.setOnClickListener(this);
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes to the launcher instead of closing the guide, so the guide flag stays unset.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 退出到手机桌面
            Intent backHome = new Intent();
            backHome.setAction(Intent.ACTION_MAIN);
            backHome.addCategory(Intent.CATEGORY_HOME);
            startActivity(backHome);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
