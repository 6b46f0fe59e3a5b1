/*
 * A circular skip button: a ring drawn around the text "跳过" shrinks while a linear 0–100
 * ValueAnimator runs for mCountdownTime seconds. onLayout builds the ring rectangle from the
 * measured size. Each animation update turns the value into degrees in mCurrentProgress and calls
 * invalidate, so onDraw redraws the arc. When the animation ends, the registered
 * OnCountDownFinishListener is told. startCountDown must run before stopCountDown, pauseCountDown
 * or resumeCountDown, because it creates the animator they use.
 */
package org.cocos2dx.javascript.oppoAD;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zhuoqu.qiqiaobanshijie.nearme.gamecenter.R;

/**
 * desc：计时器的View
 */
public class CountDownView extends View {

    //声明环、半径画笔
    private Paint mPaint;

    //圆环的颜色
    private int mRingColor;

    //圆环的宽度
    private float mRingWidth;

    //圆环中字体的大小
    private int mRingProgessTextSize;

    //圆环中文字的颜色
    private int mProgessTextColor;

    //进度条显示时 动画更新时间 这个时间可用来修改进度条进度转动一圈所需要的时间
    private int mCountdownTime;

    //当前的进度
    private float mCurrentProgress;

    //控件的宽高 和 圆环的矩形范围
    private int mWidth;
    private int mHeight;
    /**
     * Inset by half the stroke width on each side and rebuilt on every onLayout, so the centered
     * stroke stays inside the view.
     */
    private RectF mRectF;

