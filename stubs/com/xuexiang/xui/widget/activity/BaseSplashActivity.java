// Stand-in for XUI (com.xuexiang.xui): a splash screen activity: shows an image full screen,
// waits getSplashDurationMillis() on the main looper, then calls onSplashFinished().
package com.xuexiang.xui.widget.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseSplashActivity extends AppCompatActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinish = this::onSplashFinished;
    private ImageView mSplashView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateActivity();
    }

    /** Builds the screen; called from onCreate. */
    protected abstract void onCreateActivity();

    /** Called once the splash time is over. */
    protected abstract void onSplashFinished();

    protected long getSplashDurationMillis() {
        return 2000;
    }

    /** Shows the drawable as the whole screen. */
    protected void initSplashView(int drawableRes) {
        mSplashView = new ImageView(this);
        mSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSplashView.setImageResource(drawableRes);
        setContentView(mSplashView);
    }

    /** Starts the wait; with the animation on, the image fades in over that time. */
    protected void startSplash(boolean enableAlphaAnimation) {
        if (enableAlphaAnimation && mSplashView != null) {
            AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(getSplashDurationMillis());
            mSplashView.startAnimation(animation);
        }
        mHandler.postDelayed(mFinish, getSplashDurationMillis());
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mFinish);
        super.onDestroy();
    }
}
