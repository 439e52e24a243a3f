/*
 * Binds TrackingBean records into rows that show the action joined to the topic name, the reading
 * date, and the reading time under a fixed "Tracking Duration" label.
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
import ellenix.dramatizedaudio.bibledramatized.model.TrackingBean;

public class AdapterUserDetails extends BaseAdapter {
    ArrayList<TrackingBean> listUSerDetails;
    Context mContext;

    class ViewHolder {
        TextView txtDate;
        TextView txtTopicAction;
        TextView txtTracking;
    }

    public AdapterUserDetails(Context context, ArrayList<TrackingBean> list) {
        this.mContext = context;
        this.listUSerDetails = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no empty-list guard.
        return this.listUSerDetails.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the TrackingBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"InflateParams"})
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // New rows are inflated and tagged with a holder; recycled rows reuse theirs.
        if (view == null) {
            view = inflater.inflate(R.layout.item_tracking_userlist, null);
            holder = new ViewHolder();
            holder.txtTopicAction = (TextView) view.findViewById(R.id.txtTopicAction);
            holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            holder.txtTracking = (TextView) view.findViewById(R.id.txtTracking);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Action and topic are joined by one space, so action "Read" with topic "Genesis" shows
        // "Read Genesis".
        holder.txtTopicAction.setText(this.listUSerDetails.get(position).getTracking_action() + " " + this.listUSerDetails.get(position).getTopic_name());
        holder.txtDate.setText(this.listUSerDetails.get(position).getReading_date());
        holder.txtTracking.setText("Tracking Duration : " + this.listUSerDetails.get(position).getReading_time());

        return view;
    }
}