    //倒计时进度条 进度动画
    ValueAnimator valueAnimator;


    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //从自定义属性中取出 设置的相关数据 ，并初始化
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);

        //获取自定义属性和默认值
        mRingColor = typedArray.getColor(R.styleable.CountDownView_ringColor, context.getResources().getColor(R.color.colorAccent));
        // Read as a plain float in pixels, not as a dimension, so the default 5 means 5 px at any
        // density.
        mRingWidth = typedArray.getFloat(R.styleable.CountDownView_ringWidth, 5);
        // The default is 10sp run through sp2px, e.g. 30 px at scaledDensity 3.0.
        mRingProgessTextSize = typedArray.getDimensionPixelSize(R.styleable.CountDownView_progressTextSize, sp2px(context, 10));
        mProgessTextColor = typedArray.getColor(R.styleable.CountDownView_progressTextColor, context.getResources().getColor(R.color.tag_font));
        // Length in whole seconds; startCountDown multiplies it by 1000 to get the animator
        // duration in milliseconds.
        mCountdownTime = typedArray.getInteger(R.styleable.CountDownView_countdownTime, 5);
        typedArray.recycle();

        //声明画笔对象
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);//去锯齿


        //适用于 不通过onDraw绘制的布局，一般为viewgroup。对于view，一般默认是false，而一些特殊的类如ViewGroup默认是true
        setWillNotDraw(false);
    }

    //自定义倒计时时长
    public void setCountdownTime(int countdownTime) {
        // Only affects the next startCountDown, because a running animator keeps the duration it
        // was created with.
        this.mCountdownTime = countdownTime;
    }

    //当前view的宽高计算操作  onMeasure()后紧接着执行 可能多次执行
    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //得到当前view的宽 和 高
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();

        //rectF 为 圆环的矩形范围
        //mRingWidth / 2 是为了 防止圆环溢出原本范围
        mRectF = new RectF(0 + mRingWidth / 2, 0 + mRingWidth / 2, mWidth - mRingWidth / 2, mHeight - mRingWidth / 2);
    }


    //每次调用invalidate()后 相应的该该方法只会执行一次
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //需要操作的数据有：画笔颜色、画笔样式、画笔粗细

        //画进度圆环
        mPaint.setColor(mRingColor);
        mPaint.setStyle(Paint.Style.STROKE);//画笔样式为描边
        // The arc starts at the top (-90°) and sweeps mCurrentProgress - 360 degrees, a negative
        // (counter-clockwise) sweep. Progress 0 gives a full ring, 90 gives -270 and 360 gives
        // nothing, so the ring empties as time runs.
        mPaint.setStrokeWidth(mRingWidth);//画笔宽度

        //起始角度为 -90°，扫过的角度为 mCurrentProgress - 360，不连接圆心
        canvas.drawArc(mRectF, -90, mCurrentProgress - 360, false, mPaint);


        //声明文字画笔
        Paint paintTxt = new Paint();
        paintTxt.setAntiAlias(true);
        //设置画笔的字体对齐方式
        paintTxt.setTextAlign(Paint.Align.CENTER);
        //设置字体大小
        paintTxt.setTextSize(mRingProgessTextSize);
        //设置字体颜色
        paintTxt.setColor(mProgessTextColor);

        //画圆环内的文字
        //画文字时 需要考虑baseLine
        //RectF.centerX() - RectF.centerY() 得到文字中心的横坐标 与中心的纵坐标
        //在用绘制文字的 RectF的中心 计算 绘制文字的开始的 x y 坐标时，得到的baseLine在正中心的上方，不满足绘制标准的 坐标
        //解决方法: 文字绘制的文字中心坐标的基础上 + fontMetrics
        Paint.FontMetricsInt fontMetrics = paintTxt.getFontMetricsInt();
        // Centers the text vertically. Font top is negative and bottom positive relative to the
        // baseline, so subtracting them from the rect's top plus bottom and halving puts the glyph
        // box mid-rect. E.g. rect 0..100 with top -30 and bottom 8 gives (100 - 8 + 30) / 2 = 61.
        int baseline = (int) ((mRectF.bottom + mRectF.top - fontMetrics.bottom - fontMetrics.top) / 2);
        //绘制文字， 文字内容，绘制x像素位，绘制y像素位，画笔
        canvas.drawText("跳过", mRectF.centerX(), baseline, paintTxt);

    }

    //倒计时进度动画
    private ValueAnimator getValA(long total) {


        // Runs once from 0 to 100 with linear timing, so 5000 ms advances 20 units per second.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 100f);
        //动画的持续时长
        animator.setDuration(total);
        //动画的加减速插值器  这里为匀速
        animator.setInterpolator(new LinearInterpolator());
        //默认执行一次  ，可设置为重复执行，会导致 进度条重置从0 ~ 100 开始
        animator.setRepeatCount(0);

        return animator;
    }


    //计时开始 开始计时动画  这里设置了计时器的时长 可通过 动画的持续时长 开限制 计时器的时长
    public void startCountDown() {
        //匀速过程
        valueAnimator = getValA(mCountdownTime * 1000);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The String round trip yields the same float. It is then scaled to degrees and
                // truncated to int, e.g. 37.5 becomes 135.
                float currentValue = Float.parseFloat(String.valueOf(animation.getAnimatedValue()));
                //每当value的值改变时，均重新设置当前扫描的角度，并重新绘制图像
                mCurrentProgress = (int) (currentValue / 100 * 360);
                invalidate();
            }
        });
        valueAnimator.start();
        // Added after start(), which still works because the animation ends on a later frame.
        // end() also triggers it, so a skip through stopCountDown reports countDownFinished too.
        valueAnimator.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mListener != null) {
                    mListener.countDownFinished();
                }
            }
        });
    }


    //结束计时动画
    public void stopCountDown() {
        // end() jumps to the final value, so the ring empties and the finish listener runs at
        // once.
        valueAnimator.end();
    }

    //暂停动画
    public void pauseCountDown() {
        valueAnimator.pause();
    }

    //继续动画
    public void resumeCountDown() {
        valueAnimator.resume();
    }


    //动画监听器
    private CountDownView.OnCountDownFinishListener mListener;

    /**
     * 添加动画监听器
     **/
    public void setAddCountDownListener(CountDownView.OnCountDownFinishListener mListener) {
        this.mListener = mListener;
    }

    /**
     * desc 动画监听接口
     */
    public interface OnCountDownFinishListener {
        void countDownFinished();

    }


    /**
     * 工具类  sp转px
     */
    public static int sp2px(Context context, float spVal) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 10sp at scaledDensity
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
