/*
 * Looks up DictionaryActivity's dictionary ListView and search EditText by id and assigns them to
 * the activity's fields, throwing if either is missing or of another type. unbind nulls both
 * fields once and throws if called again.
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

public class DictionaryActivity_ViewBinding implements Unbinder {
  private DictionaryActivity target;

  @UiThread
  public DictionaryActivity_ViewBinding(DictionaryActivity target) {
    // Uses the window's decor view as root, so this form only works after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictionaryActivity_ViewBinding(DictionaryActivity target, View source) {
    this.target = target;

    target.listDictionary = Utils.findRequiredViewAsType(source, R.id.listDictionary, "field 'listDictionary'", ListView.class);
    target.edtSearchFields = Utils.findRequiredViewAsType(source, R.id.edtSearchFields, "field 'edtSearchFields'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictionaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDictionary = null;
    target.edtSearchFields = null;
  }
}
