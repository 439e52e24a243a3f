/*
 * Shows reading plans as list rows, inflating a fresh row for each call from the plan list passed
 * to the constructor. Each row gets its HTML title and description, a day badge tinted with the
 * saved theme colour, and a label and icon that tell whether a plan of that name is already among
 * the stored plan names.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.model.ReadingPlanBean;

public class AdapterReadingPlan extends BaseAdapter {

    Context mContext;
    ArrayList<ReadingPlanBean> listPlanAll;

    public AdapterReadingPlan(Context context, ArrayList<ReadingPlanBean> listPlanAll) {
        this.mContext = context;
        this.listPlanAll = listPlanAll;
    }

    public int getCount() {
        return listPlanAll.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the plan bean.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_readingplan_list, null);

        TextView txtPlanName = (TextView) convertView.findViewById(R.id.txtPlanName);
        TextView txtPlanDescription = (TextView) convertView.findViewById(R.id.txtPlanDescription);
        TextView txtPlanDays = (TextView) convertView.findViewById(R.id.txtPlanDays);
        TextView txtDownload = (TextView) convertView.findViewById(R.id.txtDownload);
        ImageView imgDownload = (ImageView) convertView.findViewById(R.id.imgDownload);

        txtPlanName.setText(Html.fromHtml(listPlanAll.get(position).title));
        txtPlanDescription.setText(Html.fromHtml(listPlanAll.get(position).plan_desc));

        SharedPreferences sp = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The colour is read again for every row from MyPref under ThemeColour, falling back to
        // the default resource, and it must be in a form that Color.parseColor accepts, such as
        // #RRGGBB.
        String colorPrefString = sp.getString("ThemeColour", mContext.getString(R.string.default_theme_color));

        // The cast requires the badge's background to be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) txtPlanDays.getBackground();
        gradientDrawable.setColor(Color.parseColor(colorPrefString));
        // plan_days needs at least two space-separated words: a value such as 30 Days is shown as
        // 30 above Days.
        String[] arrDays = listPlanAll.get(position).plan_days.split(" ");
        txtPlanDays.setText(arrDays[0] + "\n" + arrDays[1]);


        // The stored plan names are fetched again for every row, and a match on the plan's name
        // picks the downloaded text and the okay icon.
        if (S.getDb().listReadingPlanNames().contains(listPlanAll.get(position).name)) {
            txtDownload.setText(mContext.getResources().getString(R.string.downloaded));
            imgDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.okay));
        }else {
            txtDownload.setText(mContext.getResources().getString(R.string.download_now));
            imgDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download));
        }

        return convertView;
    }


}
