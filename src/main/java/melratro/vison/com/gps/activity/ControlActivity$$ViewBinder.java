/*
 * Connects the views of a ControlActivity layout to the activity's fields and sends its button
 * clicks to ControlActivity.OnClick, reached through ButterKnife.bind. bind looks up each view id
 * in the given source, casts the view to the field's declared type and stores it on the target.
 * For clickable ids it then attaches a listener that forwards the tapped view to OnClick. unbind
 * clears the same fields afterwards. bind must run before the activity reads any of these fields,
 * since they stay null until then.
 */
package melratro.vison.com.gps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.HeliwayRockerView;
import com.valdelix.baselibrary.widgets.TrackView;

import melratro.vison.com.gps.R;
import melratro.vison.com.gps.widget.HorizontalTrimView;
import melratro.vison.com.gps.widget.VerticalTrimView;

public class ControlActivity$$ViewBinder<T extends ControlActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is keyed by an R.id and searched under source. The quoted string only names the
   * field or method in the error raised when a view is absent or has another type. Every lookup
   * here is required, so a layout without one of these ids fails the whole bind rather than
   * leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each id, so a listener attached below belongs to the view found
    // just before it.
    view = finder.findRequiredView(source, R.id.rocker_left, "field 'leftRocker'");
    // castView checks the found view against the field's type, so a layout that declares another
    // widget class for rocker_left fails here instead of at first use.
    target.leftRocker = (HeliwayRockerView) finder.castView(view, R.id.rocker_left, "field 'leftRocker'");
    view = finder.findRequiredView(source, R.id.rocker_right, "field 'rightRocker'");
    target.rightRocker = (HeliwayRockerView) finder.castView(view, R.id.rocker_right, "field 'rightRocker'");
    view = finder.findRequiredView(source, R.id.power_trim_htv, "field 'rotateTrimHtv'");
    target.rotateTrimHtv = (HorizontalTrimView) finder.castView(view, R.id.power_trim_htv, "field 'rotateTrimHtv'");
    view = finder.findRequiredView(source, R.id.direction_trim_htv, "field 'leftRightTrimHtv'");
    target.leftRightTrimHtv = (HorizontalTrimView) finder.castView(view, R.id.direction_trim_htv, "field 'leftRightTrimHtv'");
    view = finder.findRequiredView(source, R.id.up_down_trim_vtv, "field 'upDownTrimVtv'");
    target.upDownTrimVtv = (VerticalTrimView) finder.castView(view, R.id.up_down_trim_vtv, "field 'upDownTrimVtv'");
    view = finder.findRequiredView(source, R.id.trackView, "field 'trackView'");
    target.trackView = (TrackView) finder.castView(view, R.id.trackView, "field 'trackView'");
    view = finder.findRequiredView(source, R.id.imageBg, "field 'imageBg'");
    target.imageBg = (ImageView) finder.castView(view, R.id.imageBg, "field 'imageBg'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // For ids that are both a field and a click target, the description names both, so a failed
    // lookup shows which of the two needed the view.
    view = finder.findRequiredView(source, R.id.speed, "field 'speedBtn' and method 'OnClick'");
    target.speedBtn = (CustomButton) finder.castView(view, R.id.speed, "field 'speedBtn'");
    // DebouncingOnClickListener passes a click to doClick only when no earlier click from any
    // debounced listener is still waiting for the main thread to re-enable clicks. Two fast taps
    // on these buttons therefore reach OnClick once, and OnClick tells the buttons apart by the id
    // of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final and captured, so each listener calls OnClick on the activity that was
        // bound, with the clicked view as p0.
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vr_mode, "field 'vrBtn' and method 'OnClick'");
    target.vrBtn = (Button) finder.castView(view, R.id.vr_mode, "field 'vrBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video, "field 'videoBtn' and method 'OnClick'");
    target.videoBtn = (CustomButton) finder.castView(view, R.id.video, "field 'videoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reverse, "field 'revBtn' and method 'OnClick'");
    target.revBtn = (Button) finder.castView(view, R.id.reverse, "field 'revBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fly_line, "field 'flyLine' and method 'OnClick'");
    target.flyLine = (Button) finder.castView(view, R.id.fly_line, "field 'flyLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // record() in the activity starts, restarts and stops this Chronometer, so it must be bound
    // before any record event arrives.
    view = finder.findRequiredView(source, R.id.video_time_button, "field 'videoTimeButton'");
    target.videoTimeButton = (Chronometer) finder.castView(view, R.id.video_time_button, "field 'videoTimeButton'");
    view = finder.findRequiredView(source, R.id.layout_menu, "field 'menuLayout'");
    target.menuLayout = (LinearLayout) finder.castView(view, R.id.layout_menu, "field 'menuLayout'");
    view = finder.findRequiredView(source, R.id.layout_middle, "field 'middleLayout'");
    target.middleLayout = (LinearLayout) finder.castView(view, R.id.layout_middle, "field 'middleLayout'");
    view = finder.findRequiredView(source, R.id.go_up_down, "field 'toUpDownBtn' and method 'OnClick'");
    target.toUpDownBtn = (CustomButton) finder.castView(view, R.id.go_up_down, "field 'toUpDownBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.on_off, "field 'OnOff' and method 'OnClick'");
    target.OnOff = (CustomButton) finder.castView(view, R.id.on_off, "field 'OnOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
    target.leftImg = (RelativeLayout) finder.castView(view, R.id.left_img, "field 'leftImg'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = (RelativeLayout) finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.up_down_trim, "field 'upDownTrim'");
    target.upDownTrim = (VerticalTrimView) finder.castView(view, R.id.up_down_trim, "field 'upDownTrim'");
    view = finder.findRequiredView(source, R.id.photo_anim, "field 'photoAnim'");
    target.photoAnim = (ImageView) finder.castView(view, R.id.photo_anim, "field 'photoAnim'");
    view = finder.findRequiredView(source, R.id.fine_tuning, "field 'fineTunBtn' and method 'OnClick'");
    target.fineTunBtn = (Button) finder.castView(view, R.id.fine_tuning, "field 'fineTunBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mode_switch, "field 'modeSwitchBtn' and method 'OnClick'");
    target.modeSwitchBtn = (Button) finder.castView(view, R.id.mode_switch, "field 'modeSwitchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gravity, "field 'gravityBtn' and method 'OnClick'");
    target.gravityBtn = (Button) finder.castView(view, R.id.gravity, "field 'gravityBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.headless, "field 'headlessBtn' and method 'OnClick'");
    target.headlessBtn = (Button) finder.castView(view, R.id.headless, "field 'headlessBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.level_calibration, "field 'levelBtn' and method 'OnClick'");
    target.levelBtn = (Button) finder.castView(view, R.id.level_calibration, "field 'levelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.camera, "field 'photoBtn' and method 'OnClick'");
    target.photoBtn = (CustomButton) finder.castView(view, R.id.camera, "field 'photoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // back, album, menu, stop and roll get a click listener but no field, because the activity
    // only uses them as click sources. unbind therefore has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stop, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.roll, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Sets each field assigned in bind back to null so the activity no longer refers to the views.
   * The click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.leftRocker = null;
    target.rightRocker = null;
    target.rotateTrimHtv = null;
    target.leftRightTrimHtv = null;
    target.upDownTrimVtv = null;
    target.trackView = null;
    target.imageBg = null;
    target.progressBar = null;
    target.speedBtn = null;
    target.vrBtn = null;
    target.videoBtn = null;
    target.revBtn = null;
    target.flyLine = null;
    target.videoTimeButton = null;
    target.menuLayout = null;
    target.middleLayout = null;
    target.toUpDownBtn = null;
    target.OnOff = null;
    target.leftImg = null;
    target.rightImg = null;
    target.upDownTrim = null;
    target.photoAnim = null;
    target.fineTunBtn = null;
    target.modeSwitchBtn = null;
    target.gravityBtn = null;
    target.headlessBtn = null;
    target.levelBtn = null;
    target.photoBtn = null;
  }
}
