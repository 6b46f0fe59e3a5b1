/*
 * Launch screen that chooses between a privacy/permission screen, a splash ad and a native-ad
 * fallback, then opens AppActivity. onCreate records the first launch. On Android 6.0+ it either
 * sends the user to ProtocolActivity or asks for runtime permissions, whose result leads to
 * fetchSplashAd; older versions fetch the ad directly. A failed splash ad falls back to
 * loadNative, which shows a custom layout with a CountDownView, while a failed or slow native ad
 * jumps straight to AppActivity. The mCanJump flag, set in onResume and cleared in onPause, makes
 * next() wait until this screen is in front before leaving.
 */
package org.cocos2dx.javascript.oppoAD;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.umeng.analytics.MobclickAgent;
import com.zhuoqu.qiqiaobanshijie.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.protocol.ProtocolActivity;
import org.cocos2dx.javascript.utils.PermissionUtil;
import org.cocos2dx.javascript.utils.SharedInfoService;

public class SplashActivity extends Activity implements ISplashAdListener {

    private static final String TAG = "调试";
    /**
     * In milliseconds; used both as the splash fetch timeout and as the delay after which
     * loadNative gives up.
     */
    private static final int FETCH_TIME_OUT = 3 * 1000;
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * True while a native ad request is pending; the timeout runnable in loadNative jumps only
     * while it is still true.
     */
    private boolean request = false;
    /**
     * Taken from the "lxlloppo" preferences in onCreate: true until this activity's first run
     * writes false. firstAD_big and firstAD_native copy it.
     */
    public static boolean first;
    public static boolean firstAD_big;
    public static boolean firstAD_native;
    /**
     * When true, jumpToAppactivity only finishes this screen without starting AppActivity; it is
     * reset to false after every jump.
     */
    public static boolean isActivity;

    private static final String APP_TITLE = "七巧板世界";
    private static final String APP_DESC = "做最好的七巧板";



    //需要申请的权限
    private final List<String> mNeedRequestPMSList = new ArrayList<>();

    private SplashAd mSplashAd;


    /**
     * 是否可以跳转到主界面，在onResume中置为true，在onPause中置为false
     */
    private boolean mCanJump = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window may draw into the display
        // cutout on Android 9+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        View decorView = getWindow().getDecorView();//沉浸式全屏
        // Hides the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them only
        // briefly, without clearing the flags.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);


        first = getSharedPreferences("lxlloppo",MODE_PRIVATE).getBoolean("launch",true);
        firstAD_native = firstAD_big = first;
        if(first){
            SharedPreferences.Editor editor = getSharedPreferences("lxlloppo",MODE_PRIVATE).edit();
            //标记为非首次启动

            editor.putBoolean("launch", false);

            editor.apply();
        }

        //Android 6.0 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedInfoService service = SharedInfoService.getInstance(SplashActivity.this);

            String action = getIntent().getAction();

