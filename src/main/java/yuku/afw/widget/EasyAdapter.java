/*
 * Subclasses supply getCount, newView and bindView. getView reuses the recycled row when it is
 * offered, else creates one, and binds it in both cases, so all per-row content must be set in
 * bindView.
 */
package yuku.afw.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** A BaseAdapter whose rows are made by newView and filled by bindView. */
public abstract class EasyAdapter extends BaseAdapter {
	public abstract View newView(int position, ViewGroup parent);

	public abstract void bindView(View view, int position, ViewGroup parent);

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : newView(position, parent);
		bindView(view, position, parent);
		return view;
	}
}
