/*
 * Lists saved offline devotion entries as dated rows, recycling views through a ViewHolder kept in
 * each view's tag. Tapping a date opens OfflineMorningEveningDevDetail with that entry passed as
 * the dev_eve_morn extra. The delete icon removes the entry from OfflineDevotionDatabase by its
 * date and then calls the RefreshListener.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.RefreshListener;
import ellenix.dramatizedaudio.bibledramatized.ac.OfflineMorningEveningDevDetail;
import ellenix.dramatizedaudio.bibledramatized.model.OfflineMorEveningBean;
import ellenix.dramatizedaudio.bibledramatized.storage.OfflineDevotionDatabase;

public class AdapterOfflineMorEvening extends BaseAdapter {

    RefreshListener refreshListener;
    Activity activity;
    ArrayList<OfflineMorEveningBean> offlineMorEveningArrayList;

    public AdapterOfflineMorEvening(Activity activity, RefreshListener refreshListener, ArrayList<OfflineMorEveningBean> offlineMorEveningArrayList) {
        this.activity = activity;
        this.refreshListener = refreshListener;
        this.offlineMorEveningArrayList = offlineMorEveningArrayList;
    }

    @Override
    public int getCount() {
        return offlineMorEveningArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // The position stands in for both the item and its id.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Only a new view gets a fresh holder; a recycled one keeps its tag, and the holder's
        // fields are bound again below on every call.
        if (view == null) {
            view = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_item_offline_moreven, null);
            ViewHolder holder = new ViewHolder();
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        // With a null list or a position past its end, the row is returned unbound.
        if (offlineMorEveningArrayList != null && offlineMorEveningArrayList.size() >= position + 1) {
            holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            holder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);

            // Each listener captures this call's position and is replaced whenever a recycled row
            // is bound again.
            holder.txtDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity,OfflineMorningEveningDevDetail.class).putExtra("dev_eve_morn",offlineMorEveningArrayList.get(position)));
                }
            });

            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OfflineDevotionDatabase offlineDevotionDatabase = new OfflineDevotionDatabase(activity);
                    offlineDevotionDatabase.openDataBase();
                    offlineDevotionDatabase.deleteOfflineMorEvenDevotion(offlineMorEveningArrayList.get(position).getDev_date());
                    offlineDevotionDatabase.close();
                    // The adapter's own list is left unchanged here; the displayed rows change
                    // only through refreshOfflineDevotion.
                    refreshListener.refreshOfflineDevotion();
                }
            });


            // The stored date is split at fixed offsets into characters 0–3, 4–5 and 6–7 and
            // rejoined with slashes. It must have at least eight characters, or substring throws
            // StringIndexOutOfBoundsException.
            String temp = offlineMorEveningArrayList.get(position).getDev_date();
            String year = temp.substring(0, 4);
            String month = temp.substring(4, 6);
            String date = temp.substring(6, 8);
            String dateToDisplay = activity.getResources().getString(R.string.devotion_date);
            // The devotion_date resource serves as the format pattern, with the slash-joined date
            // as its only argument.
            dateToDisplay = String.format(dateToDisplay, year + "/" + month + "/" + date);
            holder.txtDate.setText(dateToDisplay);

        }

        return view;
    }

    public class ViewHolder {
        public TextView txtDate;
        public ImageView imgDelete;

    }
}
