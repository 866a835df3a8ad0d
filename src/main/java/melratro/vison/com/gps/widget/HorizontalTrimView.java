/*
 * Shows a horizontal trim control: a ball image over a background track, with a button on each
 * side that moves the ball one step within the h_min to h_max range (0 to 32 by default). The
 * constructor inflates the layout, applies the attribute drawables and button width, then wires
 * the listeners. onLayout later turns the track width into a pixel step and fixes the centre step.
 * Taps move one step and may play a sound, while a held button repeats steps every 100 ms through
 * a shared Handler until the touch ends. position is the shared state that every path updates and
 * getPosition reads.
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
import android.widget.LinearLayout;

import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;

import melratro.vison.com.gps.R;

public class HorizontalTrimView extends LinearLayout {
    private CustomButton mLeftBtn,mRightBtn;
    private ImageView mBackgroundIv;
    private ImageView mBallIv;

    private int mMin,mMax;

    /**
     * Sound ids handed to SoundPoolUtil.play; zero means unset, and playSound stays silent unless
     * soundClick is set.
     */
    private int soundClick;//按键点击提示音
    private int soundCentre;//到中间时提醒音

    /**
     * SIZE is the track width and STEP_SIZE the pixels per step, both set in onLayout, so taps
     * before the first layout change position but move the ball by 0 px. A CENTRE_POSITION of 0
     * means the centre has not been fixed yet.
     */
    private int SIZE=0,STEP_SIZE=0,CENTRE_POSITION=0;
    /**
     * Starting step; the first layout replaces it with the midpoint of the range.
     */
    private int position=16;

    /**
     * Which button is being held; the repeating runnable reads these, and left wins if both are
     * set.
     */
    private boolean leftLongClick = false;
    private boolean rightLongClick = false;
    private Handler handlerLongClick = new Handler();
    /**
     * Each pass moves one step in the held direction, clamped to mMin..mMax, then reschedules
     * itself 100 ms later, so holding right from 16 reaches 32 after about 1.6 s. It plays no
     * sound and keeps rescheduling at a limit until a touch listener removes it.
     */
    private Runnable runnableLongClick = new Runnable() {
        @Override
        public void run() {
            if (leftLongClick) {
                if (position > mMin) {
                    position--;
                    mBallIv.setX(mBallIv.getX() - STEP_SIZE);
                }
            } else if (rightLongClick) {
                if (position< mMax) {
                    position++;
                    mBallIv.setX(mBallIv.getX() + STEP_SIZE);
                }
            }
            handlerLongClick.postDelayed(this, 100);
        }
    };

    public HorizontalTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.horizontal_trim, this);

        // Every attribute value is copied out before recycle below, after which this TypedArray
        // must not be read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.valdelix.baselibrary.R.styleable.HorizontalTrimView);

        mMin=typedArray.getInt(com.valdelix.baselibrary.R.styleable.HorizontalTrimView_h_min, 0);
        mMax=typedArray.getInt(com.valdelix.baselibrary.R.styleable.HorizontalTrimView_h_max, 32);


        // Falls back to 30 dp converted to pixels when h_button_width is absent.
        int buttonSize = (int) typedArray.getDimension(com.valdelix.baselibrary.R.styleable.HorizontalTrimView_h_button_width,
                ViewUtils.dp2px(context, 30f));
        Drawable imgBall=typedArray.getDrawable(com.valdelix.baselibrary.R.styleable.HorizontalTrimView_h_ball);
        Drawable imgLeft=typedArray.getDrawable(com.valdelix.baselibrary.R.styleable.HorizontalTrimView_h_left_button);
        Drawable imgRight=typedArray.getDrawable(com.valdelix.baselibrary.R.styleable.HorizontalTrimView_h_right_button);
        Drawable imgBg=typedArray.getDrawable(com.valdelix.baselibrary.R.styleable.HorizontalTrimView_h_background);
        typedArray.recycle();

        mLeftBtn=findViewById(R.id.left_btn);
        mRightBtn=findViewById(R.id.right_btn);
        mBackgroundIv=findViewById(R.id.background_iv);
        mBallIv=findViewById(R.id.ball_iv);

        mBallIv.setImageDrawable(imgBall);
        // setBackground exists only from API 16; older devices take the deprecated
        // setBackgroundDrawable path with the same drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBackgroundIv.setBackground(imgBg);
            mLeftBtn.setBackground(imgLeft);
            mRightBtn.setBackground(imgRight);
        } else {
            mBackgroundIv.setBackgroundDrawable(imgBg);
            mLeftBtn.setBackgroundDrawable(imgLeft);
            mRightBtn.setBackgroundDrawable(imgRight);
        }
        // Edits the layout params that came from the inflated layout; the new width applies at the
        // next layout pass.
        mLeftBtn.getLayoutParams().width = buttonSize;
        mRightBtn.getLayoutParams().width = buttonSize;

        initListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // A tap moves one step left unless already at mMin; setX shifts translationX by STEP_SIZE,
        // the same offset onLayout would derive for the new position.
        mLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > mMin) {
                    position--;
                    mBallIv.setX(mBallIv.getX() - STEP_SIZE);
                    playSound();
                }
            }
        });
        // Starts the repeat loop at once by posting the runnable; returning false leaves the long
        // press unconsumed.
        mLeftBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                leftLongClick = true;
                handlerLongClick.post(runnableLongClick);
                return false;
            }
        });
        // Lift or cancel ends a hold by clearing the flag and removing the pending runnable;
        // returning false leaves the button's own click and long-press handling running.
        mLeftBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    leftLongClick = false;
                    handlerLongClick.removeCallbacks(runnableLongClick);
                }
                return false;
            }
        });
        // Mirror of the left tap: one step right unless already at mMax, then the sound check.
        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < mMax) {
                    position++;
                    mBallIv.setX(mBallIv.getX() + STEP_SIZE);
                    playSound();
                }
            }
        });
        mRightBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rightLongClick = true;
                handlerLongClick.post(runnableLongClick);
                return false;
            }
        });
        mRightBtn.setOnTouchListener(new OnTouchListener() {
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
        SIZE=mBackgroundIv.getWidth();
        // Integer division: a 320 px track over 0..32 gives 10 px per step, and a 330 px track
        // also gives 10, leaving the last 10 px unused.
        STEP_SIZE=SIZE/(mMax-mMin);
        // The first layout pass sets position to the midpoint, e.g. (32+0)/2 = 16, and that value
        // becomes the centre that triggers the centre sound. Later passes keep the trimmed
        // position and put the ball back at its offset from the centre.
        if (CENTRE_POSITION == 0) {
            position=(mMax+mMin)/2;
            CENTRE_POSITION=position;
        }
        // Deriving the offset from position keeps the ball in place across relayouts, e.g.
        // position 20 with centre 16 and 10 px steps gives +40 px.
        mBallIv.setTranslationX((position-CENTRE_POSITION)*STEP_SIZE);
    }
    private void playSound() {
        // The centre sound replaces the click sound only when both ids are set and the new
        // position equals CENTRE_POSITION, e.g. a tap from 17 down to 16.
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
     * Current step in mMin..mMax, or the initial 16 if read before the first layout.
     */
    public int getPosition() {
        return position;
    }
}
