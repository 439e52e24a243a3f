/*
 * Connects DailyDevotionActivity's layout to its fields and click handlers through ButterKnife,
 * and tears that connection down in unbind. The two-argument constructor finds every required view
 * by id under a root view and assigns typed references onto the activity. It attaches debounced
 * listeners: the four devotion tabs all route to devotionMenuClick and the six action-menu items
 * to actionMenuclick, each passing the tapped view so one handler can tell them apart, while the
 * other buttons call their own methods. unbind must run at most once; it nulls the activity's view
 * fields, then detaches and drops every listener-holding view.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;

import ellenix.dramatizedaudio.bibledramatized.R;

public class DailyDevotionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value afterwards marks the binding as
   * released.
   */
  private DailyDevotionActivity target;

  /**
   * Each of these fields keeps its own reference to a clickable view so unbind can remove the
   * listener, including views the activity never stores, such as the download, font and
   * notification buttons.
   */
  private View imgPreviousView;

  private View imgNextView;

  private View txtDailyDevotionView;

  private View txtMorAndEveDevotionView;

  private View txtWordDevotionView;

  private View txtOfflineWordDevotionView;

  private View menuFacebookShareView;

  private View menuShareView;

  private View menuListView;

  private View menuDownloadView;

  private View menuFontView;

  private View menuDayNightModeView;

  private View imgNotificationSettingView;

  private View imgChangeColorView;

  @UiThread
  public DailyDevotionActivity_ViewBinding(DailyDevotionActivity target) {
    // Searches from the window's decor view, so setContentView must already have run; any id not
    // found in that hierarchy makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyDevotionActivity_ViewBinding(final DailyDevotionActivity target, View source) {
    this.target = target;

    View view;
    // The description string only shows up in the exception message when the view is missing,
    // naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.imgPrevious, "field 'imgPrevious' and method 'showPreviousVerse'");
    // castView checks that the found view is an ImageView and throws with a similar message if the
    // layout uses another widget type.
    target.imgPrevious = Utils.castView(view, R.id.imgPrevious, "field 'imgPrevious'", ImageView.class);
    imgPreviousView = view;
    // The anonymous listener captures target, which is why the parameter is final and why unbind
    // must clear the listener to release the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPreviousVerse();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNext, "field 'imgNext' and method 'showNextVerse'");
    target.imgNext = Utils.castView(view, R.id.imgNext, "field 'imgNext'", ImageView.class);
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNextVerse();
      }
    });
    // Fields that need no click handler are looked up and type-checked in a single
    // findRequiredViewAsType call.
    target.txtVersePosition = Utils.findRequiredViewAsType(source, R.id.txtVersePosition, "field 'txtVersePosition'", TextView.class);
    target.layoutDailyDevotion = Utils.findRequiredViewAsType(source, R.id.layoutDailyDevotion, "field 'layoutDailyDevotion'", RelativeLayout.class);
    target.layoutMrningEveningDevotion = Utils.findRequiredViewAsType(source, R.id.layoutMrningEveningDevotion, "field 'layoutMrningEveningDevotion'", RelativeLayout.class);
    target.layoutWordDevotion = Utils.findRequiredViewAsType(source, R.id.layoutWordDevotion, "field 'layoutWordDevotion'", RelativeLayout.class);
    target.layoutOfflineWordDevotion = Utils.findRequiredViewAsType(source, R.id.layoutOfflineWordDevotion, "field 'layoutOfflineWordDevotion'", RelativeLayout.class);
    target.listWordDevotion = Utils.findRequiredViewAsType(source, R.id.listWordDevotion, "field 'listWordDevotion'", ListView.class);
    target.listWordOfflineDevotion = Utils.findRequiredViewAsType(source, R.id.listWordOfflineDevotion, "field 'listWordOfflineDevotion'", ListView.class);
    target.dailyDevotionTitle = Utils.findRequiredViewAsType(source, R.id.dailyDevotionTitle, "field 'dailyDevotionTitle'", TextView.class);
    target.lContent = Utils.findRequiredViewAsType(source, R.id.lContent, "field 'lContent'", TextView.class);
    // The four devotion tabs below share devotionMenuClick; because p0 is the tapped view, that
    // handler can branch on its id, for example R.id.txtWordDevotion.
    view = Utils.findRequiredView(source, R.id.txtDailyDevotion, "field 'txtDailyDevotion' and method 'devotionMenuClick'");
    target.txtDailyDevotion = Utils.castView(view, R.id.txtDailyDevotion, "field 'txtDailyDevotion'", TextView.class);
    txtDailyDevotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.devotionMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtMorAndEveDevotion, "field 'txtMorAndEveDevotion' and method 'devotionMenuClick'");
    target.txtMorAndEveDevotion = Utils.castView(view, R.id.txtMorAndEveDevotion, "field 'txtMorAndEveDevotion'", TextView.class);
    txtMorAndEveDevotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.devotionMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtWordDevotion, "field 'txtWordDevotion' and method 'devotionMenuClick'");
    target.txtWordDevotion = Utils.castView(view, R.id.txtWordDevotion, "field 'txtWordDevotion'", TextView.class);
    txtWordDevotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.devotionMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtOfflineWordDevotion, "field 'txtOfflineWordDevotion' and method 'devotionMenuClick'");
    target.txtOfflineWordDevotion = Utils.castView(view, R.id.txtOfflineWordDevotion, "field 'txtOfflineWordDevotion'", TextView.class);
    txtOfflineWordDevotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.devotionMenuClick(p0);
      }
    });
    // The Facebook share, share and list icons, and later the download, font and day/night items,
    // all funnel into actionMenuclick with the clicked view as the argument.
    view = Utils.findRequiredView(source, R.id.menuFacebookShare, "field 'menuFacebookShare' and method 'actionMenuclick'");
    target.menuFacebookShare = Utils.castView(view, R.id.menuFacebookShare, "field 'menuFacebookShare'", ImageView.class);
    menuFacebookShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionMenuclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuShare, "field 'menuShare' and method 'actionMenuclick'");
    target.menuShare = Utils.castView(view, R.id.menuShare, "field 'menuShare'", ImageView.class);
    menuShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionMenuclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuList, "field 'menuList' and method 'actionMenuclick'");
    target.menuList = Utils.castView(view, R.id.menuList, "field 'menuList'", ImageView.class);
    menuListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionMenuclick(p0);
      }
    });
    // menuFab is a FloatingActionMenu from the clans fab library, so its cast is checked against
    // that class rather than a core widget.
    target.txtTitleDevotion = Utils.findRequiredViewAsType(source, R.id.txtTitleDevotion, "field 'txtTitleDevotion'", TextView.class);
    target.txtWordDevoNotFound = Utils.findRequiredViewAsType(source, R.id.txtWordDevoNotFound, "field 'txtWordDevoNotFound'", TextView.class);
    target.menuFab = Utils.findRequiredViewAsType(source, R.id.menuFab, "field 'menuFab'", FloatingActionMenu.class);
    target.layoutTransparent = Utils.findRequiredViewAsType(source, R.id.layoutTransparent, "field 'layoutTransparent'", RelativeLayout.class);
    // These three menu items and the two buttons after them are bound only for their clicks; the
    // activity gets no field for them, so the binding's own View fields are the only references
    // kept here.
    view = Utils.findRequiredView(source, R.id.menuDownload, "method 'actionMenuclick'");
    menuDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionMenuclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuFont, "method 'actionMenuclick'");
    menuFontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionMenuclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuDayNightMode, "method 'actionMenuclick'");
    menuDayNightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionMenuclick(p0);
      }
    });
    // openNotificationSettingDialog is called with no argument; only this view is wired to it in
    // this binding.
    view = Utils.findRequiredView(source, R.id.imgNotificationSetting, "method 'openNotificationSettingDialog'");
    imgNotificationSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNotificationSettingDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgChangeColor, "method 'setDeviotionTextColor'");
    imgChangeColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDeviotionTextColor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyDevotionActivity target = this.target;
    // Reading this.target into a local before nulling it lets the rest of unbind still clear the
    // activity's fields, and makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every assigned view field drops the activity's references to the view tree; the set
    // cleared here matches the fields assigned in the constructor, and a field added there must be
    // cleared here too.
    target.imgPrevious = null;
    target.imgNext = null;
    target.txtVersePosition = null;
    target.layoutDailyDevotion = null;
    target.layoutMrningEveningDevotion = null;
    target.layoutWordDevotion = null;
    target.layoutOfflineWordDevotion = null;
    target.listWordDevotion = null;
    target.listWordOfflineDevotion = null;
    target.dailyDevotionTitle = null;
    target.lContent = null;
    target.txtDailyDevotion = null;
    target.txtMorAndEveDevotion = null;
    target.txtWordDevotion = null;
    target.txtOfflineWordDevotion = null;
    target.menuFacebookShare = null;
    target.menuShare = null;
    target.menuList = null;
    target.txtTitleDevotion = null;
    target.txtWordDevoNotFound = null;
    target.menuFab = null;
    target.layoutTransparent = null;

    // Detaching each listener breaks the chain from view to listener to activity; each View field
    // is then nulled so the binding itself holds nothing.
    imgPreviousView.setOnClickListener(null);
    imgPreviousView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    txtDailyDevotionView.setOnClickListener(null);
    txtDailyDevotionView = null;
    txtMorAndEveDevotionView.setOnClickListener(null);
    txtMorAndEveDevotionView = null;
    txtWordDevotionView.setOnClickListener(null);
    txtWordDevotionView = null;
    txtOfflineWordDevotionView.setOnClickListener(null);
    txtOfflineWordDevotionView = null;
    menuFacebookShareView.setOnClickListener(null);
    menuFacebookShareView = null;
    menuShareView.setOnClickListener(null);
    menuShareView = null;
    menuListView.setOnClickListener(null);
    menuListView = null;
    menuDownloadView.setOnClickListener(null);
    menuDownloadView = null;
    menuFontView.setOnClickListener(null);
    menuFontView = null;
    menuDayNightModeView.setOnClickListener(null);
    menuDayNightModeView = null;
    imgNotificationSettingView.setOnClickListener(null);
    imgNotificationSettingView = null;
    // imgChangeColorView is the last view released; after this the instance has no target, and a
    // new binding must be constructed to wire the views again.
    imgChangeColorView.setOnClickListener(null);
    imgChangeColorView = null;
  }
}
