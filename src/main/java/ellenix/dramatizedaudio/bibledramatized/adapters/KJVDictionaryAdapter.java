/*
 * Binds KJVDictionaryBean entries into two-line dictionary rows, showing the name as plain text
 * and the description rendered from HTML markup.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.model.KJVDictionaryBean;

public class KJVDictionaryAdapter extends BaseAdapter {
    ArrayList<KJVDictionaryBean> listAll;
    Context mContext;

    class ViewHolder {
        TextView txtDictionaryDesc;
        TextView txtDictionaryTitle;
    }

    public KJVDictionaryAdapter(Context context, ArrayList<KJVDictionaryBean> dictionaryList) {
        this.mContext = context;
        this.listAll = dictionaryList;
    }

    public int getCount() {
        // The list must be non-null; there is no empty-list guard.
        return this.listAll.size();
    }

    public Object getItem(int i) {
        // Returns the index, not the KJVDictionaryBean.
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // New rows are inflated and tagged with a holder; recycled rows reuse it, despite the
        // ViewHolder lint suppression.
        if (view == null) {
            view = inflater.inflate(R.layout.item_dictionary_list, null);
            holder = new ViewHolder();
            holder.txtDictionaryTitle = (TextView) view.findViewById(R.id.txtDictionaryTitle);
            holder.txtDictionaryDesc = (TextView) view.findViewById(R.id.txtDictionaryDesc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtDictionaryTitle.setText(this.listAll.get(position).getName());
        // Html.fromHtml turns the description's markup into a styled Spanned, so tags such as bold
        // show as formatting rather than raw text.
        holder.txtDictionaryDesc.setText(Html.fromHtml(this.listAll.get(position).getDescription()));
        return view;
    }
}
