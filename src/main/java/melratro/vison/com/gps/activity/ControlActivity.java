/*
 * Runs a flight remote-control screen: two on-screen rockers, three trim bars and a row of mode
 * buttons feed state fields. While control is switched on, a background SendControlThread packs
 * these fields into an 11-byte packet and hands it to MyApplication.writeUDPCmd about every 20 ms.
 * OnClick turns each button press into field changes. One-shot commands such as take-off, landing,
 * stop and calibration set a flag that the packet carries until MyHandler clears it on the main
 * thread after a delay. MyHandler also runs the photo animation, the background fade and VR
 * hiding, while remote photo and record events arrive through data().
 */
package melratro.vison.com.gps.activity;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.bravetra.activity.MediaActivity;
import com.valdelix.baselibrary.base.BaseOpenGlActivity;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.model.SwitchType;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.FunctionUtils;
import com.valdelix.baselibrary.utils.GravityUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.HeliwayRockerView;
import com.valdelix.baselibrary.widgets.RockerGroupView;
import com.valdelix.baselibrary.widgets.TrackView;

import java.lang.ref.WeakReference;

import melratro.vison.com.gps.R;
import melratro.vison.com.gps.application.MyApplication;
import melratro.vison.com.gps.utils.SharePreferenceHelp;
import melratro.vison.com.gps.widget.HorizontalTrimView;
import melratro.vison.com.gps.widget.VerticalTrimView;

public class ControlActivity extends BaseOpenGlActivity implements AnalysisListener, RockerGroupView.OnRockerGroupTouchListener {

    /**
     * Wall-clock time in milliseconds of the last accepted photo request; photograph() ignores
     * requests within 500 ms of it.
     */
    private long mPhotographLastTime;

