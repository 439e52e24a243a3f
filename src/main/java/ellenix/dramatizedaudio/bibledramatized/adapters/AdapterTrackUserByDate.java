/*
 * Lists user-tracking categories and lets the user drill into them or clear them. Each row takes
 * its name, count and icon from three parallel collections indexed by position. The static flag
 * Utility.isIconVisible decides whether the delete icon shows and whether tapping a card does
 * anything. Deleting a category's records recomputes all counts and installs a fresh adapter on
 * UserTrackByDateActivity's static list view.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.DevotionDataBaseHelper;
import ellenix.dramatizedaudio.bibledramatized.ac.UserTrackByDateActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.UserTrackingDetails;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;

public class AdapterTrackUserByDate extends BaseAdapter {
    /**
     * The row count comes from listCountData, so iconTracking and trackingArrayName need at least
     * as many entries, or binding throws ArrayIndexOutOfBoundsException.
     */
    int[] iconTracking;
    /**
     * Counts are kept as strings and are only parsed to int when a card is tapped.
     */
    ArrayList<String> listCountData;
    Context mContext;
    String[] trackingArrayName;

    public AdapterTrackUserByDate(Context context, String[] trackingArrayName, ArrayList<String> listCountData, int[] iconTracking) {
        this.mContext = context;
        this.iconTracking = iconTracking;
        this.listCountData = listCountData;
        this.trackingArrayName = trackingArrayName;
    }

    @Override
    public int getCount() {
        return this.listCountData.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // The view lookups run once per inflated row, and the holder is reused through the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_tracking_user_date, null);
            holder = new ViewHolder();
            holder.imgDeleteAllRecord = (ImageView) view.findViewById(R.id.imgDeleteAllRecord);
            holder.txtTrackingName = (TextView) view.findViewById(R.id.txtTrackingName);
            holder.txtCount = (TextView) view.findViewById(R.id.txtCount);
            holder.cardDateTrack = (CardView) view.findViewById(R.id.cardDateTrack);
            holder.imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The same static flag also makes the card listener below return early, so both actions
        // are on or off together.
        if (Utility.isIconVisible) {
            holder.imgDeleteAllRecord.setVisibility(View.VISIBLE);
        } else {
            holder.imgDeleteAllRecord.setVisibility(View.GONE);
        }
        holder.txtTrackingName.setText(this.trackingArrayName[position]);
        holder.txtCount.setText("Count : " + this.listCountData.get(position));
        holder.imgIcon.setImageResource(this.iconTracking[position]);
        holder.cardDateTrack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!Utility.isIconVisible) {
                    return;
                }

                // Only categories with a count above 0 open UserTrackingDetails; "0" does nothing,
                // and a non-numeric count makes Integer.parseInt throw NumberFormatException.
                if (Integer.parseInt(listCountData.get(position)) > 0) {
                    mContext.startActivity(new Intent(mContext, UserTrackingDetails.class).putExtra("position", position));
                }
            }
        });
        holder.imgDeleteAllRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });
        return view;
    }

    /**
     * A title-less custom Dialog whose txtCancel and txtDelete text views act as the buttons.
     */
    private void showDeleteDialog(int position) {
        Dialog dialog = new Dialog(this.mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_all_userdetails);
        TextView txtDelete = (TextView) dialog.findViewById(R.id.txtDelete);
        ((TextView) dialog.findViewById(R.id.txtCancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DevotionDataBaseHelper db = new DevotionDataBaseHelper(mContext);
                db.openDataBase();
                // Records are removed by the category name at this position, not by index.
                db.deleteDataFromDatabase(trackingArrayName[position]);
                // The list is rebuilt before the dialog closes, so the new counts are in place
                // when it disappears.
                getUserDetailList();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Counts are recomputed for each entry of Utility.trackingArray, in that order. That order has
     * to match trackingArrayName and iconTracking, which are passed on unchanged.
     */
    private void getUserDetailList() {
        DevotionDataBaseHelper db = new DevotionDataBaseHelper(this.mContext);
        db.openDataBase();
        ArrayList<String> listCount = new ArrayList<>();
        for (int i = 0; i < Utility.trackingArray.length; i++) {
            listCount.add("" + db.getCountOfUsageDetail(Utility.trackingArray[i]));
        }
        // Instead of updating this adapter, it builds a new one and stores it in the activity's
        // static field before attaching it.
        UserTrackByDateActivity.adapter = new AdapterTrackUserByDate(this.mContext, this.trackingArrayName, listCount, this.iconTracking);
        UserTrackByDateActivity.listUSerDetails.setAdapter(UserTrackByDateActivity.adapter);
    }

    class ViewHolder {
        CardView cardDateTrack;
        ImageView imgDeleteAllRecord;
        ImageView imgIcon;
        TextView txtCount;
        TextView txtTrackingName;
    }
}