            // Only intents carrying an action go through the protocol/permission gate. An intent
            // without an action goes straight to the permission request.
            if (action != null) {
                boolean pmsGranted = PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS);
                boolean isArgeedProtocol = service.getIsAgreeProtocol();
                // Any missing permission from PermissionUtil.PERMISSIONS, or no recorded
                // agreement, hands off to ProtocolActivity and ends this screen without fetching
                // an ad.
                if (!pmsGranted || !isArgeedProtocol) {
                    //处理协议隐私界面
                    Intent intent = new Intent(SplashActivity.this, ProtocolActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    //申请必须权限
                    checkAndRequestPermissions();
                }
            } else {
                //申请必须权限
                checkAndRequestPermissions();
            }
        } else {
            //直接拉取广告
            fetchSplashAd();
        }
    }

    /**
     * Repeats the gate from onCreate because it is also reached from the permission result and on
     * pre-6.0 devices. When the gate passes, it builds the SplashAd with this activity as
     * listener. Any exception while building it falls back to the native ad.
     */
    private void fetchSplashAd() {
        SharedInfoService service = SharedInfoService.getInstance(SplashActivity.this);

        String action = getIntent().getAction();

        if (action != null) {
            boolean pmsGranted = PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS);
            boolean isArgeedProtocol = service.getIsAgreeProtocol();
            if (!pmsGranted || !isArgeedProtocol) {
                //处理协议隐私界面
                Intent intent = new Intent(SplashActivity.this, ProtocolActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }

        try {
            //开屏PID
            String posId = "YOUR_SPLASH_POS_ID";
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(FETCH_TIME_OUT)
                    //标题和描述
                    .setTitle(APP_TITLE)
                    .setDesc(APP_DESC)
                    .build();
            Log.e(TAG, "加载开屏");
            mSplashAd = new SplashAd(this, posId, this, splashAdParams);
        } catch (Exception e) {
            Log.e(TAG, "开屏", e);
            loadNative();

        }
    }

    /**
     * Two-step gate: a call with mCanJump false only arms it, and the jump happens on the next
     * call. If the ad is dismissed while resumed, onResume has already set the flag, so it jumps
     * at once. If dismissed while paused, this call arms it and the following onResume calls
     * next() again and jumps.
     */
    private void next() {
        if (mCanJump) {
            jumpToAppactivity();
        } else {
            mCanJump = true;
        }
    }



    @Override
    public void onAdShow() {
        Log.d(TAG, "onAdShow");
    }

    @Override
    public void onAdFailed(int i, String s) {
        Log.e(TAG, "onAdFailed code:" + i + ", errMsg=" + s);
        loadNative();
    }

    /**
     * This overload and onAdShow(String) do nothing; only onAdFailed(int, String) starts the
     * native fallback.
     */
    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdShow(String s) {

    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "onAdClick");
    }

    @Override
    public void onAdDismissed() {
        Log.d(TAG, "onAdDismissed");
        next();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause during which next() armed the flag, resuming completes the jump; a first
        // resume only arms it.
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
        AppActivity.ActivityName = getLocalClassName();
    }

    @Override
    protected void onDestroy() {
        // Either ad may be null: mSplashAd when the protocol screen took over, mNativeAdvanceAd
        // when the splash ad never failed.
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
        }
        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.destroyAd();
        }

        super.onDestroy();
    }


    //原生广告
    NativeAd mNativeAdvanceAd;
    INativeAdData mINativeAdData;
    /**
     * Requests a native ad and arms a FETCH_TIME_OUT timeout. Success shows it through showNative,
     * and failure or error jumps to AppActivity. If nothing has cleared request after 3 s, the
     * Handler jumps instead.
     */
    private void loadNative() {
        //原生开屏PID
        String posId = "YOUR_NATIVE_POS_ID";
        mNativeAdvanceAd = new NativeAd(this, posId, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                //广告拉取成功，取第一条广告数据
                if (list != null && list.size() > 0) {
                    // A null or empty list changes nothing, so request stays true and the timeout
                    // jumps after 3 s.
                    mINativeAdData = list.get(0);
                    request = false;
                    Log.e(TAG, "原生开屏 成功");
                    showNative();
                    // Sent only on the first launch, and only while isActivity is false.
                    if(first&&!isActivity)MobclickAgent.onEvent(SplashActivity.this,"new_user_1st_openad");

                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                //广告请求失败通知
                Log.e(TAG, "原生开屏 失败：" + nativeAdError);
                request = false;
                jumpToAppactivity();
            }

            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                Log.e(TAG, "原生开屏 错误：" + nativeAdError);
                request = false;
                jumpToAppactivity();
            }
        });

        // 拉取广告
        mNativeAdvanceAd.loadAd();
        // Each callback clears this flag, so once a result has arrived the delayed runnable does
        // nothing.
        request = true;

        //超时仍未返回则直接跳转
        new Handler().postDelayed(() -> {
            if (request) {
                jumpToAppactivity();
            }
        },FETCH_TIME_OUT);

    }

    /**
     * Swaps in the native ad layout and fills the image, description and button from
     * mINativeAdData. It starts a 5 s CountDownView whose end calls next() and reports the
     * impression on the container. Null data goes straight to AppActivity.
     */
    private void showNative() {
        Log.e(TAG, "showNative: 展示原生开屏");
        if (mINativeAdData != null) {
            //展示广告
            setContentView(R.layout.activity_splash_native);
            //图片显示
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                showImage(mINativeAdData.getImgFiles().get(0).getUrl(), findViewById(R.id.sp_image));
            }
            //描述文本
            TextView desc = findViewById(R.id.sp_desc);
            //倒计时view，业务方可自行设定样式
            CountDownView countDownView = findViewById(R.id.countDownView3);
            //点击按钮
            Button button = findViewById(R.id.sp_button);

            desc.setText(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
            countDownView.setCountdownTime(5);
            countDownView.startCountDown();
            countDownView.setAddCountDownListener(() -> next());
            countDownView.setOnClickListener(v -> {
                // Ending the animation early runs the finish listener and therefore next(), which
                // makes the countdown a skip button.
                countDownView.stopCountDown();
            });
            button.setText(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");

            //业务方可在按钮视图或者整个广告区域监听，实现广告点击跳转
            //点击按钮跳转
            button.setOnClickListener(v -> {
                Log.e(TAG, " 开屏原生 点击");
                // The button and the whole container both forward to onAdClick with the tapped
                // view.
                mINativeAdData.onAdClick(v);
            });

            //点击广告整区域，跳转
            findViewById(R.id.spash_ad_container).setOnClickListener(v -> {
                Log.e(TAG, " 开屏原生 点击");
                mINativeAdData.onAdClick(v);
            });

            //上报广告曝光
            mINativeAdData.onAdShow(findViewById(R.id.spash_ad_container));

        } else {
            //无广告数据时，直接跳过
            jumpToAppactivity();
        }
    }

    private void showImage(String url, final ImageView img) {
        //利用glide加载图片
        try {
            //显示图片
            Glide.with(this).load(url).into(img);
        } catch (Exception ex) {
            // Load errors are only logged, and the ad is shown without its picture.
            Log.e(TAG, "loadImg Exception", ex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回与home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Consuming the key keeps back from leaving the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collects each permission not yet granted: READ_PHONE_STATE only below Android 10, plus
     * storage and fine location. With none missing it fetches the ad at once; otherwise the answer
     * returns through onRequestPermissionsResult.
     */
    private void checkAndRequestPermissions() {
        // Android 10 及以上不申请 READ_PHONE_STATE
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (mNeedRequestPMSList.size() == 0) {
            //权限都已经有了，那么直接调用SDK
            fetchSplashAd();
        } else {
            //请求权限方法
            ActivityCompat.requestPermissions(this, mNeedRequestPMSList.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both branches initialise the ad SDK, and the callbacks only log. fetchSplashAd runs
        // right after init returns, not from onSuccess. Only hasNecessaryPMSGranted picks the
        // branch, so denied storage or location still lead to the ad.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            if (hasNecessaryPMSGranted()) {
                String appId = "YOUR_OPPO_APP_ID";
                //debug写false可以关闭调试模式
                InitParams initParams = new InitParams.Builder().setDebug(false).build();

                //同意权限后进行sdk初始化， 拉取广告
                MobAdManager.getInstance().init(this, appId, initParams, new IInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "IInitListener onSuccess");
                    }

                    @Override
                    public void onFailed(String s) {
                        Log.e(TAG, "IInitListener onFailed");
                    }
                });
                fetchSplashAd();
            } else {
                //没有同意权限时也初始化SDK
                String appId = "YOUR_OPPO_APP_ID";
                //debug写false可以关闭调试模式
                InitParams initParams = new InitParams.Builder().setDebug(false).build();

                //初始化后直接进入主界面
                MobAdManager.getInstance().init(this, appId, initParams, new IInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "IInitListener onSuccess");
                    }

                    @Override
                    public void onFailed(String s) {
                        Log.e(TAG, "IInitListener onFailed");
                    }
                });
                jumpToAppactivity();
            }
        }
    }

    /**
     * On Android 10+ always true. Below that only READ_PHONE_STATE counts, e.g. storage denied but
     * phone state granted returns true.
     */
    private boolean hasNecessaryPMSGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void jumpToAppactivity() {
        if(!isActivity)startActivity(new Intent(SplashActivity.this, AppActivity.class));

        finish();
        isActivity=false;
    }
}