    /**
     * Non-null only while flight control is on. The on_off button creates it, and it is cancelled
     * when control is switched off or the activity is destroyed.
     */
    private SendControlThread mSendControlThread;
    /**
     * Message codes for MyHandler. They share one switch with the SwitchType-based codes declared
     * there, so their values must differ from those or the switch would not compile.
     */
    private static final int NOTIFY_TO_PHOTO_ANIM = 7;
    private static final int NOTIFY_TO_360RollClean = 0x05;
    private static final int NOTIFY_TO_CALIBRATION = 0x06;
    @Bind(R.id.rocker_left)
    HeliwayRockerView leftRocker;
    @Bind(R.id.rocker_right)
    HeliwayRockerView rightRocker;//右边摇杆
    @Bind(R.id.power_trim_htv)
    HorizontalTrimView rotateTrimHtv;//横滚微调
    @Bind(R.id.direction_trim_htv)
    HorizontalTrimView leftRightTrimHtv;//转向微调
    @Bind(R.id.up_down_trim_vtv)
    VerticalTrimView upDownTrimVtv;//上下微调
    @Bind(R.id.trackView)
    TrackView trackView;//跟随摇杆
    @Bind(R.id.imageBg)
    ImageView imageBg;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.speed)
    CustomButton speedBtn;
    @Bind(R.id.vr_mode)
    Button vrBtn;
    @Bind(R.id.video)
    CustomButton videoBtn;
    @Bind(R.id.reverse)
    Button revBtn;
    @Bind(R.id.fly_line)
    Button flyLine;
    @Bind(R.id.video_time_button)
    Chronometer videoTimeButton;//录像计时
    @Bind(R.id.layout_menu)
    LinearLayout menuLayout;
    @Bind(R.id.layout_middle)
    LinearLayout middleLayout;
    @Bind(R.id.go_up_down)
    CustomButton toUpDownBtn;
    @Bind(R.id.on_off)
    CustomButton OnOff;//功能开关
    @Bind(R.id.left_img)
    RelativeLayout leftImg;
    @Bind(R.id.right_img)
    RelativeLayout rightImg;

    /**
     * True while the fly_line button has trackView in place of the right rocker; the packet then
     * reads bytes 4 and 5 from trackView.
     */
    private boolean trackMode = false;
    private boolean vrMode = false;
    private boolean isMenu = false;//Menu是否显示
    private boolean isControl = false;//是否开启飞行控制
    private boolean isNoHead = false;//是否开启无头模式
    /**
     * Tracks whether the three children of middleLayout are in reversed, left-hand order. When
     * set, SendControlThread takes its axes from the other rocker and reads upDownTrim instead of
     * upDownTrimVtv.
     */
    private boolean isLeft = false;//是否左手模式
    private boolean isFine = true;//微调栏是否隐藏
    private boolean isRoll = false;
    private boolean isGoDown = false;

    @Bind(R.id.up_down_trim)
    VerticalTrimView upDownTrim;//左手模式上下微调
    @Bind(R.id.photo_anim)
    ImageView photoAnim;//拍照动画
    @Bind(R.id.fine_tuning)
    Button fineTunBtn;//微调
    @Bind(R.id.mode_switch)
    Button modeSwitchBtn;//模式切换
    @Bind(R.id.gravity)
    Button gravityBtn;//重力控制
    @Bind(R.id.headless)
    Button headlessBtn;//无头模式
    @Bind(R.id.level_calibration)
    Button levelBtn;//水平校准
    @Bind(R.id.camera)
    CustomButton photoBtn;//相机

    /**
     * Values copied into packet byte 9 (speed 0..2, roll, no-head, stop, take-off, landing) and
     * byte 6 (calibration). They are written on the main thread and read by SendControlThread on
     * each pass.
     */
    private int m360RollValue, mSpeedValue, mCalibrationValue, mNoHeadValue, mToFlyValue, mToLandValue, mStopValue;  //360翻滚；速度；水平校准；无头模式；自动起飞；自动降落；停止飞行
    /**
     * Counts consecutive packets sent with roll armed while byte 4 or byte 5 lies outside 33..95.
     * It resets when both return to that band or when roll is off.
     */
    private int m360RollValueCount = 0;

    private SharePreferenceHelp sharePreferenceHelp;
    /**
     * Left-hand preference loaded from SharePreferenceHelp under "isHand" and saved again by
     * mode_switch. The gravity and track branches rebuild isLeft from it when they turn off.
     */
    private boolean isHand;
    private GravityUtils gravityUtils;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        // Views must be bound before the listener is registered and before initView runs, since
        // data() and initView both use bound fields.
        ButterKnife.bind(this);
        MyApplication.getInstance().setAnalysisListener(this);
        sharePreferenceHelp = SharePreferenceHelp.getInstance(this);
        isHand = sharePreferenceHelp.getBooleanValue("isHand", false);
        initView();
    }

    /**
     * Most branches first close the menu and hide all trim bars, setting isFine back to true so
     * the next fine_tuning press shows them again. The menu and fine_tuning branches toggle these
     * instead, and back and level_calibration leave them as they are. Each branch then changes the
     * state that SendControlThread reads, or the views.
     */
    @OnClick({R.id.menu, R.id.camera, R.id.video, R.id.reverse, R.id.fly_line, R.id.headless,
            R.id.fine_tuning, R.id.gravity, R.id.mode_switch, R.id.go_up_down, R.id.speed,
            R.id.level_calibration, R.id.roll, R.id.stop, R.id.on_off, R.id.vr_mode, R.id.album, R.id.back})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.menu://控制版说明
                // Toggles the menu panel and always closes the trim bars, so this button never
                // shows the two panels together.
                isMenu = !isMenu;
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);

                if (isMenu) {
                    menuLayout.setVisibility(View.VISIBLE);
                } else {
                    menuLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.on_off://功能开关
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);

                // Switching on creates and starts one SendControlThread, and the null check
                // prevents a second one; it also enables the take-off button. Switching off
                // cancels the thread and disables take-off.
                isControl = !isControl;
                if (isControl) {
                    middleLayout.setVisibility(View.VISIBLE);
                    if (mSendControlThread == null) {
                        mSendControlThread = new SendControlThread();
                        mSendControlThread.start();
                        toUpDownBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(toUpDownBtn, true);
                    }
                    // With the left-hand preference set, the three children of middleLayout are
                    // reversed once so the rockers change sides. The !isLeft check stops a
                    // repeated switch-on from reversing them back.
                    if (isHand && !isLeft) {
                        isLeft = true;
                        View child1 = middleLayout.getChildAt(0);
                        View child2 = middleLayout.getChildAt(1);
                        View child3 = middleLayout.getChildAt(2);
                        middleLayout.removeAllViews();
                        middleLayout.addView(child3);
                        middleLayout.addView(child2);
                        middleLayout.addView(child1);
                    } else if (!isHand) {
                        isLeft = false;
                    }
                } else {
                    middleLayout.setVisibility(View.GONE);
                    if (mSendControlThread != null) {
                        mSendControlThread.cancel();
                        mSendControlThread = null;
                    }
                    toUpDownBtn.setEnabled(false);
                    ViewUtils.setEnabledByAlpha(toUpDownBtn, false);
                }

                break;
            case R.id.go_up_down://起飞降落
                //判断开启或关闭
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);

                // Take-off and landing alternate on isGoDown. Each press sets a one-shot flag for
                // bit 6 or bit 7 of packet byte 9 and disables the button. MyHandler clears the
                // flag and re-enables the button after 2000 ms, so at most about 100 packets at
                // the 20 ms rate carry it.
                if (!isGoDown) {
                    mToFlyValue = 1;
                    isGoDown = true;
                    toUpDownBtn.setEnabled(false);
                    ViewUtils.setEnabledByAlpha(toUpDownBtn, false);
                    myHandler.sendEmptyMessageDelayed(MyHandler.NOTIFY_TO_FLY, 2000);
                } else {
                    isGoDown = false;
                    mToLandValue = 1;
                    toUpDownBtn.setEnabled(false);
                    ViewUtils.setEnabledByAlpha(toUpDownBtn, false);
                    myHandler.sendEmptyMessageDelayed(MyHandler.NOTIFY_TO_LAND, 2000);
                }
                break;
            case R.id.speed://限速
                //循环切换0、1、2三档速度
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);
                // The tag holds the current level as an Integer, 0 after initView. For example,
                // tag 2 gives 3, which wraps to 0 and shows the first icon. The value goes into
                // the low two bits of packet byte 9.
                int progress = (int) speedBtn.getTag() + 1;
                if (progress > 2) progress = 0;
                mSpeedValue = progress;
                speedBtn.setTag(progress);
                switch (progress) {
                    case 0:
                        speedBtn.setBackgroundResource(R.drawable.icon_speed_one);
                        break;
                    case 1:
                        speedBtn.setBackgroundResource(R.drawable.icon_speed_two);
                        break;
                    case 2:
                        speedBtn.setBackgroundResource(R.drawable.icon_speed_three);
                        break;
                }
                break;
            case R.id.roll://翻滚
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);
                // Arms or disarms roll. SendControlThread can also disarm it after the axes stay
                // outside the middle band for several packets; the next press then arms it again.
                isRoll = !isRoll;
                if (isRoll) {
                    m360RollValue = 1;
                } else {
                    m360RollValue = 0;
                }
                break;
            case R.id.headless://无头
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);
                isNoHead = !isNoHead;
                if (isNoHead) {
                    mNoHeadValue = 1;
                } else {
                    mNoHeadValue = 0;
                }
                break;
            case R.id.stop://停止
                //2秒后清除停转标志
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);
                // Removing the pending clear first means repeated presses keep the stop flag set
                // until 2000 ms after the last press. Clearing isGoDown makes the next
                // take-off/landing press a take-off.
                mStopValue = 1;
                isGoDown = false;
                myHandler.removeMessages(MyHandler.NOTIFY_TO_STOP);
                myHandler.sendEmptyMessageDelayed(MyHandler.NOTIFY_TO_STOP, 2000);
                break;
            case R.id.fine_tuning://微调
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                // Toggles the trim bars. The vertical bar shown depends on isLeft: upDownTrim in
                // left-hand order, upDownTrimVtv otherwise, matching the one SendControlThread
                // reads into packet byte 7.
                isFine = !isFine;
                if (!isFine) {
                    upDownTrimVtv.setVisibility(View.VISIBLE);
                    rotateTrimHtv.setVisibility(View.VISIBLE);
                    leftRightTrimHtv.setVisibility(View.VISIBLE);
                } else {
                    upDownTrimVtv.setVisibility(View.GONE);
                    rotateTrimHtv.setVisibility(View.GONE);
                    leftRightTrimHtv.setVisibility(View.GONE);
                }
                if (isFine) {
                    upDownTrim.setVisibility(View.GONE);
                } else if (isLeft) {
                    upDownTrim.setVisibility(View.VISIBLE);
                    upDownTrimVtv.setVisibility(View.GONE);
                } else {
                    upDownTrim.setVisibility(View.GONE);
                    upDownTrimVtv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mode_switch://模式转换
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);

                // Reverses the three children of middleLayout, and doing it twice restores the
                // first order. isHand flips with isLeft and is saved, so the next onCreate and the
                // on_off, gravity and fly_line branches use the new side.
                isLeft = !isLeft;
                View child1 = middleLayout.getChildAt(0);
                View child2 = middleLayout.getChildAt(1);
                View child3 = middleLayout.getChildAt(2);
                middleLayout.removeAllViews();
                middleLayout.addView(child3);
                middleLayout.addView(child2);
                middleLayout.addView(child1);

                isHand = !isHand;
                sharePreferenceHelp.setBooleanValue("isHand", isHand);

                break;
            case R.id.gravity://重力控制
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);

                //重力控制摇杆悬停方法
                rightRocker.showRocker(true);
                leftRocker.showRocker(true);
                rightImg.setVisibility(View.GONE);
                leftImg.setVisibility(View.GONE);

                // The tag holds whether gravity control is on, false after initView. It is only
                // updated when startGravityControl returns true. A device without support
                // therefore stays in the off state, and the next press tries to start again.
                boolean gravity = !(boolean) gravityBtn.getTag();
                if (gravity) {
                    // While gravity drives rightRocker, its centring and manual input and the
                    // touch input of both rockers are turned off. flyLine and modeSwitchBtn are
                    // dimmed through ViewUtils.setEnabledByAlpha.
                    if(gravityUtils.startGravityControl(rightRocker)){
                        rightRocker.setCentre(false);
                        rightRocker.setManual(false);
                        rightRocker.setTouch(false);
                        leftRocker.setTouch(false);
                        gravityBtn.setTag(gravity);
                        ViewUtils.setEnabledByAlpha(flyLine, false);
                        ViewUtils.setEnabledByAlpha(modeSwitchBtn, false);
                    }else{
                        showToast("device not support gravity");
                    }

                    // Gravity control drives the right rocker, so the layout goes back to
                    // right-hand order while it is on. Turning it off restores the order from the
                    // saved hand preference. A failed start leaves the layout as it is.
                    if (isLeft && (boolean) gravityBtn.getTag()) {
                        isLeft = !isLeft;
                        View child11 = middleLayout.getChildAt(0);
                        View child22 = middleLayout.getChildAt(1);
                        View child33 = middleLayout.getChildAt(2);
                        middleLayout.removeAllViews();
                        middleLayout.addView(child33);
                        middleLayout.addView(child22);
                        middleLayout.addView(child11);
                    }
                } else {
                    // Restores rocker touch and centring. isLeft is rebuilt from the saved isHand,
                    // and the children are reversed again only when that gives left-hand order.
                    gravityUtils.closeGravityControl();
                    rightRocker.setCentre(true);
                    rightRocker.setManual(true);
                    rightRocker.setTouch(true);
                    leftRocker.setTouch(true);
                    gravityBtn.setTag(gravity);
                    ViewUtils.setEnabledByAlpha(flyLine, true);
                    ViewUtils.setEnabledByAlpha(modeSwitchBtn, true);
                    if (isHand) {
                        isLeft = true;
                    } else {
                        isLeft = false;
                    }

                    if (isLeft) {
                        View child11 = middleLayout.getChildAt(0);
                        View child22 = middleLayout.getChildAt(1);
                        View child33 = middleLayout.getChildAt(2);
                        middleLayout.removeAllViews();
                        middleLayout.addView(child33);
                        middleLayout.addView(child22);
                        middleLayout.addView(child11);
                    }
                }
                break;
            case R.id.fly_line:
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);

                // The tag holds track mode, false after initView. Turning it on puts trackView in
                // place of the right rocker and dims OnOff, gravity and mode switch. It also
                // forces right-hand order, since SendControlThread reads trackView only in its
                // right-hand branch.
                trackMode = !(boolean) flyLine.getTag();
                flyLine.setTag(trackMode);
                if (trackMode) {
                    rightRocker.setVisibility(View.GONE);
                    trackView.setVisibility(View.VISIBLE);
                    rightImg.setVisibility(View.GONE);
                    ViewUtils.setEnabledByAlpha(OnOff, false);
                    ViewUtils.setEnabledByAlpha(gravityBtn, false);
                    ViewUtils.setEnabledByAlpha(modeSwitchBtn, false);
                    if (isLeft) {
                        isLeft = !isLeft;
                        View child11 = middleLayout.getChildAt(0);
                        View child22 = middleLayout.getChildAt(1);
                        View child33 = middleLayout.getChildAt(2);
                        middleLayout.removeAllViews();
                        middleLayout.addView(child33);
                        middleLayout.addView(child22);
                        middleLayout.addView(child11);
                    }
                } else {
                    rightRocker.setVisibility(View.VISIBLE);
                    trackView.setVisibility(View.GONE);
                    rightImg.setVisibility(View.VISIBLE);
                    ViewUtils.setEnabledByAlpha(OnOff, true);
                    ViewUtils.setEnabledByAlpha(gravityBtn, true);
                    ViewUtils.setEnabledByAlpha(modeSwitchBtn, true);
                    // Turning track mode off brings back left-hand order when the saved isHand
                    // preference asks for it.
                    if (isHand) {
                        isLeft = true;
                    } else {
                        isLeft = false;
                    }

                    if (isLeft) {
                        View child11 = middleLayout.getChildAt(0);
                        View child22 = middleLayout.getChildAt(1);
                        View child33 = middleLayout.getChildAt(2);
                        middleLayout.removeAllViews();
                        middleLayout.addView(child33);
                        middleLayout.addView(child22);
                        middleLayout.addView(child11);
                    }
                }

                break;
            case R.id.camera:
                //拍照
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);

                photograph();
                break;
            case R.id.video://录像
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);

                // This button only tries to record when PlayInfo.deviceId is non-null and
                // non-empty. The videoBtn tag, kept by record's callbacks, picks start or stop.
                if (PlayInfo.deviceId != null && !PlayInfo.deviceId.isEmpty()) {
                    record(!(boolean) videoBtn.getTag());
                }
                break;
            case R.id.level_calibration:
                //水平校准
                mCalibrationValue = 1;
                levelBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(levelBtn, false);
                myHandler.sendEmptyMessageDelayed(NOTIFY_TO_CALIBRATION, 2000);
                break;
            case R.id.reverse:
                //前后切换
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);
                // Sends a one-byte command of its own, outside the control packet, chosen by
                // PlayInfo.mirror. This happens whether or not control is on.
                if (!PlayInfo.mirror) {
                    MyApplication.getInstance().writeUDPCmd(new byte[]{2});
                } else {
                    MyApplication.getInstance().writeUDPCmd(new byte[]{1});
                }
                break;
            case R.id.album:
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);
                // Opens MediaActivity with this class and MyApplication.SAVE_PATH, then finishes,
                // which runs onDestroy and stops the control thread.
                startActivity(MediaActivity.intent(getContext(), ControlActivity.class, MyApplication.SAVE_PATH));
                finish();
                break;
            case R.id.vr_mode:
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;

                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);

                // onOpen schedules the controls to hide 3 s after VR starts; onClose cancels that
                // and shows them again. While VR is on, onTouchEvent brings them back after a
                // touch.
                FunctionUtils.switchVrMode(this, new FunctionUtils.OnSwitchVrModeListener() {
                    @Override
                    public void onOpen() {
                        vrMode = true;
                        myHandler.sendEmptyMessageDelayed(MyHandler.NOTIFY_TO_VR, 3 * 1000);
                    }

                    @Override
                    public void onClose() {
                        vrMode = false;
                        myHandler.removeMessages(MyHandler.NOTIFY_TO_VR);
                        contentView.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    /**
     * Called for the two rockers through the rocker-group listener set in initView. A press closes
     * the menu and trims and hides the placeholder image over the touched rocker. Lift or cancel
     * shows the image again.
     */
    @Override
    public void onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMenu = false;
                menuLayout.setVisibility(View.GONE);
                isFine = true;
                upDownTrimVtv.setVisibility(View.GONE);
                rotateTrimHtv.setVisibility(View.GONE);
                leftRightTrimHtv.setVisibility(View.GONE);
                upDownTrim.setVisibility(View.GONE);
                if (v.getId() == R.id.rocker_right) {//若是右边摇杆
                    rightImg.setVisibility(View.GONE);
                    rightRocker.setVisibility(View.VISIBLE);
                }
                if (v.getId() == R.id.rocker_left) {
                    leftImg.setVisibility(View.GONE);
                    leftRocker.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.rocker_right) {//若是右边摇杆
                    rightImg.setVisibility(View.VISIBLE);
                }
                if (v.getId() == R.id.rocker_left) {
                    leftImg.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.rocker_right) {//若是右边摇杆
                    rightImg.setVisibility(View.VISIBLE);
                }
                if (v.getId() == R.id.rocker_left) {
                    leftImg.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each finger lift in VR mode shows the controls and restarts the 5 s hide timer. Removing
        // the pending message first means only the last lift counts.
        if (event.getAction() == MotionEvent.ACTION_UP && vrMode) {
            contentView.setVisibility(View.VISIBLE);
            myHandler.removeMessages(MyHandler.NOTIFY_TO_VR_GONE);
            myHandler.sendEmptyMessageDelayed(MyHandler.NOTIFY_TO_VR_GONE, 5000);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds and sends one control packet per pass while isRun holds. It reads the rockers, trims
     * and flag fields that the activity owns, and it is started only from the on_off branch.
     */
    private class SendControlThread extends Thread {
        private boolean isRun = true;

        public SendControlThread() {
        }

        @Override
        public void run() {
            while (isRun) {
                // A fresh 11-byte packet on each pass: bytes 0 and 1 are fixed, 2–5 carry stick
                // axes, 6–8 trims, 9 mode flags and 10 the checksum. sum1 adds bytes 1 to 9 as
                // signed Java bytes.
                byte[] buffer = new byte[11]; //发送的数据包
                int sum1 = 0;
                buffer[0] = (byte) 0xFF;
                buffer[1] = 0x08;
                sum1 += buffer[1];
                // In left-hand order, byte 3 comes from the right rocker's X, and bytes 4 and 5
                // from the right rocker's Y and the left rocker's X. The right-hand branch uses
                // the left X for byte 3 and the right rocker or trackView for 4 and 5. Byte 2 is
                // the left Y doubled in both branches: Y 40 gives 80, while Y 100 gives 200,
                // stored as the signed byte -56.
                if (isLeft) {
                    buffer[2] = (byte) (leftRocker.getYV() * 2);  //X
                    sum1 += buffer[2];
                    buffer[3] = (byte) rightRocker.getXV();  //Y
                    sum1 += buffer[3];
                    // Y is inverted against the maximum, 127 from initView, so a Y reading of 100
                    // becomes 27.
                    buffer[4] = (byte) (rightRocker.getMaxY() - rightRocker.getYV()); //AH
                    sum1 += buffer[4];
                    buffer[5] = (byte) leftRocker.getXV(); //AX
                    sum1 += buffer[5];
                } else {
                    buffer[2] = (byte) (leftRocker.getYV() * 2);  //X
                    sum1 += buffer[2];

                    buffer[3] = (byte) leftRocker.getXV();  //Y
                    sum1 += buffer[3];

                    if (trackMode) {
                        buffer[4] = (byte) (trackView.getMaxY() - trackView.getYV()); //AH
                    } else {
                        buffer[4] = (byte) (rightRocker.getMaxY() - rightRocker.getYV()); //AH
                    }
                    sum1 += buffer[4];

                    if (trackMode) {
                        buffer[5] = (byte) trackView.getXV(); //AX
                        LogUtils.d(trackView.getYV(), trackView.getXV());
                    } else {
                        buffer[5] = (byte) rightRocker.getXV(); //AX
                    }
                    sum1 += buffer[5];

                }
                LogUtils.d("left", isLeft);
                // 翻滚模式下摇杆连续多次推出中间区域后清除翻滚标志
                if ((buffer[4] < 96 && buffer[4] > 32) && (buffer[5] < 96 && buffer[5] > 32) || !isRoll) {
                    // Reached when bytes 4 and 5 both lie in 33..95 or when roll is off, since &&
                    // binds before ||. With the 0..127 range set in initView, a stick near 63
                    // stays in this band.
                    m360RollValueCount = 0;
                    // Follows isRoll, so a clear on the UI thread that lands between the check
                    // above and the write below is undone by the next packet.
                    m360RollValue = isRoll ? 1 : 0;
                } else {
                    // While roll is armed and an axis is out of the band, the count rises on each
                    // pass. From the fifth such packet on, a clear request is posted to MyHandler,
                    // which turns isRoll and the flag off on the main thread.
                    m360RollValue = 1;
                    m360RollValueCount++;
                    if (m360RollValueCount > 4) {
                        myHandler.sendEmptyMessageDelayed(NOTIFY_TO_360RollClean, 0);
                    }

                }
                // Byte 6 packs the rotateTrimHtv position with bit 7 always set, and bit 6 set
                // while calibration is pending. For example, position 16 with calibration on gives
                // 0x80 | 0x40 | 0x10 = 0xD0.
                buffer[6] = (byte) rotateTrimHtv.getPosition();
                buffer[6] = (byte) (0x80 | buffer[6]);
                buffer[6] = (byte) (buffer[6] | (mCalibrationValue << 6));
                sum1 += buffer[6];

                if (isLeft) {
                    // The vertical trim is inverted against its maximum. The bar read depends on
                    // the layout, matching the one that fine_tuning shows.
                    buffer[7] = (byte) (upDownTrim.getMax() - upDownTrim.getPosition());  //垂直微调
                } else {
                    buffer[7] = (byte) (upDownTrimVtv.getMax() - upDownTrimVtv.getPosition());  //垂直微调
                }
                sum1 += buffer[7];
                buffer[8] = (byte) leftRightTrimHtv.getPosition();  //左右微调
                sum1 += buffer[8];
                // Byte 9 holds speed 0..2 in bits 0–1, roll in bit 2, no-head in bit 4, stop in
                // bit 5, take-off in bit 6 and landing in bit 7. For example, speed 2 with no-head
                // on and take-off pulsing gives 2 | 0x10 | 0x40 = 0x52.
                buffer[9] = (byte) mSpeedValue;
                buffer[9] = (byte) (buffer[9] | (m360RollValue << 2));    //360翻滚
                buffer[9] = (byte) (buffer[9] | (mNoHeadValue << 4));    //无头模式
                buffer[9] = (byte) (buffer[9] | (mStopValue << 5));     //停转
                buffer[9] = (byte) (buffer[9] | (mToFlyValue << 6));     // 自动起飞
                buffer[9] = (byte) (buffer[9] | (mToLandValue << 7));     // 自动降落
                sum1 += buffer[9];
                // The remainder is first cast to a signed byte and subtracted from 0xFF. Java's %
                // keeps the sign of sum1. For example, sum1 300 gives 44, then 255 - 44 = 211,
                // stored as 0xD3; sum1 -10 gives -10, then 265, stored as 0x09.
                buffer[10] = (byte) (0xFF - (byte) (sum1 % 256));
                MyApplication.getInstance().writeUDPCmd(buffer);
                try {
                    // The 20 ms sleep sets the rate at about 50 packets a second. cancel's
                    // interrupt ends the sleep early, and the loop then stops on the isRun check.
                    Thread.sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The loop stops after the current pass, so a packet already being built may still be
         * sent.
         */
        public void cancel() {
            isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }

    /**
     * Created with the activity on the main thread, so its messages, including the roll clear
     * posted from SendControlThread, are handled on the main looper.
     */
    private final MyHandler myHandler = new MyHandler(this);

    @Override
    public void onCbData(int what, byte[] data, int array) {
        super.onCbData(what, data, array);
        // Only CB_DATA_HIDE_BACKGROUND is acted on. The imageBg tag lets the fade run once: the
        // first handled message clears it, and later ones do nothing.
        if (what == SwitchType.CB_DATA_HIDE_BACKGROUND) {
            myHandler.sendEmptyMessage(MyHandler.NOTIFY_TO_UPDATE_IMGVIEW);
        }
    }

    /**
     * AnalysisListener callback for remote events, registered in onCreate. A remote photo goes
     * through the same 500 ms throttle as the camera button. Remote record events toggle, start or
     * stop recording without the deviceId check that the video button makes.
     */
    @Override
    public void data(int type, byte[] data) {
        switch (type) {
            case SwitchType.NOTIFY_REMOTE_PHOTO://拍照
                photograph();
                break;
            case SwitchType.NOTIFY_REMOTE_RECORD://录像
                record(!(boolean) videoBtn.getTag());
                break;
            case SwitchType.NOTIFY_REMOTE_RECORD_START://开始录像
                record(true);
                break;
            case SwitchType.NOTIFY_REMOTE_RECORD_STOP://停止录像
                record(false);
                break;
        }
    }

    /**
     * Static with a WeakReference, so queued delayed messages do not hold the activity; once the
     * activity has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final static int NOTIFY_TO_UPDATE_IMGVIEW = SwitchType.NOTIFY_HIDE_BG;
        private final static int NOTIFY_TO_VR = SwitchType.NOTIFY_HIDE_CONTENT_VIEW;
        /**
         * A local code next to the SwitchType ones. A touch in VR mode schedules its hide under
         * this code, so that timer is cancelled apart from the first NOTIFY_TO_VR hide.
         */
        private final static int NOTIFY_TO_VR_GONE = 2000 + 13;
        private final static int NOTIFY_TO_STOP = SwitchType.NOTIFY_TO_STOP;
        private final static int NOTIFY_TO_FLY = SwitchType.NOTIFY_TO_FLY;
        private final static int NOTIFY_TO_LAND = SwitchType.NOTIFY_TO_LAND;
        private final WeakReference<ControlActivity> mActivity;

        public MyHandler(ControlActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ControlActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case NOTIFY_TO_UPDATE_IMGVIEW:
                        // The tag check and reset make the fade of imageBg from alpha 1 to 0 over
                        // 1000 ms run once, and the progress bar is hidden with it.
                        if ((boolean) activity.imageBg.getTag()) {
                            activity.progressBar.setVisibility(View.GONE);
                            activity.imageBg.setTag(false);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(activity.imageBg, "alpha", 1, 0);
                            animator.setDuration(1000);
                            animator.start();
                        }
                        break;
                    case NOTIFY_TO_PHOTO_ANIM:
                        activity.photoAnim.setVisibility(View.GONE);
                        ViewUtils.setEnabledByAlpha(activity.photoBtn, true);
                        break;
                    // Posted by SendControlThread. Clearing isRoll as well stops the thread from
                    // setting the flag again on the next packet.
                    case NOTIFY_TO_360RollClean:
                        activity.isRoll = false;
                        activity.m360RollValue = 0;
                        break;
                    case NOTIFY_TO_CALIBRATION:
                        activity.mCalibrationValue = 0;
                        activity.levelBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(activity.levelBtn, true);
                        break;
                    // These clears end the one-shot pulses started in OnClick; fly and land also
                    // re-enable the take-off/landing button.
                    case NOTIFY_TO_STOP:
                        activity.mStopValue = 0;
                        break;
                    case NOTIFY_TO_FLY:
                        activity.mToFlyValue = 0;
                        activity.toUpDownBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(activity.toUpDownBtn, true);
                        break;
                    case NOTIFY_TO_LAND:
                        activity.mToLandValue = 0;
                        activity.toUpDownBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(activity.toUpDownBtn, true);
                        break;
                    case NOTIFY_TO_VR:
                    case NOTIFY_TO_VR_GONE:
                        activity.contentView.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Gives each tag that OnClick, data() and MyHandler cast a starting value, since a null tag
     * would make the (boolean) or (int) casts fail. Rocker and track maxima of 127 keep the axis
     * values within 0..127 before byte 2 doubles its value. gravityUtils is created here for the
     * gravity branch and onDestroy.
     */
    private void initView() {
        gravityUtils=new GravityUtils(getContext());
        videoBtn.setTag(false);
        setMJHideView(progressBar, imageBg);
        revBtn.setTag(true);
        imageBg.setTag(true);

        gravityBtn.setTag(false);
        flyLine.setTag(false);
        vrBtn.setTag(0);

        speedBtn.setTag(0);

        leftRocker.setMaxX(127);
        leftRocker.setMaxY(127);
        rightRocker.setMaxX(127);
        rightRocker.setMaxY(127);
        trackView.setMaxX(127);
        trackView.setMaxY(127);

        leftRocker.setOnRockerGroupTouchListener(this);
        rightRocker.setOnRockerGroupTouchListener(this);

        // Take-off stays disabled until on_off starts the control thread.
        toUpDownBtn.setEnabled(false);

        ViewUtils.setEnabledByAlpha(toUpDownBtn,false);

        rotateTrimHtv.setSoundClick(R.raw.btn_turn);
        rotateTrimHtv.setSoundCentre(R.raw.btn_middle);
        leftRightTrimHtv.setSoundClick(R.raw.btn_turn);
        leftRightTrimHtv.setSoundCentre(R.raw.btn_middle);
        upDownTrimVtv.setSoundClick(R.raw.btn_turn);
        upDownTrimVtv.setSoundCentre(R.raw.btn_middle);

        // When AppUtils.isChinese() is false, these button labels get text size 10.
        if (!AppUtils.isChinese()) {
            fineTunBtn.setTextSize(10);
            modeSwitchBtn.setTextSize(10);
            flyLine.setTextSize(10);
            revBtn.setTextSize(10);
            vrBtn.setTextSize(10);
            headlessBtn.setTextSize(10);
            levelBtn.setTextSize(10);
            gravityBtn.setTextSize(10);
        }
    }

    /**
     * Starts or stops recording through FunctionUtils.record. The callbacks keep videoBtn's tag in
     * step so the next toggle picks the opposite action. While recording, they show a running
     * Chronometer and dim the photo button.
     */
    private void record(final boolean isStart) {
        FunctionUtils.record(this, false, isStart, new FunctionUtils.OnRecordListener() {
            @Override
            public void onStart() {
                videoBtn.setTag(true);
                videoTimeButton.setVisibility(View.VISIBLE);
                videoTimeButton.setBase(SystemClock.elapsedRealtime());
                // Computed right after setBase, so the difference is a few milliseconds and the
                // prefix comes out as "00:", followed by the Chronometer's own elapsed-time text.
                int hour = (int) ((SystemClock.elapsedRealtime() - videoTimeButton.getBase()) / 1000 / 60);
                videoTimeButton.setFormat("0" + String.valueOf(hour) + ":%s");
                videoTimeButton.start();
                ViewUtils.setEnabledByAlpha(photoBtn, false);
            }

            @Override
            public void onStop() {
                videoBtn.setTag(false);
                videoTimeButton.setVisibility(View.GONE);
                videoTimeButton.setBase(SystemClock.elapsedRealtime());
                videoTimeButton.stop();
                ViewUtils.setEnabledByAlpha(photoBtn, true);
            }
        });
    }

    private void photograph() {
        long now = System.currentTimeMillis();
        // Throttles by wall clock. With an accepted request at 1000 ms, one at 1300 is ignored and
        // one at 1600 is accepted, since only accepted requests move mPhotographLastTime.
        if (now - mPhotographLastTime > 500) {
            mPhotographLastTime = now;
            FunctionUtils.photograph(this, new FunctionUtils.OnPhotographListener() {
                @Override
                public void onSuccess() {
                    SoundPoolUtil.play(getContext(),R.raw.mic_photograph);
                    photoAnim.setVisibility(View.VISIBLE);
                    // photoAnim's background must be an AnimationDrawable. It plays once, and
                    // MyHandler hides it again 1000 ms later and undims the photo button.
                    AnimationDrawable anim = (AnimationDrawable) photoAnim.getBackground();
                    anim.setOneShot(true);
                    anim.start();
                    ViewUtils.setEnabledByAlpha(photoBtn, false);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_TO_PHOTO_ANIM, 1000);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sender, asks any recording to stop, and closes gravity control.
        if (mSendControlThread != null) {
            mSendControlThread.cancel();
            mSendControlThread = null;
        }
        record(false);
        gravityUtils.closeGravityControl();
    }
}
