package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the ijkplayer video view of type-7 devices, a player that is not rebuilt here: it
 * plays nothing and its picture is a plain grey frame. Like the player, it reports through its
 * listeners later, posted to the main thread, never inside the call: start() reports prepared;
 * takePicture writes the frame as a picture at folder/name and reports 1 (taken), then 0 with
 * the path (saved); startRecordVideo writes the frame to folder/name and reports 0 (started),
 * stopRecordVideo reports 1 with the path (finished).
 */
public class IjkVideoView extends FrameLayout {

    public interface IVideoView {
        interface OnTookPictureListener {
            void onTookPicture(IjkVideoView ijkVideoView, int status, String path);
        }

        interface OnRecordVideoListener {
            void onRecordVideo(IjkVideoView ijkVideoView, int status, String path);
        }

        interface OnPreparedListener {
            void onPrepared(IjkVideoView ijkVideoView);
        }
    }

    private IVideoView.OnTookPictureListener onTookPictureListener;
    private IVideoView.OnRecordVideoListener onRecordVideoListener;
    private IVideoView.OnPreparedListener onPreparedListener;
    private boolean vrMode;
    private String recordPath;

    public IjkVideoView(Context context) {
        super(context);
    }

    public void setOnPreparedListener(IVideoView.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnTookPictureListener(IVideoView.OnTookPictureListener listener) {
        onTookPictureListener = listener;
    }

    public void setOnRecordVideoListener(IVideoView.OnRecordVideoListener listener) {
        onRecordVideoListener = listener;
    }

    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkVideoView.this);
                }
            }
        });
    }

    public void takePicture(String folder, String name, int width, int height, int quality) throws IOException {
        final String path = writeFrame(folder, name);
        reportPicture(1, path);
        reportPicture(0, path);
    }

    public void startRecordVideo(String folder, String name, int width, int height) throws IOException {
        recordPath = writeFrame(folder, name);
        reportRecord(0, recordPath);
    }

    public void stopRecordVideo() {
        if (recordPath != null) {
            reportRecord(1, recordPath);
            recordPath = null;
        }
    }

    public boolean isVrMode() {
        return vrMode;
    }

    public void setVrMode(boolean vrMode) {
        this.vrMode = vrMode;
    }

    private String writeFrame(String folder, String name) throws IOException {
        File file = new File(folder, name);
        Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }

    private void reportPicture(final int status, final String path) {
        post(new Runnable() {
            @Override
            public void run() {
                if (onTookPictureListener != null) {
                    onTookPictureListener.onTookPicture(IjkVideoView.this, status, path);
                }
            }
        });
    }

    private void reportRecord(final int status, final String path) {
        post(new Runnable() {
            @Override
            public void run() {
                if (onRecordVideoListener != null) {
                    onRecordVideoListener.onRecordVideo(IjkVideoView.this, status, path);
                }
            }
        });
    }
}
