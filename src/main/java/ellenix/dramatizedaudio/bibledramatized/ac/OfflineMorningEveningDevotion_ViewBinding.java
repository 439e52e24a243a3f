/*
 * Binds OfflineMorningEveningDevotion's single ListView field and releases it in unbind, which
 * throws if called twice.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ellenix.dramatizedaudio.bibledramatized.R;

public class OfflineMorningEveningDevotion_ViewBinding implements Unbinder {
  private OfflineMorningEveningDevotion target;

  @UiThread
  public OfflineMorningEveningDevotion_ViewBinding(OfflineMorningEveningDevotion target) {
    // The root defaults to the decor view; the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineMorningEveningDevotion_ViewBinding(OfflineMorningEveningDevotion target,
      View source) {
    this.target = target;

    // The field is filled from R.id.listWordOfflineDevotion, not an id matching its name, so the
    // layout must declare that id; DailyDevotionActivity's binding uses the same id for
    // listWordOfflineDevotion.
    target.listOfflineMorEvenDevotion = Utils.findRequiredViewAsType(source, R.id.listWordOfflineDevotion, "field 'listOfflineMorEvenDevotion'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMorningEveningDevotion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listOfflineMorEvenDevotion = null;
  }
}
