/*
 * Wires DailyBibleVerseActivityWithBackButton's views to its fields and click handlers through
 * ButterKnife, and undoes that wiring in unbind. The constructor finds each view by id under a
 * root view and stores typed references on the activity. It attaches debounced listeners that call
 * showPreviousVerse, showNextVerse and setDeviotionTextColor. unbind nulls those fields, detaches
 * the listeners, and may run only once.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ellenix.dramatizedaudio.bibledramatized.R;

public class DailyBibleVerseActivityWithBackButton_ViewBinding implements Unbinder {
  private DailyBibleVerseActivityWithBackButton target;

  /**
   * Held here, apart from the activity's own field, so unbind can still detach the click listener
   * after that field is cleared.
   */
  private View imgPreviousView;

  private View imgNextView;

  private View imgChangeColorView;

  @UiThread
  public DailyBibleVerseActivityWithBackButton_ViewBinding(
    DailyBibleVerseActivityWithBackButton target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity or each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyBibleVerseActivityWithBackButton_ViewBinding(
    final DailyBibleVerseActivityWithBackButton target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgPrevious, "field 'imgPrevious' and method 'showPreviousVerse'");
    target.imgPrevious = Utils.castView(view, R.id.imgPrevious, "field 'imgPrevious'", ImageView.class);
    imgPreviousView = view;
    // The debouncing listener ignores a rapid repeat tap until it re-enables itself, so one burst
    // of taps runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPreviousVerse();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNext, "field 'imgNext' and method 'showNextVerse'");
    target.imgNext = Utils.castView(view, R.id.imgNext, "field 'imgNext'", ImageView.class);
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNextVerse();
      }
    });
    target.txtVersePosition = Utils.findRequiredViewAsType(source, R.id.txtVersePosition, "field 'txtVersePosition'", TextView.class);
    // imgChangeColor is bound only for its click and gets no field on the activity, so
    // imgChangeColorView is the only reference to it kept here.
    view = Utils.findRequiredView(source, R.id.imgChangeColor, "method 'setDeviotionTextColor'");
    imgChangeColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDeviotionTextColor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyBibleVerseActivityWithBackButton target = this.target;
    // A second unbind finds target already null and fails here rather than touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPrevious = null;
    target.imgNext = null;
    target.txtVersePosition = null;

    imgPreviousView.setOnClickListener(null);
    imgPreviousView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    imgChangeColorView.setOnClickListener(null);
    imgChangeColorView = null;
  }
}
