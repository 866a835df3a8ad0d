/*
 * Sends photo, video-recording, image-direction and VR-mode commands for the connected camera,
 * choosing a path from the static device type and transport mode in PlayInfo. Most device types
 * flag a shot in FHSDK and then have BaseApplication send a UDP or TCP command, or a text TCP
 * command carrying a time stamp. Device type 7 instead works through the activity's mjVideoView
 * player. The stop call of a recording relies on the output path and audio recorder that the
 * preceding start left in static fields. Results reach the caller through the three listener
 * interfaces at the end.
 */
package com.valdelix.baselibrary.utils;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.Interface.MyMediaCodec;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.base.BaseOpenGlActivity;
import com.valdelix.baselibrary.connect.ReceiveImageUtils;
import com.valdelix.baselibrary.opengles.GLFrameRenderer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * 通用控制功能
 */

public class FunctionUtils {

    /**
     * Path of the MP4 started by record. It is set on start, used on stop to refresh the media
     * store, then cleared.
     */
    private static String videoFilePath;
    /**
     * Created on the first recording that asks for audio and reused after that. Stop calls
     * stopRecording on it whenever it exists, even when the current recording had no audio.
     */
    private static AudioRecordUtils audioRecordUtils;

    /**
     * 摄影
     */
    public static void photograph(final BaseOpenGlActivity activity, final OnPhotographListener listener) {
        //解码方式拍照
        if (ReceiveImageUtils.isEnabled()) {
            // The listener hears success as soon as the receiver is started and the shot flagged,
            // without waiting for an image file.
            ReceiveImageUtils receiveImageUtils = new ReceiveImageUtils(null);
            receiveImageUtils.setRead(false);
            receiveImageUtils.start();
            FHSDK.setShotOn();
            if (null != listener) {
                listener.onSuccess();
            }
        } else {
            //判断机型
            if (PlayInfo.udpDevType == 1 || PlayInfo.udpDevType == 2 ||
                    PlayInfo.udpDevType == 6 || PlayInfo.udpDevType == 8 ||
                    PlayInfo.udpDevType == 9 || PlayInfo.udpDevType == 10) {
                // For these six device types the shot is flagged, and the capture command goes by
                // UDP when transMode is 0 and by TCP for any other value. Device types outside
                // every listed branch do nothing and never call the listener.
                FHSDK.setShotOn();
                if (PlayInfo.transMode == 0) {
                    BaseApplication.getInstance().udpStartPhoto();
                } else {
                    BaseApplication.getInstance().tcpStartPhoto();
                }
                if (null != listener) {
                    listener.onSuccess();
                }
            } else if (PlayInfo.udpDevType == 4 || PlayInfo.udpDevType == 5) {
                FHSDK.setShotOn();
                // The command is "photo", two spaces, a 14-digit local time from the
                // yyyyMMddHHmmss pattern, then CRLF.
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String strTime = timeFormat.format(new Date());
                BaseApplication.getInstance().writeTCPCmd("photo  " + strTime + "\r\n");
                if (null != listener) {
                    listener.onSuccess();
                }
            } else if (PlayInfo.udpDevType == 7) {
                try {
                    // Device type 7 saves the picture through the player into a folder under
                    // SAVE_PATH. Any exception from building the names or taking the picture is
                    // printed and swallowed, and the listener is not called.
                    String folder = FileUtils.createMjImageDir(BaseApplication.SAVE_PATH);
                    String imageName = FileUtils.createMjImageFileName();
                    LogUtils.i(folder, imageName);
                    activity.mjVideoView.takePicture(folder, imageName, -1, -1, 1);
                    activity.mjVideoView.setOnTookPictureListener(new IjkVideoView.IVideoView.OnTookPictureListener() {
                        @Override
                        public void onTookPicture(IjkVideoView ijkVideoView, int status, String path) {
                            // The callback branches on status: 1 calls onSuccess, 0 carries the
                            // saved path and refreshes it in the media store, and a negative value
                            // logs an error. Any other value is ignored.
                            if (status == 1) {
                                if (null != listener) {
                                    listener.onSuccess();
                                }
//                        成功
                            } else if (status == 0) {
                                if (!ObjectUtils.isEmpty(path)) {
                                    FileUtils.refreshMediaFile(activity, new File(path));
                                }
                                LogUtils.i("已拍摄：" + path);
                            } else if (status < 0) {
                                LogUtils.e("拍照发生错误");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 录像
     */
    public static void record(final BaseOpenGlActivity activity, boolean isNeedAudio, boolean isStart, final OnRecordListener onRecordListener) {
        // Device type 7 records through the player. An exception on start is printed and
        // swallowed, and the outcome arrives only through the listener set below.
        if (7 == PlayInfo.udpDevType) {
            if (isStart) {
                String folder = FileUtils.createMjVideoDir(BaseApplication.SAVE_PATH);
                String videoName = FileUtils.createMjVideoFileName();
                try {
                    activity.mjVideoView.startRecordVideo(folder, videoName, -1, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.mjVideoView.stopRecordVideo();
            }
            // The listener is replaced on every call. Status 0 calls onStart, a positive status
            // refreshes the saved file and calls onStop, and a negative one logs an error.
            activity.mjVideoView.setOnRecordVideoListener(new IjkVideoView.IVideoView.OnRecordVideoListener() {
                @Override
                public void onRecordVideo(IjkVideoView ijkVideoView, int status, String path) {
                    if (status < 0) {
                        LogUtils.e("录像发生错误");
                    } else if (status == 0) {
                        if (null != onRecordListener) {
                            onRecordListener.onStart();
                        }
                    } else {
                        if (!ObjectUtils.isEmpty(path)) {
                            FileUtils.refreshMediaFile(activity, new File(path));
                        }
                        if (null != onRecordListener) {
                            onRecordListener.onStop();
                        }
                    }
                }
            });
        } else if (PlayInfo.udpDevType != 0) {
            // Any other nonzero device type records locally through FHSDK. Device type 0 matches
            // no branch, so nothing happens.
            if (isStart) {
                videoFilePath = null;
                videoFilePath = FileUtils.createVideoFile(BaseApplication.SAVE_PATH);
                int width, height, fps;
                // Frame size and rate passed to the MP4 recorder: type 1 gives 720x576 at 25 fps,
                // type 9 gives 1920x1080 at 20 fps, and every other type gives 1280x720 at 25 fps.
                if (PlayInfo.udpDevType == 1) {
                    width = 720;
                    height = 576;
                    fps = 25;
                } else if (PlayInfo.udpDevType == 9) {
                    width = 1920;
                    height = 1080;
                    fps = 20;
                } else {
                    width = 1280;
                    height = 720;
                    fps = 25;
                }
                // Audio, the device command and onStart happen only when the local MP4 recording
                // starts. When it returns false the call ends silently, with videoFilePath still
                // set.
                if (FHSDK.startLocalRecordMP4Ex(PlayInfo.userID, width, height, fps, videoFilePath)) {
                    if (isNeedAudio) {
                        if (audioRecordUtils == null) {
                            audioRecordUtils = new AudioRecordUtils();
                        }
                        audioRecordUtils.startRecording();
                    }
                    //判断机型
                    if (PlayInfo.udpDevType == 1 || PlayInfo.udpDevType == 2 ||
                            PlayInfo.udpDevType == 6 || PlayInfo.udpDevType == 8 ||
                            PlayInfo.udpDevType == 9 || PlayInfo.udpDevType == 10) {
                        if (PlayInfo.transMode == 0) {
                            BaseApplication.getInstance().udpStartRecord();
                        } else {
                            BaseApplication.getInstance().tcpStartRecord();
                        }
                    } else if (PlayInfo.udpDevType == 4 || PlayInfo.udpDevType == 5) {
                        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        String strTime = timeFormat.format(new Date());
                        // Types 4 and 5 get "begin" plus the same 14-digit time stamp on start,
                        // and "end" on stop.
                        BaseApplication.getInstance().writeTCPCmd("begin " + strTime + "\r\n");
                    }
                    if (null != onRecordListener) {
                        onRecordListener.onStart();
                    }
                }
            } else {
                // Stop runs whether or not a start succeeded, in this order: device stop command,
                // local MP4 stop, audio stop, onStop, then the media-store refresh. The refresh
                // therefore comes after stopLocalRecordMP4Ex has been called.
                if (PlayInfo.udpDevType == 1 || PlayInfo.udpDevType == 2 ||
                        PlayInfo.udpDevType == 6 || PlayInfo.udpDevType == 8 ||
                        PlayInfo.udpDevType == 9 || PlayInfo.udpDevType == 10) {
                    if (PlayInfo.transMode == 0) {
                        BaseApplication.getInstance().udpStopRecord();
                    } else {
                        BaseApplication.getInstance().tcpStopRecord();
                    }
                } else if (PlayInfo.udpDevType == 4 || PlayInfo.udpDevType == 5) {
                    BaseApplication.getInstance().writeTCPCmd("end\r\n");
                }
                //停止本地录像
                FHSDK.stopLocalRecordMP4Ex();
                if (audioRecordUtils != null) {
                    audioRecordUtils.stopRecording();//停止录音
                }
                if (null != onRecordListener) {
                    onRecordListener.onStop();
                }

                if (!ObjectUtils.isEmpty(videoFilePath)) {
                    FileUtils.refreshMediaFile(activity, new File(videoFilePath));
                }

                // Cleared so that a later stop without a start has no path to refresh.
                videoFilePath = null;
            }
        }
    }

    /**
     * 切换方向
     */
    public static void switchRev() {
        // Flips PlayInfo.mirror and sends a one-byte UDP command chosen by the new state, 0x02 for
        // true and 0x01 for false. For example, a mirror that was false becomes true and sends
        // 0x02.
        boolean isSwitch = !PlayInfo.mirror;
        if (isSwitch) {
            BaseApplication.getInstance().writeUDPCmd(new byte[]{0x02});
        } else {
            BaseApplication.getInstance().writeUDPCmd(new byte[]{0x01});
        }
        PlayInfo.mirror = isSwitch;
    }

    /**
     * 设置方向
     */
    public static void setRev(boolean isSwitch) {
        // Sends the same command as switchRev, but for the given state, even when mirror already
        // holds that value.
        if (isSwitch) {
            BaseApplication.getInstance().writeUDPCmd(new byte[]{0x02});
        } else {
            BaseApplication.getInstance().writeUDPCmd(new byte[]{0x01});
        }
        PlayInfo.mirror = isSwitch;
    }


    /**
     * 切换VR模式
     */
    public static void switchVrMode(BaseOpenGlActivity activity, OnSwitchVrModeListener listener) {
        // Device type 6 resets the panorama renderer to its first mode on every call rather than
        // toggling, and never calls the listener.
        if (PlayInfo.udpDevType == 6)
        {
            // ctrlIndex is set to 0 here, so the switch below takes case 0: display mode 0, with
            // depth set to the renderer's maximum Z depth.
            GLFrameRenderer.ctrlIndex = 0;
            //切换模式
            GLFrameRenderer.bMixMode = false;
            FHSDK.setImagingType(GLFrameRenderer.hWin, 0);
            FHSDK.setStandardCircle(GLFrameRenderer.hWin, 0, 0, 0);
            GLFrameRenderer.eyeMode = 0;
            GLFrameRenderer.vDegrees = 0;
            GLFrameRenderer.hDegrees = 0;
            switch (GLFrameRenderer.ctrlIndex) {
                case 0://MODE 1,VR
                    GLFrameRenderer.displayMode = 0;
                    GLFrameRenderer.depth = FHSDK.getMaxZDepth(GLFrameRenderer.hWin);
                    break;
                case 1://MODE 2,2D
                    GLFrameRenderer.displayMode = 0;
                    GLFrameRenderer.eyeMode = 3;
                    GLFrameRenderer.vDegrees = FHSDK.getMaxVDegress(GLFrameRenderer.hWin);
                    break;
                case 2://MOE 3,小行星
                    GLFrameRenderer.displayMode = 3;
                    break;
                case 3://MOE 4,圆柱展开
                    GLFrameRenderer.displayMode = 5;
                    break;
            }
        } else if (7 == PlayInfo.udpDevType) {
            // Device type 7 toggles the player's VR mode from its current state and calls onOpen
            // or onClose to match.
            if (!activity.mjVideoView.isVrMode()) {
                activity.mjVideoView.setVrMode(true);
                if (null != listener) {
                    listener.onOpen();
                }
            } else {
                activity.mjVideoView.setVrMode(false);
                if (null != listener) {
                    listener.onClose();
                }
            }
        }
//        decode硬解模式
        else {
            // Other device types toggle the codec between 3D and fullscreen. Any mode other than
            // 3D counts as off, so the next call switches to 3D and calls onOpen.
            boolean isDecode3D = false;
            if (MyMediaCodec.getInstance().getShowMode() == MyMediaCodec.SHOW_MODE_3D) {
                isDecode3D = true;
            }
            LogUtils.d("is3D", isDecode3D);
            if (!isDecode3D) {
                MyMediaCodec.getInstance().setShowMode(MyMediaCodec.SHOW_MODE_3D);
                if (null != listener) {
                    listener.onOpen();
                }
            } else {
                //恢复原始大小
                MyMediaCodec.getInstance().setShowMode(MyMediaCodec.SHOW_MODE_FULLSCREEN);
                if (null != listener) {
                    listener.onClose();
                }
            }
        }
    }

    // region RecordListener

    public interface OnPhotographListener {
        /**
         * Called once a photo request has been issued, or for device type 7 when the player
         * reports status 1.
         */
        void onSuccess();
    }

    /**
     * onStart follows a recording that began, and onStop follows any stop request or a positive
     * status from the type 7 player.
     */
    public interface OnRecordListener {
        void onStart();

        void onStop();
    }

    // endregion

    public interface OnSwitchVrModeListener {
        /**
         * onOpen means VR or 3D display was turned on and onClose means it was turned off. Device
         * type 6 calls neither.
         */
        void onOpen();

        void onClose();
    }
}
