/*
 * Assigns ImageZoomActivity's zoom ImageView and ProgressBar from the view tree under a given
 * root, failing fast when an id is absent or its widget type differs. unbind clears both fields
 * and rejects a second call.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ellenix.dramatizedaudio.bibledramatized.R;

public class ImageZoomActivity_ViewBinding implements Unbinder {
  private ImageZoomActivity target;

  @UiThread
  public ImageZoomActivity_ViewBinding(ImageZoomActivity target) {
    // Passing the decor view makes the lookups cover the full window, including the content view
    // set by the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageZoomActivity_ViewBinding(ImageZoomActivity target, View source) {
    this.target = target;

    target.imgZoom = Utils.findRequiredViewAsType(source, R.id.imgZoom, "field 'imgZoom'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageZoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgZoom = null;
    target.progressView = null;
  }
}
