/*
 * Shows the devotion items passed in through the launching intent as swipeable pages, opening at
 * the passed index, with a toolbar, a banner ad and a share menu. onCreate must read the
 * "position" and "data" extras before setupAdapter, because the adapter's count and pages read
 * that list. Both share actions read the item at the pager's current page, so they share the page
 * on screen rather than the starting one. onResume recolours the action bar and status bar from a
 * saved theme colour each time the screen comes back.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.model.ItemRecent;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;
import ellenix.dramatizedaudio.bibledramatized.util.ShareMediaUtil;

import yuku.afw.App;

public class WordDevotionDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Its current item picks the list entry that both share actions use.
     */
    private ViewPager newsSlider;
    /**
     * Filled from the "data" extra. getCount and instantiateItem read it, so it must be set before
     * the adapter is attached.
     */
    List<ItemRecent> itemRecentArrayList;
    /**
     * Used only once, to pick the first page shown. Later shares use newsSlider.getCurrentItem()
     * instead.
     */
    int position;

    ShareDialog shareDialog;
    /**
     * The share dialog's result callback is registered on this manager.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_word_devotion_detail);
        newsSlider = findViewById(R.id.newsSlider);
        // The launching intent must carry extras, because getExtras() returns null when it has
        // none.
        position = this.getIntent().getExtras().getInt("position");
        // Unchecked cast: the "data" extra must hold a Serializable List of ItemRecent, or reading
        // items later fails.
        itemRecentArrayList = (List<ItemRecent>) this.getIntent().getExtras().getSerializable("data");

        setupToolbar();
        // Runs after the list and position are read, since the adapter depends on both.
        setupAdapter();
        AdmobUtils.loadBannerAdd(this, getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));
        facebookShareSetup();

    }

    private void facebookShareSetup() {
        // The Facebook SDK is initialised with the application context before the ShareDialog is
        // built.
        FacebookSdk.sdkInitialize(App.context);

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        // A toast is shown on success or error. A cancelled share does nothing.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(App.context, "Thanks for sharing  experience", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(App.context, "Some error occur please try later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupAdapter() {
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        newsSlider.setAdapter(adapter);
        // Set after setAdapter so that the pager already knows its page count.
        newsSlider.setCurrentItem(position);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation click is wired by hand to navigateUp.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // The shared menu resource also has a list item, which is hidden on this screen.
        menu.findItem(R.id.menuList).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Facebook item and the generic share item are consumed here. Any other item goes to
        // the superclass.
        if (id == R.id.menuFacebookShare) {

            shareViaFacebook();

            return true;
        } else if (id == R.id.menuShare) {
            shareWordDevotion();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void shareViaFacebook() {

        String title = itemRecentArrayList.get(newsSlider.getCurrentItem()).getNewsHeading();
        // Html.fromHtml(...).toString() turns the stored HTML description into plain text,
        // dropping the markup before sharing.
        String description = Html.fromHtml(itemRecentArrayList.get(newsSlider.getCurrentItem()).getNewsDescription()).toString();

        // Shares a store-listing link built from the package name, plus the title and description
        // on separate lines.
        ShareMediaUtil.shareViaFacebook(WordDevotionDetail.this, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()),
                "King James Bible", title + "\n" + description, "Download the app", Uri.parse("https://share-images.example/kjv.png"));

    }


    private void shareWordDevotion() {

        String title = itemRecentArrayList.get(newsSlider.getCurrentItem()).getNewsHeading();
        String description = Html.fromHtml(itemRecentArrayList.get(newsSlider.getCurrentItem()).getNewsDescription()).toString();
        String app_url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // With title "Faith" and description "Trust", the message is "Faith", "Trust", then the
        // invitation text ending in the store link, each on its own line.
        String message = title + "\n" + description + "\n" +
                " I Would like to share this with you. Here " +
                "You Can Download This Application from PlayStore " + app_url;
        ShareMediaUtil.shareOnOtherSocialMedia(WordDevotionDetail.this, message, null, getString(R.string.share_text));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The colour is read from "ThemeColour" in "MyPref", with a string resource as the
        // default. Color.parseColor throws IllegalArgumentException if the stored text is not a
        // valid colour.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        // The status bar is recoloured only when an action bar exists.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Builds one page per list item on demand from news_pager_item. Each page is keyed by its own
     * root view.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {

            return itemRecentArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity with the view is the match
            // test.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.news_pager_item, view, false);
            ImageView imageView = imageLayout.findViewById(R.id.image);
            ImageView imgViewDownload = imageLayout.findViewById(R.id.imgViewDownload);
            TextView title = imageLayout.findViewById(R.id.title);
            TextView date = imageLayout.findViewById(R.id.date);
            TextView txtDescription = imageLayout.findViewById(R.id.txtDescription);
            RelativeLayout layoutWeb = imageLayout.findViewById(R.id.layoutWeb);
            // The layoutWeb background must be a GradientDrawable, or this cast throws. Its colour
            // is reset on every page.
            GradientDrawable drawable = (GradientDrawable) layoutWeb.getBackground();
            drawable.setColor(getResources().getColor(R.color.webview_background));

            // The base image URL from DailyDevotionActivity is joined with the item's image name,
            // then passed through Utility.getCorrectURL.
            String imageUrl = DailyDevotionActivity.NEWS_IMAGE_URL + itemRecentArrayList.get(position).getNewsImage();
            imageUrl = Utility.getCorrectURL(imageUrl);

            Picasso.get().load(imageUrl).into(imageView);

            String message = itemRecentArrayList.get(position).getNewsDescription();

            title.setText(itemRecentArrayList.get(position).getNewsHeading());
            // The stored date is seconds since the epoch as text, multiplied by 1000 to get
            // milliseconds. A value 7200 seconds before now shows as about "2 hours ago". Text
            // that is not a number throws NumberFormatException.
            date.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(itemRecentArrayList.get(position).getNewsDate()) * 1000,
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));

            txtDescription.setText(Html.fromHtml(message));

            // The download icon opens ImageZoomActivity with the same corrected URL under
            // "image_url". The URL is rebuilt from the page position captured here.
            imgViewDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imageUrl2 = DailyDevotionActivity.NEWS_IMAGE_URL + itemRecentArrayList.get(position).getNewsImage();
                    imageUrl2 = Utility.getCorrectURL(imageUrl2);
                    startActivity(new Intent(WordDevotionDetail.this, ImageZoomActivity.class).putExtra("image_url", imageUrl2));
                }
            });

            // The page is inserted at index 0 of the pager.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }

}
