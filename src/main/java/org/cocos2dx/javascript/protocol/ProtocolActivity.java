/*
 * Shows the consent screen only while no consent is stored. With consent already saved, it goes
 * straight back to SplashActivity. Otherwise agree saves consent through SharedInfoService and
 * returns to SplashActivity, and refuse only finishes this screen.
 */
package org.cocos2dx.javascript.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zhuoqu.qiqiaobanshijie.nearme.gamecenter.R;

import org.cocos2dx.javascript.oppoAD.SplashActivity;
import org.cocos2dx.javascript.utils.SharedInfoService;

/**
 * 用户协议与隐私政策：同意后回到开屏页申请权限，不同意则退出
 */
public class ProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedInfoService service = SharedInfoService.getInstance(this);
        // The flag is read on every onCreate, so saved consent skips setContentView and the
        // buttons entirely.
        if (service.getIsAgreeProtocol()) {
            //已同意协议，缺少的是权限
            backToSplash();
            return;
        }
        setContentView(R.layout.activity_protocol);
        findViewById(R.id.agree).setOnClickListener(v -> {
            // Saved before leaving, so a later onCreate here takes the early return.
            service.setIsAgreeProtocol(true);
            backToSplash();
        });
        findViewById(R.id.refuse).setOnClickListener(v -> finish());
    }

    //显式 Intent 不带 action，开屏页直接进入权限检查
    private void backToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
