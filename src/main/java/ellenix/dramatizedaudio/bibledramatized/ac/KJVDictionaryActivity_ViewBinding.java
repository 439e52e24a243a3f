/*
 * Fills KJVDictionaryActivity's listDictionary and edtSearchFields from ids of the same names
 * under a root view, the same two ids that DictionaryActivity's binding looks up. unbind nulls
 * both fields and throws if the binding was already released.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ellenix.dramatizedaudio.bibledramatized.R;

public class KJVDictionaryActivity_ViewBinding implements Unbinder {
  private KJVDictionaryActivity target;

  @UiThread
  public KJVDictionaryActivity_ViewBinding(KJVDictionaryActivity target) {
    // The decor view root requires the layout to be in place before construction, or
    // findRequiredViewAsType throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KJVDictionaryActivity_ViewBinding(KJVDictionaryActivity target, View source) {
    this.target = target;

    target.listDictionary = Utils.findRequiredViewAsType(source, R.id.listDictionary, "field 'listDictionary'", ListView.class);
    target.edtSearchFields = Utils.findRequiredViewAsType(source, R.id.edtSearchFields, "field 'edtSearchFields'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KJVDictionaryActivity target = this.target;
    // Enforces that unbind runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDictionary = null;
    target.edtSearchFields = null;
  }
}
