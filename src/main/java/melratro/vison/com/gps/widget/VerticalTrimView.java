/*
 * Shows a vertical trim control: a ball image over a background track, with a top button that
 * moves the ball up one step and a bottom button that moves it down, within the v_min to v_max
 * range (0 to 32 by default). The constructor inflates the layout, applies the attribute drawables
 * and button height, then wires the listeners. onLayout turns the track height into a pixel step
 * and fixes the centre step on its first pass. Taps move one step and may play a sound; a held
 * button repeats steps every 100 ms through a shared Handler until the touch ends, all updating
 * position.
 */
package melratro.vison.com.gps.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;

import melratro.vison.com.gps.R;

public class VerticalTrimView extends RelativeLayout {
    private CustomButton mTopBtn,mBottomBtn;
    private ImageView mBackgroundIv;
    private ImageView mBallIv;

    private int mMin,mMax;

    /**
     * Sound ids for SoundPoolUtil.play; zero means unset, and nothing plays unless soundClick is
     * set.
     */
    private int soundClick;//按键点击提示音
    private int soundCentre;//到中间时提醒音

    /**
     * SIZE is the track height and STEP_SIZE the pixels per step, filled in by onLayout, so taps
     * before the first layout change position but not the ball. A CENTRE_POSITION of 0 means the
     * centre is not fixed yet.
     */
    private int SIZE=0,STEP_SIZE=0,CENTRE_POSITION=0;
    /**
     * Placeholder step that the first layout overwrites with the range midpoint.
     */
    private int position=16;

    /**
     * leftLongClick is set by the top button and rightLongClick by the bottom button; the runnable
     * checks leftLongClick first.
     */
    private boolean leftLongClick = false;
    private boolean rightLongClick = false;
    private Handler handlerLongClick = new Handler();
    /**
     * Each pass moves one step up for the top button or down for the bottom one, clamped to
     * mMin..mMax, then reposts itself after 100 ms, so holding the bottom button from 16 reaches
     * 32 in about 1.6 s. It plays no sound and keeps reposting at a limit until a touch listener
     * removes it.
     */
    private Runnable runnableLongClick = new Runnable() {
        @Override
        public void run() {
            if (leftLongClick) {
                if (position > mMin) {
                    position--;
                    mBallIv.setY(mBallIv.getY() - STEP_SIZE);
                }
            } else if (rightLongClick) {
                if (position< mMax) {
                    position++;
                    mBallIv.setY(mBallIv.getY() + STEP_SIZE);
                }
            }
            handlerLongClick.postDelayed(this, 100);
        }
    };

