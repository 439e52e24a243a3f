/*
 * Lists saved offline devotions as rows showing a heading, a relative date and an image, each with
 * a delete button and a tap-through to a detail screen. The activity supplies the list and a
 * RefreshListener, and the adapter only reads from that list. Deleting goes through
 * OfflineDevotionDatabase and then asks the listener to refresh, which is how the shown list
 * changes after a removal. Tapping a row hands the whole list and the row's position to
 * WordDevotionDetail.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.RefreshListener;
import ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.ac.WordDevotionDetail;
import ellenix.dramatizedaudio.bibledramatized.model.ItemRecent;
import ellenix.dramatizedaudio.bibledramatized.storage.OfflineDevotionDatabase;

/**
 * Backs a list view with one row per ItemRecent; getItem and getItemId both return the position,
 * so callers read row data from the list rather than from getItem.
 */
public class AdapterOfflineRecent extends BaseAdapter {
    Activity activity;

    ArrayList<ItemRecent> itemOfflineRecentArrayList;
    /**
     * Called after every delete attempt so the owner can reload the list; the adapter never
     * removes the entry from its own list.
     */
    RefreshListener refreshOfflineListener;

    public AdapterOfflineRecent(Activity activity, RefreshListener refreshOfflineListener, ArrayList<ItemRecent> itemOfflineRecentArrayList) {
        this.activity = activity;
        this.itemOfflineRecentArrayList = itemOfflineRecentArrayList;
        this.refreshOfflineListener = refreshOfflineListener;

    }

    @Override
    public int getCount() {
        return itemOfflineRecentArrayList.size();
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


        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;

        // A new row is inflated only when no recycled view is passed in; a recycled view carries
        // its ViewHolder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_recent_words, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();

        }
        if (itemOfflineRecentArrayList != null) {

            // Guards against a position past the end of the list; such a row is returned without
            // being filled.
            if (position + 1 <= itemOfflineRecentArrayList.size()) {
                // The child views are looked up again on every call, even for a recycled row, so
                // the holder always points into the current convertView.
                holder.title = convertView.findViewById(R.id.news_title);
                holder.date = convertView.findViewById(R.id.news_date);
                holder.imageVerse = convertView.findViewById(R.id.imageVerse);
                holder.imgDownaload = convertView.findViewById(R.id.imgDownaload);
                holder.layoutWordsMain = convertView.findViewById(R.id.layoutWordsMain);

                holder.title.setText(itemOfflineRecentArrayList.get(position).getNewsHeading());
                // getNewsDate holds Unix seconds as text, multiplied by 1000 to get milliseconds
                // and shown relative to now at minute resolution, so a value 300 seconds old reads
                // as five minutes ago. A non-numeric string makes Long.parseLong throw.
                holder.date.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(itemOfflineRecentArrayList.get(position).getNewsDate()) * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));

                final String url = DailyDevotionActivity.NEWS_IMAGE_URL + itemOfflineRecentArrayList.get(position).getNewsImage();
                // The image name is appended to the shared base URL and passed through
                // Utility.getCorrectURL before Picasso loads it below.
                final String img_url = Utility.getCorrectURL(url);

                holder.imgDownaload.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_delete_user));

                // Listeners are set again each time the row is bound, so a recycled row acts on
                // the position captured in this call.
                holder.imgDownaload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new AlertDialog.Builder(activity)
                            .setTitle(R.string.word_devotion_deletion)
                            .setMessage("Are you sure you want to delete " + holder.title.getText() + "?")


                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                OfflineDevotionDatabase offlineWordDevotionDatabase = new OfflineDevotionDatabase(activity);
                                offlineWordDevotionDatabase.openDataBase();
                                // The entry is deleted by its CId and CatId; the button is hidden
                                // only when the database reports success.
                                if (offlineWordDevotionDatabase.deleteOfflineWordDevotion(itemOfflineRecentArrayList.get(position).getCId(), itemOfflineRecentArrayList.get(position).getCatId())) {

                                    holder.imgDownaload.setVisibility(View.INVISIBLE);

                                } else {
                                    holder.imgDownaload.setVisibility(View.VISIBLE);
                                }

                                // The database is closed and the listener called whatever the
                                // delete returned.
                                offlineWordDevotionDatabase.close();
                                refreshOfflineListener.refreshOfflineDevotion();
                            })


                            .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).create().show();
                    }


                });


                Picasso.get().load(img_url).into(holder.imageVerse);
                holder.layoutWordsMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes the whole list under "data" along with the position so the detail
                        // screen can locate this entry within it.
                        activity.startActivity(new Intent(activity, WordDevotionDetail.class).putExtra("position", position).putExtra("data", itemOfflineRecentArrayList));
                    }
                });

            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView title, date;
        public LinearLayout layoutWordsMain;
        public ImageView imageVerse, imgDownaload;
    }
}
