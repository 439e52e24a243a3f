/*
 * Shows concordance words with their counts and filters them by a case-insensitive substring. The
 * displayed list is the caller's own list, and a shallow copy taken at construction keeps the full
 * set that every filter starts from.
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
import java.util.Iterator;
import java.util.Locale;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.model.WordsBean;

public class AdapterWordsList extends BaseAdapter {
    /**
     * The same object the caller passed in, so filtering also clears and refills the caller's
     * list.
     */
    ArrayList<WordsBean> latterList;
    Context mContext;
    /**
     * A shallow copy made once at construction; items added to the caller's list later never
     * appear after a filter.
     */
    ArrayList<WordsBean> tempList;

    class ViewHolder {
        TextView txtWordsName;
    }

    public AdapterWordsList(Context context, ArrayList<WordsBean> list) {
        this.mContext = context;
        this.latterList = list;
        this.tempList = (ArrayList) this.latterList.clone();
    }

    @Override
    public int getCount() {
        return this.latterList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_wordslist_concordance, null);
            holder = new ViewHolder();
            holder.txtWordsName = (TextView) view.findViewById(R.id.txtWordsName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each row reads as name plus count in parentheses, such as "Love (12)".
        holder.txtWordsName.setText(this.latterList.get(position).getName() + " (" + this.latterList.get(position).getNum() + ")");
        return view;
    }

    /**
     * Both the query and each name are lowercased with the default locale, so "ab" matches
     * "Abraham". An empty query restores the full set. charText must be non-null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first and rebuilding from tempList means filters never stack; each call starts
        // from the full set.
        this.latterList.clear();
        if (charText.length() == 0) {
            this.latterList.addAll(this.tempList);
        } else {
            Iterator<WordsBean> it = this.tempList.iterator();
            while (it.hasNext()) {
                WordsBean item = it.next();
                if (item.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    this.latterList.add(item);
                }
            }
        }
        // Tells the attached list to redraw with the rebuilt contents.
        notifyDataSetChanged();
    }
}