    public VerticalTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.vertical_trim, this);

        // All values are read out of this TypedArray before recycle below, after which it must not
        // be used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.valdelix.baselibrary.R.styleable.VerticalTrimView);

        mMin=typedArray.getInt(com.valdelix.baselibrary.R.styleable.VerticalTrimView_v_min, 0);
        mMax=typedArray.getInt(com.valdelix.baselibrary.R.styleable.VerticalTrimView_v_max, 32);


        // Uses 30 dp in pixels when v_button_height is absent.
        int buttonSize = (int) typedArray.getDimension(com.valdelix.baselibrary.R.styleable.VerticalTrimView_v_button_height,
                ViewUtils.dp2px(context, 30f));
        Drawable imgBall=typedArray.getDrawable(com.valdelix.baselibrary.R.styleable.VerticalTrimView_v_ball);
        Drawable imgTop=typedArray.getDrawable(com.valdelix.baselibrary.R.styleable.VerticalTrimView_v_top_button);
        Drawable imgBottom=typedArray.getDrawable(com.valdelix.baselibrary.R.styleable.VerticalTrimView_v_bottom_button);
        Drawable imgBg=typedArray.getDrawable(com.valdelix.baselibrary.R.styleable.VerticalTrimView_v_background);
        typedArray.recycle();

        mTopBtn=findViewById(R.id.top_btn);
        mBottomBtn=findViewById(R.id.bottom_btn);
        mBackgroundIv=findViewById(R.id.background_iv);
        mBallIv=findViewById(R.id.ball_iv);

        mBallIv.setImageDrawable(imgBall);
        // setBackground needs API 16; older devices use the deprecated setBackgroundDrawable with
        // the same drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBackgroundIv.setBackground(imgBg);
            mTopBtn.setBackground(imgTop);
            mBottomBtn.setBackground(imgBottom);
        } else {
            mBackgroundIv.setBackgroundDrawable(imgBg);
            mTopBtn.setBackgroundDrawable(imgTop);
            mBottomBtn.setBackgroundDrawable(imgBottom);
        }
        // Changes the inflated layout params in place; the new height takes effect at the next
        // layout pass.
        mTopBtn.getLayoutParams().height = buttonSize;
        mBottomBtn.getLayoutParams().height = buttonSize;

        initListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // A tap moves one step up unless at mMin; setY lowers translationY by STEP_SIZE, matching
        // what onLayout would compute for the new position.
        mTopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > mMin) {
                    position--;
                    mBallIv.setY(mBallIv.getY() - STEP_SIZE);
                    playSound();
                }
            }
        });
        // Starts the repeat loop immediately; returning false leaves the long press unconsumed.
        mTopBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                leftLongClick = true;
                handlerLongClick.post(runnableLongClick);
                return false;
            }
        });
        // Lift or cancel ends a hold by clearing the flag and removing the pending runnable;
        // returning false keeps the button's own touch handling.
        mTopBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    leftLongClick = false;
                    handlerLongClick.removeCallbacks(runnableLongClick);
                }
                return false;
            }
        });
        // Mirror of the top tap: one step down unless at mMax, then the sound check.
        mBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < mMax) {
                    position++;
                    mBallIv.setY(mBallIv.getY() + STEP_SIZE);
                    playSound();
                }
            }
        });
        mBottomBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rightLongClick = true;
                handlerLongClick.post(runnableLongClick);
                return false;
            }
        });
        mBottomBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    rightLongClick = false;
                    handlerLongClick.removeCallbacks(runnableLongClick);
                }
                return false;
            }
        });
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        SIZE=mBackgroundIv.getHeight();
        // Integer division: a 320 px track over 0..32 gives 10 px per step; any remainder of the
        // height is left unused.
        STEP_SIZE=SIZE/(mMax-mMin);
        // The first layout centres position, e.g. (0+32)/2 = 16, and stores it as the position that
        // triggers the centre sound. Later layouts keep the trimmed position and put the ball
        // back at its offset from the centre.
        if (CENTRE_POSITION == 0) {
            position=(mMax+mMin)/2;
            CENTRE_POSITION=position;
        }
        // Deriving the offset from position keeps the ball in place across relayouts, e.g.
        // position 12 with centre 16 and 10 px steps gives -40 px, above the centre.
        mBallIv.setTranslationY((position-CENTRE_POSITION)*STEP_SIZE);
    }
    /**
     * Upper bound of the step range, from v_max or 32 by default.
     */
    public int getMax() {
        return mMax;
    }
    private void playSound() {
        // The centre sound plays instead of the click sound only when both ids are set and the new
        // position equals CENTRE_POSITION, e.g. a tap from 15 down to 16.
        if (soundClick != 0) { //如果有点击的音效 且到达中间的音效也存在、位置在中间时 播放到中间的音效
            if (soundCentre != 0 && position == CENTRE_POSITION) {
                SoundPoolUtil.play(getContext(), soundCentre);
            } else {
                SoundPoolUtil.play(getContext(), soundClick);
            }
        }
    }
    public void setSoundClick(int soundClick) {
        this.soundClick = soundClick;
    }
    public void setSoundCentre(int soundCentre) {
        this.soundCentre = soundCentre;
    }

    /**
     * Current step in mMin..mMax, or the initial 16 before the first layout.
     */
    public int getPosition() {
        return position;
    }
}
