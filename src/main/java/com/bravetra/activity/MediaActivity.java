/*
 * Hosts a two-page pager holding a photo fragment and a video fragment under a tab strip, and runs
 * one edit mode over whichever page is showing. The static intent builders store a save path and,
 * optionally, a return activity's class name as extras. onCreate reads those extras back, applies
 * the configured locale and requests storage permissions. Only a granted request sets the layout
 * and calls initView. The edit button's Boolean tag holds the mode, and each toggle or cancelEdit
 * updates the button text, pager paging, the edit layout and the current page's fragment together.
 */
package com.bravetra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravetra.R;
import com.bravetra.entity.Setting;
import com.bravetra.fragment.PhotoFragment;
import com.bravetra.fragment.VideoFragment;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.bravetra.view.CustomViewPager;
import com.bravetra.view.NavigationTabStrip;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MediaActivity extends AppCompatActivity {

    private String savePath;
    private String returnActivity;

    private TextView editTv;
    private NavigationTabStrip tabStrip;
    private CustomViewPager viewPager;
    private LinearLayout albumEditLayout;
    private ImageView imageBack;
    private PhotoFragment photoFragment;
    private VideoFragment videoFragment;

    /**
     * This overload passes a null return class, so the intent carries no RETURN_ACTIVITY extra and
     * back only finishes.
     */
    public static Intent intent(@NonNull Context context, @Nullable String savePath) {
        return intent(context, null, savePath);
    }

    public static Intent intent(@NonNull Context context, @Nullable Class<? extends Activity> returnInstance, @Nullable String savePath) {
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra("MEDIA_PATH", savePath);
        // Only the class name string is stored, and onBackPressed turns it back into a class with
        // Class.forName.
        if (returnInstance != null) {
            intent.putExtra("RETURN_ACTIVITY", returnInstance.getName());
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set; here the layout is only
        // set later, inside the permission callback.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        savePath = intent.getStringExtra("MEDIA_PATH");
        returnActivity = intent.getStringExtra("RETURN_ACTIVITY");

        // A non-null Setting.locale replaces the resources' locale before any layout is inflated,
        // so the tab titles and edit texts loaded afterwards come from that locale.
        if (Setting.locale != null) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = Setting.locale;
            res.updateConfiguration(conf, dm);
        }

        // The consumer gets a single Boolean for both permissions, true only when all are granted,
        // and it is observed on the main thread because it inflates views. A denial or an error
        // shows the same toast and finishes, so initView never runs and the view fields stay null.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            setContentView(R.layout.activity_media);
                            initView();
                        } else {
                            Toast.makeText(MediaActivity.this, "Error! Please open permissions", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(MediaActivity.this, "Error! Please open permissions", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

    /**
     * The superclass is not called and the activity always finishes. When a return class name was
     * passed, that activity is started first; an unresolvable name only prints the stack trace.
     */
    @Override
    public void onBackPressed() {
        if (!ObjectUtils.isEmpty(returnActivity)) {
            try {
                Class retActivity = Class.forName(returnActivity);
                startActivity(new Intent(MediaActivity.this, retActivity));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        finish();
    }

    private void initView(){

        tabStrip = findViewById(R.id.tabStrip);
        tabStrip.setTitles(new int[]{R.string.albumlibrary_title_photo, R.string.albumlibrary_title_video});

        viewPager = findViewById(R.id.mViewPager);
        albumEditLayout = findViewById(R.id.album_edit_layout);

        editTv = findViewById(R.id.edit_tv);
        // The tag starts as false so the unboxing cast in the edit click handler never meets a
        // null tag.
        editTv.setTag(false);

        imageBack = findViewById(R.id.img_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getItem creates each fragment once and keeps it in a field so the edit handlers can
        // reach it directly. getCount limits the pager to positions 0 and 1, matching the two tab
        // titles.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                Fragment fragment = null;
                switch (position) {
                    case 0:
                        if (photoFragment == null) {
                            photoFragment = new PhotoFragment();
                        }
                        fragment = photoFragment;
                        break;
                    case 1:
                        if (videoFragment == null) {
                            videoFragment = new VideoFragment();
                        }
                        fragment = videoFragment;
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        tabStrip.setViewPager(viewPager,0);
        //receive the edit event
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a false tag gives isEdit true, so the text becomes the cancel string,
                // paging is turned off and the edit layout shows. The current fragment then gets
                // setEdit(true) and setListener, and true is stored back in the tag. The next
                // click reverses each step.
                boolean isEdit = !((boolean)editTv.getTag());

                if(isEdit){
                    //edit status
                    editTv.setText(getText(R.string.albumlibrary_cancel));
                    viewPager.setPagingEnabled(false);
                }else {
                    //normal status
                    editTv.setText(getText(R.string.albumlibrary_edit));
                    viewPager.setPagingEnabled(true);
                }

                albumEdit(isEdit);

                // Only the fragment on the current page is told: page 0 is the photo fragment, and
                // any other page is the video fragment.
                if(viewPager.getCurrentItem() == 0){

                    photoFragment.setEdit(isEdit);
                    photoFragment.setListener();
                }else {
                    videoFragment.setEdit(isEdit);
                    videoFragment.setListener();
                }

                editTv.setTag(isEdit);
            }
        });

    }

    /**
     * edit layout show and hide
     */
    public void albumEdit(boolean flag){
        if(flag) {
            albumEditLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden layout takes no space.
            albumEditLayout.setVisibility(View.GONE);
        }
    }

    public LinearLayout getAlbumEditLayout(){
        return albumEditLayout;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Forces normal mode whatever the tag holds, mirroring the handler's false branch. It needs
     * initView to have run, since it uses the view fields.
     */
    public void cancelEdit(){

        editTv.setText(getText(R.string.albumlibrary_edit));
        viewPager.setPagingEnabled(true);

        albumEdit(false);

        if(viewPager.getCurrentItem() == 0){
            photoFragment.setEdit(false);
            photoFragment.setListener();
        }else {
            videoFragment.setEdit(false);
            videoFragment.setListener();
        }

        editTv.setTag(false);
    }

}
