/*
 * Builds the rows of a recent-devotions list and links each row to a detail screen, an
 * offline-download action and an interstitial ad. Each row shows the heading, a relative time, a
 * remote image, and a download icon that shows only when the offline database lacks that item.
 * Tapping a row opens WordDevotionDetail at once. Confirming a download stores the item, and once
 * the stored click count reaches 3 a preloaded ad is shown; dismissing that ad opens the same
 * detail screen. The fields mInterstitialAd and clickPosition are shared by the row listeners and
 * the ad callbacks.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.ac.WordDevotionDetail;
import ellenix.dramatizedaudio.bibledramatized.model.ItemRecent;
import ellenix.dramatizedaudio.bibledramatized.storage.OfflineDevotionDatabase;

public class AdapterRecent extends BaseAdapter {

    Activity activity;
    /**
     * The caller's list is held by reference, and openActivity sends the whole list as the "data"
     * extra.
     */
    ArrayList<ItemRecent> itemRecentArrayList;
    /**
     * Null until a load succeeds, and set back to null when a load fails or a shown ad is
     * dismissed, so a non-null value is always an ad not yet shown.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Row index read by openActivity; each path sets it just before opening the detail screen or
     * showing the ad.
     */
    int clickPosition;

    public AdapterRecent(Activity activity, ArrayList<ItemRecent> itemRecentArrayList) {
        this.activity = activity;
        this.itemRecentArrayList = itemRecentArrayList;

        // Initialize the Google Mobile Ads SDK, then preload an interstitial.
        MobileAds.initialize(activity, initializationStatus -> loadInterstitialAds());
    }

    /**
     * Of the three callbacks, only dismissal acts. It clears the used ad, starts loading the next
     * one, then opens the detail screen for clickPosition. If the ad fails to show, nothing opens.
     */
    private void setListener(InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
            }

            @Override
            public void onAdShowedFullScreenContent() {

            }

            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                loadInterstitialAds();

                openActivity();
            }
        });
    }

    /**
     * Loading is asynchronous, so mInterstitialAd stays null until onAdLoaded runs.
     */
    private void loadInterstitialAds() {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(
                activity,
                activity.getString(R.string.admob_intertestial_id_splash), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // Each new ad gets the dismissal callback, so every shown ad ends by
                        // opening the detail screen.
                        setListener(mInterstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error and clean up.
                        mInterstitialAd = null;
                    }
                });
    }

    private void openActivity() {
        // The receiver gets the clicked index and the full list, not just the one item.
        activity.startActivity(new Intent(activity, WordDevotionDetail.class).putExtra("position", clickPosition).putExtra("data", itemRecentArrayList));
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        if (itemRecentArrayList == null) {
            return 0;
        }
        return itemRecentArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the ItemRecent at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder finalHolder;
        // Recycled rows reuse the ViewHolder stored in the view's tag; only new rows are inflated.
        LayoutInflater mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_item_recent_words, null);
            finalHolder = new ViewHolder();
            convertView.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) convertView.getTag();
        }

        // Guards against a list that shrank after layout. With 2 items, position 2 gives 3 > 2,
        // and the row is returned unbound.
        if (itemRecentArrayList == null || position + 1 > itemRecentArrayList.size()) {
            return convertView;
        }

        finalHolder.title = convertView.findViewById(R.id.news_title);
        finalHolder.date = convertView.findViewById(R.id.news_date);
        finalHolder.imageVerse = convertView.findViewById(R.id.imageVerse);
        finalHolder.imgDownaload = convertView.findViewById(R.id.imgDownaload);
        finalHolder.layoutWordsMain = convertView.findViewById(R.id.layoutWordsMain);

        finalHolder.title.setText(itemRecentArrayList.get(position).getNewsHeading());
        // The stored date is a string of seconds, scaled by 1000 to milliseconds. With minute
        // granularity, a value 120 seconds old reads as "2 minutes ago". A non-numeric string
        // makes Long.parseLong throw NumberFormatException.
        finalHolder.date.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(itemRecentArrayList.get(position).getNewsDate()) * 1000, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS));

        String correctURL = Utility.getCorrectURL(DailyDevotionActivity.NEWS_IMAGE_URL + itemRecentArrayList.get(position).getNewsImage());

        // The database is opened and closed on every bind, just to decide whether the download
        // icon is visible.
        OfflineDevotionDatabase myDbHelper = new OfflineDevotionDatabase(activity);
        myDbHelper.openDataBase();

        boolean isAvail = myDbHelper.isAvailable(itemRecentArrayList.get(position).getCId(), itemRecentArrayList.get(position).getCatId());
        myDbHelper.close();
        if (isAvail) {
            // INVISIBLE keeps the icon's space, so the row layout does not shift.
            finalHolder.imgDownaload.setVisibility(View.INVISIBLE);
        } else {
            finalHolder.imgDownaload.setVisibility(View.VISIBLE);
        }

        // The listener captures this position and holder, and replaces any listener left on a
        // recycled row.
        finalHolder.imgDownaload.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.word_devotion_download)
                        .setMessage("Do you want to download " + finalHolder.title.getText() + "?")
                        .setPositiveButton(R.string.ok, (dialog2, whichButton) -> {
                            // The click is recorded before the count is read below, so the
                            // threshold check includes the current confirmation.
                            Utility.countWordDevoImgClick(activity);
                            OfflineDevotionDatabase myDbHelper1 = new OfflineDevotionDatabase(activity);
                            myDbHelper1.openDataBase();
                            // Only a successful insert hides the icon and shows the toast; a
                            // failed insert leaves the icon visible.
                            if (myDbHelper1.addOfflineWordData(itemRecentArrayList.get(position))) {
                                finalHolder.imgDownaload.setVisibility(View.INVISIBLE);
                                Toast toast = Toast.makeText(activity,
                                        itemRecentArrayList.get(position).getNewsHeading()
                                                + " has been downloaded.", Toast.LENGTH_SHORT);
                                toast.show();
                            } else {
                                finalHolder.imgDownaload.setVisibility(View.VISIBLE);
                            }

                            // Below 3 clicks, or with no ad loaded yet, the download ends here and
                            // no detail screen opens.
                            if (Utility.getCountWordDevoImgClick(activity) >= 3) {
                                if (mInterstitialAd != null) {
                                    // The detail screen opened when the ad is dismissed is this row's.
                                    clickPosition = position;
                                    mInterstitialAd.show(activity);
                                }
                            }

                            myDbHelper1.close();
                        }).setNegativeButton(R.string.cancel, (dialog2, i) -> dialog2.dismiss()).create();

                dialog.show();
            }
        });

        Picasso.get().load(correctURL).into(finalHolder.imageVerse);
        // A plain row tap opens the detail screen with no ad.
        finalHolder.layoutWordsMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = position;
                openActivity();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView title, date;
        public ImageView imageVerse, imgDownaload;
        public LinearLayout layoutWordsMain;

    }
}
