/*
 * Plays one video full screen: callers build the launching intent with intent(), which puts the
 * path in the VIDEO_URL extra, and start it themselves. onCreate hides the title and status bar,
 * centres a full-width VideoView in a FrameLayout, attaches the platform playback controls and
 * starts playing that path.
 */
package com.bravetra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at "VIDEO_URL" with the platform's VideoView.
 */
public class VideoPlayActivity extends AppCompatActivity {

    public static Intent intent(Context context, String path) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("VIDEO_URL", path);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout root = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        // The wrapped height lets the view take the video's proportions, and the centre gravity
        // keeps the picture in the middle of the screen.
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("VIDEO_URL"));
        videoView.start();
    }
}
