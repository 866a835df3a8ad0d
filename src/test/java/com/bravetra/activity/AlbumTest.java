/*
 * Robolectric tests of the album screens: MediaActivity with its photo and video tabs, and the
 * single-kind MediaPhotoActivity and MediaVideoActivity, all run against files the test writes
 * into an "album" folder under the app's external files dir. Each test creates files with file()
 * and starts an activity on that folder. It waits through list() for a fragment's RecyclerView to
 * load the expected rows, then clicks views, idling the main looper after each click so posted
 * work runs. It then checks rows, files on disk, toasts, dialogs and started intents.
 */
package com.bravetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.R;
import com.bravetra.entity.Setting;
import com.bravetra.fragment.PhotoFragment;
import com.bravetra.fragment.VideoFragment;
import com.bravetra.view.CustomViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import melratro.vison.com.gps.activity.ControlActivity;

/** The album over a save folder the test fills. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;
    /**
     * Counts down by one minute for every file made, so files made earlier are newer: the first
     * gets now minus 60 s, the second now minus 120 s, and so on.
     */
    private long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        folder = new File(app.getExternalFilesDir(null), "album");
        folder.mkdirs();
        // Granting both storage permissions up front lets the album load without a request; the
        // denial test revokes them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Puts Setting back to its empty state, with names hidden, so one test's choices do not
        // reach the next.
        Setting.init(null, null, null, null, null, false);
    }

    private File file(String name, int size) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A size of zero writes an empty file, which the album deletes instead of listing.
            out.write(new byte[size]);
        }
        file.setLastModified(now -= 60_000);
        return file;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work the activity posted during start-up before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Started, then recreated as after a rotation: one fragment, the restored one, is shown. */
    private <T extends FragmentActivity> T recreated(Class<T> type, Intent intent) {
        // recreate() destroys and rebuilds the activity as a configuration change does, so its
        // fragments come back from saved state.
        T activity = Robolectric.buildActivity(type, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown += fragment.getId() == R.id.content_fl ? 1 : 0;
        }
        // Exactly one fragment in content_fl; a second would mean the activity added a fresh
        // fragment on top of the restored one.
        assertEquals(1, shown);
        return activity;
    }

    private MediaActivity media() {
        return start(MediaActivity.class, MediaActivity.intent(app, ControlActivity.class, folder.getPath()));
    }

    /** The fragment's list once it has loaded count rows. */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type, int count) throws Exception {
        RecyclerView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // If several fragments match, the last one found supplies the list.
                list = fragment.getView().findViewById(R.id.content_rv);
            }
        }
        // Rows load asynchronously, so this polls up to 100 times, 20 ms apart (about 2 s), idling
        // the looper so that posted results reach the adapter.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // RecyclerView binds view holders only after layout, so an 800 by 800 pass is needed
        // before row() can find positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Gives a null holder, and so a NullPointerException, for a position that was not laid
        // out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answerYes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Takes the newest dialog, so the confirm dialog must be the last one shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedListsPhotosNewestFirstAndDropsEmptyOnes() throws Exception {
        // Because of the falling timestamps, new.png is the newest and shows first; empty.jpg (0
        // bytes) and note.txt (not an image) are left out, which leaves 2 rows.
        file("new.png", 10);
        file("old.jpg", 10);
        File empty = file("empty.jpg", 0);
        file("note.txt", 10);
        MediaActivity activity = media();
        RecyclerView photos = list(activity, PhotoFragment.class, 2);
        assertEquals("new.png", text(row(photos, 0), R.id.name_tv));
        assertEquals("old.jpg", text(row(photos, 1), R.id.name_tv));
        // Names stay hidden unless Setting asks for them.
        assertEquals(View.GONE, row(photos, 0).findViewById(R.id.name_tv).getVisibility());
        assertFalse(empty.exists());
        ImageView thumbnail = row(photos, 1).findViewById(R.id.image_civ);
        // Thumbnails are decoded asynchronously, so this polls the same way list() does.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());

        ViewGroup tabs = activity.findViewById(R.id.tabStrip);
        assertTrue(tabs.getChildAt(0).isSelected());
        // Tapping the second tab moves the pager to page 1 and moves the selected state along with
        // it.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((CustomViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void deniedPermissionShowsToastAndCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaActivity activity = media();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // One denied permission out of the two is enough for the toast and the finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error! Please open permissions", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoTabShowsNameDateAndSize() throws Exception {
        file("clip.mp4", 1536);
        file("photo.jpg", 10);
        RecyclerView videos = list(media(), VideoFragment.class, 1);
        View row = row(videos, 0);
        assertEquals("clip.mp4", text(row, R.id.name_tv));
        // 1536 bytes is 1.5 times 1024, shown with two decimals as 1.50KB; photo.jpg stays out of
        // the video tab, hence a single row.
        assertEquals("1.50KB", text(row, R.id.file_size_tv));
        assertFalse(text(row, R.id.create_time_tv).isEmpty());
    }

    @Test
    public void editSelectAllAndDeleteWithYes() throws Exception {
        File a = file("a.jpg", 10);
        File b = file("b.jpg", 10);
        MediaActivity activity = media();
        RecyclerView photos = list(activity, PhotoFragment.class, 2);
        click(activity, R.id.edit_tv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.album_edit_layout).getVisibility());
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // In edit mode the pager refuses touches, so a swipe cannot change tabs during a
        // selection.
        assertFalse(activity.findViewById(R.id.mViewPager).onTouchEvent(down));   // paging locked

        click(activity, R.id.select_all_layout);
        click(activity, R.id.delete_layout);
        answerYes();
        assertFalse(a.exists() || b.exists());
        // The adapter drops the deleted rows, and leaving edit mode restores the button text.
        assertEquals(0, photos.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.album_edit_layout).getVisibility());
        assertEquals(app.getString(R.string.albumlibrary_edit), text(activity.getWindow().getDecorView(), R.id.edit_tv));
    }

    @Test
    public void shareNeedsASelectionAndSendsTheSelectedFiles() throws Exception {
        file("a.jpg", 10);
        file("b.jpg", 10);
        MediaActivity activity = media();
        list(activity, PhotoFragment.class, 2);
        click(activity, R.id.edit_tv);
        click(activity, R.id.share_layout);
        // Sharing with nothing selected only shows this toast, and no intent is started.
        assertEquals(app.getString(R.string.albumlibrary_please_select_the_file), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        click(activity, R.id.select_all_layout);
        click(activity, R.id.share_layout);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // Files are shared as content URIs rather than file paths.
        assertEquals("content", streams.get(0).getScheme());
    }

    @Test
    public void tapsOpenThePhotoAndThePlayerChosenByExtension() throws Exception {
        File photo = file("a.jpg", 10);
        File avi = file("b.avi", 10);
        File mp4 = file("c.mp4", 10);
        // The third argument is the class that tapped photos open; the mp4 case below shows that
        // it also opens mp4 videos.
        Setting.init(null, null, PhotoActivity.class, null, null);
        MediaActivity activity = media();
        row(list(activity, PhotoFragment.class, 1), 0).findViewById(R.id.image_civ).performClick();
        Intent look = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), look.getStringExtra("PHOTO_PATH"));

        // b.avi was made before c.mp4, so it is newer and sits at position 0.
        RecyclerView videos = list(activity, VideoFragment.class, 2);
        row(videos, 0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The avi goes to VideoPlayActivity with getPath, while the mp4 goes to the Setting class
        // with getAbsolutePath.
        assertEquals(avi.getPath(), play.getStringExtra("VIDEO_URL"));
        row(videos, 1).performClick();
        play = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(mp4.getAbsolutePath(), play.getStringExtra("VIDEO_URL"));
    }

    @Test
    public void backOpensTheReturnActivity() {
        MediaActivity activity = media();
        click(activity, R.id.img_back);
        // Back starts the return class that was passed to MediaActivity.intent, then finishes.
        assertEquals(ControlActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoAndVideoAlbumsListAndDeleteTheirOwnKind() throws Exception {
        File photo = file("a.jpg", 10);
        File video = file("b.mp4", 10);
        // Each single-kind album is checked after a recreate, which also applies the one-fragment
        // check.
        MediaPhotoActivity photos = recreated(MediaPhotoActivity.class, MediaPhotoActivity.intent(app, folder.getPath()));
        list(photos, PhotoFragment.class, 1);
        click(photos, R.id.edit_btn);
        click(photos, R.id.select_all_layout);
        click(photos, R.id.delete_layout);
        answerYes();
        assertFalse(photo.exists());
        assertEquals(View.GONE, photos.findViewById(R.id.album_edit_layout).getVisibility());

        MediaVideoActivity videos = recreated(MediaVideoActivity.class, MediaVideoActivity.intent(app, folder.getPath()));
        // The video album still lists b.mp4, so deleting in the photo album left videos alone.
        list(videos, VideoFragment.class, 1);
        click(videos, R.id.edit_btn);
        click(videos, R.id.select_all_layout);
        click(videos, R.id.delete_layout);
        answerYes();
        assertFalse(video.exists());
    }

    @Test
    public void settingAppliesLocaleAndShowsNames() throws Exception {
        file("a.jpg", 10);
        // The first argument sets the locale and the last one shows file names.
        Setting.init(Locale.CHINESE, null, null, null, null, true);
        MediaActivity activity = media();
        // The tab title comes from the Chinese resources.
        assertEquals("照片", ((TextView) ((ViewGroup) activity.findViewById(R.id.tabStrip)).getChildAt(0)).getText());
        assertEquals(View.VISIBLE, row(list(activity, PhotoFragment.class, 1), 0).findViewById(R.id.name_tv).getVisibility());
    }

    @Test
    public void fileSizeUnits() {
        assertEquals("0B", VideoFragment.getFileSize(0));
        // Below 1024 bytes the value still gets two decimals; only zero prints as 0B.
        assertEquals("512.00B", VideoFragment.getFileSize(512));
        assertEquals("1.50KB", VideoFragment.getFileSize(1536));
        // 5L << 20 is 5 × 1024², and 3L << 29 is 1.5 × 1024³.
        assertEquals("5.00MB", VideoFragment.getFileSize(5L << 20));
        assertEquals("1.50GB", VideoFragment.getFileSize(3L << 29));
    }
}
