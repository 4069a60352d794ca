/*
 * Draws a four-box prize draw on a transparent SurfaceView. The boxes first show prize labels,
 * then the labels fade, the boxes slide to the middle and back and jitter sideways at random, and
 * then they wait for a tap; the tapped box lights up and a prize tip appears. The render thread
 * calls drawFrame once per frame, and drawFrame advances animState, a small state machine whose
 * counters and frame delay are reset by setAnimState. onTouchAt runs on the UI thread and acts
 * only in state 4, once the jitter has ended. Labels, the douWan range and the results come from
 * the ConfigManager read at construction, and boxRects from layoutBoxes fixes every box position.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.evteza.config.AssetState;
import com.evteza.data.model.prize.ConfigManager;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.TextDrawer;
import com.evteza.util.DataCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 抽奖界面
 */

public class DreamErnieView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = DreamErnieView.class.getSimpleName();

    /**
     * Light bitmap width
     */
    private static int boxBitmapWidth = 0;
    /**
     * Light bitmap height
     */
    private static int boxBitmapHeight = 0;
    /**
     * Gap between boxes.
     */
    private static int boxGap = 15;
    /**
     * Box width.
     */
    private static int boxWidth = 76;
    /**
     * Box height.
     */
    private static int boxHeight = 63;
    /**
     * Set in layoutBoxes to box width plus half a gap, and passed as the fourth argument of every
     * boxTextDrawer.setText call.
     */
    private static int boxCenterOffset = 0;

    /**
     * viewHeight.
     */
    public static int viewHeight = boxBitmapHeight + 144 + 0;

    /** Box bitmap */
    private Bitmap boxBitmap;

    /** Image light bitmap，5 images, name: light1-light5 */
    private List lightBitmaps = null;
    /**
     * State 5 steps through all five frames over the chosen box; state 6 cycles only the last
     * three.
     */
    private int[] lightResIds = {R.drawable.light1, R.drawable.light2,
            R.drawable.light3, R.drawable.light4, R.drawable.light5};

    /** Animation state, 0: begin, 1: text fades out, 2: move in, 3: move out,
     * 4: shaking, 5: show result, 6: show douWan */
    private int animState = 0;

    /** Animation step */
    private int stepCounter, slideInStep, slideOutStep, shuffleStep, lightStep,
            tipFrame;

    /** Canvas graphics  */
    private Canvas canvas = null;
    /** Image Paint */
    private Paint bitmapPaint = null;
    /** Red text paint*/
    private Paint redTextPaint = null;
    /** Black text paint */
    private Paint blackTextPaint = null;

    /** Box location array */
    private Rect[] boxRects = {new Rect(), new Rect(), new Rect(), new Rect(),
            new Rect()};
    /** Random object */
    private Random random = null;

    /** The size of the screen. */
    private int lcdWidth = 0, lcdHeight = 0;

    /** Draw thread */
    private DreamErnieRenderThread drawThread;
    /** Draw filter */
    private PaintFlagsDrawFilter drawFilter;

    /** Prize info */
    private ConfigManager prizeInfo = null;
    /**
     * Stays null when no config is cached; every box then shows the default prizeName string.
     */
    private List boxList = null;
    /**
     * One entry per box, filled at the end of state 5. An index of -1 marks a box that has not yet
     * been given a boxList index while the distinct indices are drawn.
     */
    private String[] resultNames = {"", "", "", ""};
    private int[] resultIndexes = {-1, -1, -1, -1};
    /**
     * Stays 0 without a list, so every index check against it falls back to the default label.
     */
    private int boxListSize = 0;

    /** Number of douWan */
    public int douWanNum = 0;

    /** The number selected */
    private int selectedIndex;

    /** For text layout calculation. */
    private IntPair textMeasure;

    /** Text drawing tool */
    private TextDrawer boxTextDrawer;

    /** The button */
    Button button;

    private Context context;
    Resources resources;

    public DreamErnieView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        init();
    }

    // 动画片断
    private void setAnimState(int animState) {
        this.animState = animState;

        // Zeroes every step counter, so each state counts its frames from 0.
        slideOutStep = shuffleStep = 0;
        slideInStep = slideOutStep = shuffleStep = lightStep = stepCounter = tipFrame = 0;

        // During init this runs before drawThread is built, so the first delay is the one
        // surfaceCreated sets. Idle state 0 draws every 100 ms, the light states 5 and 6 every 200
        // ms, and the moving states 1 to 4 every 40 ms.
        if (drawThread != null) {
            switch (animState) {
                case 0:
                    drawThread.frameDelay = 100;
                    break;

                case 5:
                case 6:
                    drawThread.frameDelay = 200;
                    break;

                default:
                    drawThread.frameDelay = 40;
                    break;
            }
        }
    }

    /** Starts the spin: the labels fade out first. */
    static void startErnie(DreamErnieView view) {
        // Leaving state 0 starts the chain of states 1, 2, 3 and 4, which drawFrame advances on
        // its own until a tap arrives in state 4.
        view.setAnimState(1);
    }

    /** Measure text layout. */
    private static void measureText(Paint paint, String str, IntPair size) {
        // Forces size 24, the same size drawText uses, so the measured width matches what is
        // drawn; the height is the top-to-descent span plus 2 px.
        paint.setTextSize(24);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        size.second = (int) Math.ceil(fontMetrics.descent - fontMetrics.top)
                + 2;
        size.first = (int) (paint.measureText(str));
    }

    /** Draw text. */
    private void drawText(String largeStr, int startX) {
        blackTextPaint.setTextSize(24);
        blackTextPaint.setColor(0xFF000000);
        // The baseline is fixed at y 44 near the top of the view; callers choose only x.
        canvas.drawText(largeStr, startX, 44, blackTextPaint);
    }

    /** Initialize. */
    private void init() {
        // 初始化抽奖奖励
        prizeInfo = DataCache.getConfigManager();
        // A missing config leaves boxList null and boxListSize 0.
        if (null != prizeInfo) {
            boxList = prizeInfo.getBoxList();
        }
        if (boxList != null) {
            boxListSize = boxList.size();
        }

        // Screen size, not view size, drives the box layout and all text centring.
        lcdWidth = AssetState.screenWidth;
        lcdHeight = AssetState.screenHeight;

        resources = context.getResources();

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        // Must run before layoutBoxes and the viewHeight update below, because both read the
        // bitmap sizes it sets; resources must already be assigned.
        loadBitmaps();

        setAnimState(0);

        random = new Random();
        textMeasure = new IntPair();
        bitmapPaint = new Paint();

        redTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redTextPaint.setTextSize(18);
        redTextPaint.setColor(0xFFFF0000);

        blackTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        layoutBoxes();

        boxTextDrawer = new TextDrawer();

        // 创建渲染线程
        drawThread = new DreamErnieRenderThread(this, getHolder());

        // Adds anti-aliasing and bitmap filtering to every paint while drawFrame has this filter
        // set, including bitmapPaint, which is built without flags.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

        // Draws above the window on a transparent surface, which is why drawFrame clears each
        // frame to transparent first.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);

        // viewHeight is static, so the value taken from this instance's light bitmap is what every
        // instance and onTouchAt read; before init it is 144.
        viewHeight = boxBitmapHeight + 144 + 0;

    }

    private void layoutBoxes() {
        // Example with lcdWidth 480 and boxWidth 76: the gap is (480 - 30 - 304) / 4 = 36, the
        // lefts are 18, 130, 242 and 354, and boxCenterOffset becomes 94.
        boxGap = (lcdWidth - lcdWidth * 30 / 480 - boxWidth * 4) / 4;
        int firstBoxX = boxGap / 2;
        for (int i = 0; i < 4; i++) {
            boxRects[i].left = firstBoxX + i * (boxGap + boxWidth);
            // All four boxes share the row at y 129.
            boxRects[i].top = 43 * 3;
        }

        boxCenterOffset = boxWidth + boxGap / 2;
    }

    /** Load pictures. */
    private void loadBitmaps() {
        // The bitmap's size replaces the default 76 x 63 before layoutBoxes reads boxWidth.
        boxBitmap = BitmapFactory.decodeResource(resources, R.drawable.box2);
        boxWidth = boxBitmap.getWidth();
        boxHeight = boxBitmap.getHeight();

        lightBitmaps = new ArrayList();

        for (int i = 0; i < 5; ++i) {
            lightBitmaps.add(BitmapFactory.decodeResource(resources,
                    lightResIds[i]));
        }

        // The first light frame's size is used for all five frames when centring them over a box.
        boxBitmapWidth = ((Bitmap) lightBitmaps.get(0)).getWidth();
        boxBitmapHeight = ((Bitmap) lightBitmaps.get(0)).getHeight();
    }

    /** Draw the appreciate prize after selection. */
    private void drawPrizeTip() {
        // douWanNum is the value chosen at the end of state 5.
        String tip = String.format(resources
                .getString(R.string.lottery_prize_tip), douWanNum);
        measureText(blackTextPaint, tip, textMeasure);
        int tipWidth = textMeasure.first;

        drawText(tip, (lcdWidth - tipWidth) / 2);

        for (int i = 0; i < 4; ++i) {
            if (i == selectedIndex) {
                // Cycles light frames 2, 3, 4, 2 and so on, one per frame, for as long as state 6
                // lasts.
                int lightIndex = tipFrame % 3 + 2;
                canvas.drawBitmap((Bitmap) lightBitmaps.get(lightIndex),
                        boxRects[selectedIndex].left + (boxWidth - boxBitmapWidth) / 2,
                        boxRects[selectedIndex].top + (boxHeight - boxBitmapHeight) / 2,
                        bitmapPaint);
            } else {
                canvas.drawBitmap(boxBitmap, boxRects[i].left,
                        boxRects[i].top, bitmapPaint);

            }

            String boxlistStr = resultNames[i];
            // Labels come from resultNames, not boxList, so each box shows the prize assigned to
            // it at the end of state 5.
            boxTextDrawer.setText(boxlistStr, boxRects[i].left - boxGap / 4,
                    14 + 63, boxCenterOffset, 0xFF);
            boxTextDrawer.draw(canvas);
        }
        tipFrame++;
    }

    /**
     * Release resources.
     */
    public final void release() {
        // Stops the render loop only through its running flag. If drawFrame ran after this, it
        // would meet null paints and bitmaps.
        boxBitmap = null;
        canvas = null;
        bitmapPaint = null;
        redTextPaint = null;
        blackTextPaint = null;
        random = null;
        textMeasure = null;
        boxTextDrawer = null;
        drawFilter = null;

        if (drawThread != null) {
            drawThread.running = false;
            drawThread = null;
        }

        if (resultIndexes != null) {
            resultIndexes = null;
        }

        if (lightBitmaps != null) {
            lightBitmaps = null;
        }
    }

    /**
     * Call in the UI thread, to handle touch event.
     *
     * @param touchX
     * @param touchY
     */
    public final void onTouchAt(int touchX, int touchY) {
        // Taps count only in state 4 after drawFrame has set slideInStep to 30 at the end of the
        // jitter; while the boxes still jitter, slideInStep stays 0 from setAnimState.
        switch (animState) {
            case 4:
                // 在重排四个盒子的动画中
                if (slideInStep == 30) {
                    // Turns screen y into view y using the top offset of a view centred vertically
                    // on screen. Example: lcdHeight 800 and viewHeight 244 give an offset of 278,
                    // so the row at 129 accepts y from 397 up to 417 + boxHeight.
                    int yCal = (lcdHeight - viewHeight) >> 1;
                    if (touchY >= boxRects[0].top + yCal - 10
                            && touchY <= boxRects[0].top + boxHeight
                            + yCal + 10) {
                        // Each hit area is the box widened by 10 px on both sides; the first match
                        // selects that box and starts state 5.
                        for (int i = 0; i < 4; i++) {
                            if ((touchX >= boxRects[i].left - 10)
                                    && (touchX <= boxRects[i].left + boxWidth + 10)) {
                                selectedIndex = i;
                                setAnimState(5);
                                break;
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Call in the draw thread, to draw new frame.
     *
     * @param canvasFrom
     */
    public final void drawFrame(Canvas canvasFrom) {
        // Stored so that drawText and drawPrizeTip draw on this frame's canvas.
        canvas = canvasFrom;

        // The restore at the end undoes the clip and filter set here.
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        // 设置裁切区域
        canvas.clipRect(0, 0, lcdWidth, viewHeight);

        // Clears the clipped area to transparent so earlier frames leave nothing behind on the
        // transparent surface.
        canvasFrom.drawColor(0, PorterDuff.Mode.CLEAR);
        switch (animState) {

            case 0: {
                String startAt = resources.getString(R.string.prizeChance);
                measureText(blackTextPaint, startAt, textMeasure);
                int textStart = (lcdWidth - textMeasure.first) / 2;
                drawText(startAt, textStart);

                for (int i = 0; i < 4; ++i) {
                    canvas.drawBitmap(boxBitmap, boxRects[i].left, boxRects[i].top, bitmapPaint);

                    // Boxes past the list size, or every box when there is no list, show the
                    // default prize name.
                    String defaultStr = context.getString(R.string.prizeName);
                    String boxlistStr = "";
                    if ((boxList != null) && (i < boxListSize)) {
                        boxlistStr = (String) boxList.get(i);
                    } else {
                        boxlistStr = defaultStr;
                    }
                    boxTextDrawer.setText(boxlistStr, boxRects[i].left
                            - boxGap / 4, 14 + 63, boxCenterOffset, 0xFF);
                    boxTextDrawer.draw(canvas);
                }
                break;
            }

            case 1: {
                // Fades over 30 frames: alpha is 255 at step 0, 127 at step 15 and 8 at step 29.
                int alpha = ((15 * 2) - stepCounter) * 0xFF / (15 * 2);

                for (int i = 0; i < 4; ++i) {
                    canvas.drawBitmap(boxBitmap, boxRects[i].left,
                            boxRects[i].top, bitmapPaint);

                    String defaultStr = context.getString(R.string.prizeName);
                    String boxlistStr = "";
                    if ((boxList != null) && (i < boxListSize)) {
                        boxlistStr = (String) boxList.get(i);
                    } else {
                        boxlistStr = defaultStr;
                    }

                    // 文字从初始位置移向盒子并逐渐淡出
                    int showY = (boxRects[i].top + 18 - 77) * stepCounter / (15 * 2) + 77;
                    // showY moves each label linearly from y 77 to the box top plus 18, which is
                    // 147 for the row at 129; at step 15 it is 112.
                    boxTextDrawer.setText(boxlistStr, boxRects[i].left
                            - boxGap / 4, showY, boxCenterOffset,
                            alpha);
                    boxTextDrawer.draw(canvas);
                }

                // Hands over to state 2 after the 30th frame.
                if (++stepCounter >= 15 * 2) {
                    stepCounter = 15 * 2;
                    setAnimState(2);
                }
                break;
            }

            case 2: {
                for (int i = 0; i < 4; ++i) {
                    // Moves each box linearly from its own left toward the centred left lcdWidth/2
                    // - boxWidth/2 and reaches it at step 10. Example: lcdWidth 480 and boxWidth
                    // 76 give a centre of 202, so the box at 18 is drawn at 18 + 184*5/10 = 110 on
                    // step 5.
                    int left = boxRects[i].left + ((lcdWidth / 2 - boxWidth / 2 - boxRects[i].left) * slideInStep / 10);
                    canvas.drawBitmap(boxBitmap, left, boxRects[i].top,
                            bitmapPaint);
                }

                // Eleven frames, steps 0 to 10, are drawn before state 3 begins.
                if (++slideInStep >= 10 + 1) {
                    slideInStep = 10 + 1;
                    setAnimState(3);
                }
                break;
            }

            case 3: {
                for (int i = 0; i < 4; ++i) {
                    // Mirrors state 2: (10 - slideOutStep) runs from 10 to 0, so the boxes start
                    // stacked in the centre and move back to their own places.
                    int left = boxRects[i].left + ((lcdWidth / 2 - boxWidth / 2 - boxRects[i].left) * (10 - slideOutStep) / 10);
                    canvas.drawBitmap(boxBitmap, left, boxRects[i].top,
                            bitmapPaint);
                }

                if (++slideOutStep >= 10 + 1) {
                    slideOutStep = 10 + 1;
                    setAnimState(4);
                }
                break;
            }

            case 4:
                // Jitters for 29 frames, then draws the resting boxes and the pleaseSelect prompt
                // on every frame. State 4 has no exit of its own; only a tap in onTouchAt leaves
                // it.
                if (++shuffleStep >= 15 * 2) {
                    // Setting slideInStep to 30 is the signal onTouchAt waits for before it
                    // accepts a tap.
                    slideInStep = 15 * 2;

                    for (int i = 0; i < 4; ++i) {
                        canvas.drawBitmap(boxBitmap, boxRects[i].left, boxRects[i].top, bitmapPaint);
                    }

                    String startAt = resources.getString(R.string.pleaseSelect);
                    measureText(blackTextPaint, startAt, textMeasure);
                    int textStart = (lcdWidth - textMeasure.first) / 2;
                    drawText(startAt, textStart);
                } else {
                    // 盒子摇晃
                    for (int i = 0; i < 4; ++i) {
                        // Each box gets a new random x from 0 to lcdWidth - boxWidth - 1 on every
                        // frame, which keeps it on screen while its y stays on the row.
                        int dx = Math.abs(random.nextInt()) % (lcdWidth - boxWidth);// 盒子在屏幕的位置范围
                        canvas.drawBitmap(boxBitmap, dx, boxRects[i].top, bitmapPaint);
                    }
                }
                break;

            case 5:
                for (int i = 0; i < 4; ++i) {
                    if (i == selectedIndex) {
                        // Plays light frames 0 to 4, one per frame, which at 200 ms each lasts
                        // about a second.
                        int lightIndex = lightStep % 5;
                        canvas.drawBitmap((Bitmap) lightBitmaps.get(lightIndex),
                                boxRects[selectedIndex].left + (boxWidth - boxBitmapWidth) / 2,
                                boxRects[selectedIndex].top + (boxHeight - boxBitmapHeight) / 2,
                                bitmapPaint);
                    } else {
                        canvas.drawBitmap(boxBitmap, boxRects[i].left,
                                boxRects[i].top, bitmapPaint);
                    }

                }
                ++lightStep;
                if (lightStep >= 5) {
                    lightStep = 5;
                    setAnimState(6);
                    douWanNum = 0;
                    if (null != prizeInfo) {
                        // Picks douWanNum uniformly from boxMin to boxMax inclusive. For example,
                        // min 10 and max 20 give 10 + r % 11, a value from 10 to 20. When max
                        // equals min, or there is no config, douWanNum stays 0.
                        if (prizeInfo.getBoxMax() != prizeInfo.getBoxMin()) {
                            int randValue = Math.abs(random.nextInt());
                            douWanNum = prizeInfo.getBoxMin() + randValue
                                    % (prizeInfo.getBoxMax() - prizeInfo.getBoxMin() + 1);
                        }
                    }

                    // Clears results from any earlier draw before refilling them. Without a box
                    // list the default prize name stays on every box.
                    for (int i = 0; i < 4; i++) {
                        resultIndexes[i] = -1;
                        resultNames[i] = resources.getString(R.string.prizeName);
                    }
                    // 随机获取资源数据
                    if (boxList != null) {
                        // 选中的抽奖盒得到第一个奖品
                        if (boxListSize > 0) {
                            // The chosen box is always given index 0, the first prize.
                            resultNames[selectedIndex] = (String) boxList.get(0);
                        } else {
                            resultNames[selectedIndex] = resources.getString(R.string.prizeName);
                        }
                        resultIndexes[selectedIndex] = 0;

                        // 随机决定剩下抽奖盒的抽奖内容
                        for (int i = 0, j; i < 4; i++) {
                            boolean bIsRepetitive;
                            if (i == selectedIndex) {
                                continue;
                            }
                            // Redraws a random index from 0 to 3 until no box holds it yet. Since
                            // the chosen box already holds 0, the other three boxes end up with 1,
                            // 2 and 3 in random order, so every retry loop ends.
                            do {
                                bIsRepetitive = false;
                                int value = Math.abs(random.nextInt()) % 4;

                                for (j = 0; j < 4; j++) {
                                    if (value == resultIndexes[j]) {
                                        bIsRepetitive = true;
                                        break;
                                    }
                                }

                                if (!bIsRepetitive) {
                                    // An index at or past the list size shows the default prize
                                    // name but still counts as used.
                                    if (boxListSize > value) {
                                        resultNames[i] = (String) boxList.get(value);
                                    } else {
                                        resultNames[i] = resources.getString(R.string.prizeName);
                                    }
                                    resultIndexes[i] = value;
                                }
                            } while (bIsRepetitive);
                        }
                    }

                    // Sent once, after douWanNum and all four results are set, on the frame that
                    // leaves state 5.
                    handler.sendEmptyMessage(1);
                }
                break;

            case 6:
                drawPrizeTip();
                break;

            default:
                break;
        }

        canvas.restore();
    }

    /**
     * Set the button.
     *
     * @param button
     */
    public final void setButton(Button button) {
        this.button = button;
    }

    /**
     * Start animation.
     */
    public final void startAnimation() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Receives message 0 from startAnimation and message 1 once the result is ready.
     */
    private Handler handler = new DreamErnieHandler(this);

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // A finished Thread cannot be restarted, so a new one is built, also when the old one is
        // still alive but already told to stop. The 100 ms delay is used whatever animState is,
        // until the next setAnimState.
        if (drawThread != null && (!drawThread.isAlive() || !drawThread.running)) {
            drawThread.running = false;
            drawThread = null;
            // The thread built in init is never started there, so the first surfaceCreated finds
            // it not alive and replaces it with this one.
            drawThread = new DreamErnieRenderThread(this, getHolder());
            drawThread.frameDelay = 100;
            drawThread.start();

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Only signals the loop to stop and does not wait for it; surfaceCreated later sees
        // running as false and builds a new thread.
        if (drawThread != null) {
            if (drawThread.isAlive()) {
                drawThread.running = false;
            }
        }
    }

}
