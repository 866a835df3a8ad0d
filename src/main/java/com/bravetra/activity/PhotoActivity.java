/*
 * Shows a single image file full screen on a black background: look() starts this activity with
 * the file path in the PHOTO_PATH extra, and onCreate hides the title and status bar, makes a bare
 * ImageView the whole content and has Glide load the file into it.
 */
package com.bravetra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows one photo full screen.
 */
public class PhotoActivity extends AppCompatActivity {

    /**
     * Opens the photo at path, a file of the album at savePath.
     */
    public static void look(Context context, String savePath, String path) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("PHOTO_PATH", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView);
        Glide.with(this).load(new File(getIntent().getStringExtra("PHOTO_PATH"))).into(imageView);
    }
}
