/*
 * Binds DailyReadingPlanActivity's chapter ListView and title TextView onto its fields and
 * attaches debounced listeners that call changesTextSize and changeBackground. unbind clears the
 * two fields, detaches both listeners and refuses a second call.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ellenix.dramatizedaudio.bibledramatized.R;

public class DailyReadingPlanActivity_ViewBinding implements Unbinder {
  private DailyReadingPlanActivity target;

  /**
   * The two buttons have no field on the activity, so these references are the only way unbind can
   * reach them to remove their listeners.
   */
  private View imgCngTextSizeView;

  private View imgCngBackgroundView;

  @UiThread
  public DailyReadingPlanActivity_ViewBinding(DailyReadingPlanActivity target) {
    // Searches the whole window from its decor view; the activity's layout must be set first or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyReadingPlanActivity_ViewBinding(final DailyReadingPlanActivity target, View source) {
    this.target = target;

    View view;
    target.chapter = Utils.findRequiredViewAsType(source, R.id.chapter, "field 'chapter'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCngTextSize, "method 'changesTextSize'");
    imgCngTextSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changesTextSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCngBackground, "method 'changeBackground'");
    imgCngBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBackground();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyReadingPlanActivity target = this.target;
    // Throws on a repeated unbind, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapter = null;
    target.title = null;

    imgCngTextSizeView.setOnClickListener(null);
    imgCngTextSizeView = null;
    imgCngBackgroundView.setOnClickListener(null);
    imgCngBackgroundView = null;
  }
}
