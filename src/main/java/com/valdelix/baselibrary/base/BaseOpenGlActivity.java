package com.valdelix.baselibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Base of the video screens: the video area (the SDK's picture, or mjVideoView for type-7
 * devices) with the screen's own layout, contentView, on top of it. It starts the video through
 * FHSDK and hands each SDK callback to onCbData on the main thread.
 */
public class BaseOpenGlActivity extends AppCompatActivity {

    public View contentView;
    public IjkVideoView mjVideoView;
    private FrameLayout rootView;
    private View[] mjHideViews = new View[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootView = new FrameLayout(this);
        mjVideoView = new IjkVideoView(this);
        rootView.addView(mjVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(rootView);

        FHSDK.startPlay(BaseApplication.SAVE_PATH, new FHSDK.CallBack() {
            @Override
            public void onCbData(final int what, final byte[] data, final int array) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseOpenGlActivity.this.onCbData(what, data, array);
                    }
                });
            }
        });
        // Type-7 devices show their video in mjVideoView, which hides the placeholders once it
        // plays.
        if (PlayInfo.udpDevType == 7) {
            mjVideoView.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
                @Override
                public void onPrepared(IjkVideoView ijkVideoView) {
                    for (View view : mjHideViews) {
                        view.setVisibility(View.GONE);
                    }
                }
            });
            mjVideoView.start();
        }
    }

    /**
     * Puts the screen's layout on top of the video area; it becomes contentView.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentView = getLayoutInflater().inflate(layoutResID, rootView, false);
        rootView.addView(contentView);
    }

    /**
     * An SDK callback (SwitchType.CB_DATA_*), on the main thread.
     */
    public void onCbData(int what, byte[] data, int array) {
    }

    /**
     * The views (progress bar, placeholder background) to hide when the type-7 view shows video.
     */
    public void setMJHideView(View... views) {
        mjHideViews = views;
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FHSDK.stopPlay();
    }
}
