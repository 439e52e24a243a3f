/*
 * Binds DictionaryBean entries into two-line rows, with getEn_word as the title and getBn_word as
 * the description, using the item_dictionary_list layout that KJVDictionaryAdapter also uses.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.model.DictionaryBean;

public class DictionaryAdapter extends BaseAdapter {
    ArrayList<DictionaryBean> listAll;
    Context mContext;

    class ViewHolder {
        TextView txtDictionaryDesc;
        TextView txtDictionaryTitle;
    }

    public DictionaryAdapter(Context context, ArrayList<DictionaryBean> dictionaryList) {
        this.mContext = context;
        this.listAll = dictionaryList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no empty-list guard.
        return this.listAll.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the DictionaryBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"InflateParams"})
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // View lookups run only for newly inflated rows; recycled rows get their holder from the
        // tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_dictionary_list, null);
            holder = new ViewHolder();
            holder.txtDictionaryTitle = (TextView) view.findViewById(R.id.txtDictionaryTitle);
            holder.txtDictionaryDesc = (TextView) view.findViewById(R.id.txtDictionaryDesc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both fields are set as plain text, unlike the KJV adapter, which renders its description
        // as HTML.
        holder.txtDictionaryTitle.setText(this.listAll.get(position).getEn_word());
        holder.txtDictionaryDesc.setText(this.listAll.get(position).getBn_word());
        return view;
    }
}
