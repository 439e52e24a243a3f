/*
 * Shows a list of letters, one text row per LettersBean, with the bean's name as the row's text.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.model.LettersBean;

public class AdapterConcordance extends BaseAdapter {
    ArrayList<LettersBean> listCharacter;
    Context mContext;

    public AdapterConcordance(Context mContext, ArrayList<LettersBean> listCharacter) {
        this.mContext = mContext;
        this.listCharacter = listCharacter;
    }

    @Override
    public int getCount() {
        // One row per LettersBean; an empty list gives an empty view.
        return listCharacter.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        LayoutInflater infalInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // A row is inflated only when no recycled view is given; a recycled row brings its
        // ViewHolder as tag, and only its text is replaced.
        if (view == null) {

            view = infalInflater.inflate(R.layout.item_concordancelist_letter, null);
            holder = new ViewHolder();

            holder.txtLetterName = (TextView) view.findViewById(R.id.txtLetterName);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.txtLetterName.setText(listCharacter.get(position).getName());


        return view;
    }

    class ViewHolder {

        TextView txtLetterName;

    }
}
