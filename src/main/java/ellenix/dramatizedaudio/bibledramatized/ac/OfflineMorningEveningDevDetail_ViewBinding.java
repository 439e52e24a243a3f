/*
 * Binds the single lContent TextView of OfflineMorningEveningDevDetail by id under a root view and
 * clears it again in unbind, which may run only once.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ellenix.dramatizedaudio.bibledramatized.R;

public class OfflineMorningEveningDevDetail_ViewBinding implements Unbinder {
  private OfflineMorningEveningDevDetail target;

  @UiThread
  public OfflineMorningEveningDevDetail_ViewBinding(OfflineMorningEveningDevDetail target) {
    // Defaults the root to the window's decor view, so construct this only after the activity's
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineMorningEveningDevDetail_ViewBinding(OfflineMorningEveningDevDetail target,
      View source) {
    this.target = target;

    target.lContent = Utils.findRequiredViewAsType(source, R.id.lContent, "field 'lContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMorningEveningDevDetail target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lContent = null;
  }
}
