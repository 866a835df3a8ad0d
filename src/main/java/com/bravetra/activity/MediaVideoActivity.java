/*
 * Shows a single video fragment in a content container, with an edit button that toggles an edit
 * mode held in the button's Boolean tag. onCreate sets up the window, the layout and the save path
 * from the intent, wires the buttons in initView, then attaches or reuses the fragment in
 * addFragment. The click handlers read the fragment field, which addFragment assigns before
 * onCreate returns and so before any click can arrive. cancelEdit puts the button, the fragment
 * and the edit layout back into normal mode.
 */
package com.bravetra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bravetra.R;
import com.bravetra.fragment.VideoFragment;

public class MediaVideoActivity extends AppCompatActivity {

    LinearLayout albumEditLayout;
    private VideoFragment videoFragment;
    private Button editBtn;
    private ImageButton backBtn;
    private String savePath;

    public static Intent intent(Context context, String savePath){
        Intent intent = new Intent(context, MediaVideoActivity.class);
        intent.putExtra("MEDIA_PATH", savePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_media_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // Reads the path the static intent builder stored under MEDIA_PATH; it is null when the
        // extra is absent.
        savePath = intent.getStringExtra("MEDIA_PATH");
        setSavePath(savePath);

        initView();

        addFragment();
    }

    private void addFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreate the fragment manager has already restored the fragment: that one is
        // kept and flagged again, not joined by a second one.
        videoFragment = (VideoFragment) fragmentManager.findFragmentById(R.id.content_fl);
        boolean restored = videoFragment != null;
        if (!restored) {
            videoFragment = new VideoFragment();
        }
        // The flag is set before the early return so both a restored and a new fragment receive
        // it.
        videoFragment.setVideoActivity(true);
        if (restored) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content_fl, videoFragment);
        transaction.commit();
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    private void initView() {
        albumEditLayout = findViewById(R.id.album_edit_layout);

        editBtn = findViewById(R.id.edit_btn);
        // Starting the tag at false keeps the unboxing cast in the click handler from meeting
        // null. For example, a first click flips false to true, shows the cancel text, puts the
        // fragment into edit mode and shows the edit layout.
        editBtn.setTag(false);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only finishes; this screen has no return activity.
                finish();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isEdit = !((boolean)editBtn.getTag());
                editBtn.setTag(isEdit);
                if(isEdit){
                    //edit status
                    editBtn.setText(getText(R.string.albumlibrary_cancel));
                    videoFragment.setEdit(true);
                }else {
                    editBtn.setText(getText(R.string.albumlibrary_edit));
                    //normal status
                    videoFragment.setEdit(false);

                }
                albumEdit(isEdit);
            }
        });
    }

    public void albumEdit(boolean flag) {
        // GONE rather than INVISIBLE, so the hidden layout takes no space.
        if (flag) {
            albumEditLayout.setVisibility(View.VISIBLE);
        } else {
            albumEditLayout.setVisibility(View.GONE);
        }
    }

    public LinearLayout getAlbumEditLayout() {
        return albumEditLayout;
    }

    /**
     * Forces normal mode whatever the tag currently holds, and resets the tag so the next click
     * enters edit mode.
     */
    public void cancelEdit(){
        //normal
        editBtn.setTag(false);
        editBtn.setText(getText(R.string.albumlibrary_edit));
        videoFragment.setEdit(false);

        albumEdit(false);

    }
}
