/*
 * Lists the chapters of one book with a download button each and fetches a chapter's audio through
 * the system DownloadManager. getAndDownloadFile builds the remote file name from the book id,
 * chapter number and a book name read through KJVVerseHelper, checks the local audio folder, then
 * queues the request; Preferences keeps the chapter number under keys suffixed with the download
 * id. A BroadcastReceiver registered with the first pending request handles completion: it records
 * a successful chapter in the shared bean list of FragmentOldTestamentsDownload, clears the
 * spinner state and unregisters once nothing is pending. The static clickListChapter carries which
 * rows spin across rebinds.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import java.io.File;
import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.KJVVerseHelper;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.fr.FragmentOldTestamentsDownload;
import ellenix.dramatizedaudio.bibledramatized.model.DownloadBookBean;
import ellenix.dramatizedaudio.bibledramatized.util.SaveMediaUtil;

import yuku.afw.storage.Preferences;
import yuku.alkitab.util.Ari;

/**
 * Rows are chapters 1 to getTotalChapterCount of the book in infoChapter; listPostion is that
 * book's index in FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList, which the
 * receiver updates.
 */
public class AdapterOldTestChapterDownload extends BaseAdapter {
    Context mContext;
    DownloadBookBean infoChapter;
    int listPostion;
    /**
     * Zero-based positions whose download was requested and has not finished; getView restarts the
     * spinning animation for these. It is static and replaced with an empty list by every
     * constructor call, so a new adapter drops the previous one's spinner state.
     */
    public static ArrayList<Integer> clickListChapter = new ArrayList<>();

    private String audioDirPath = Utility.AUDIO_DIR_PATH;
    /**
     * Downloads this adapter queued and has not yet heard the end of. Its receiver is registered
     * while there are any, and handles only these.
     */
    private ArrayList<Long> requestIds = new ArrayList<>();

    public AdapterOldTestChapterDownload(Context context, DownloadBookBean infoChapter, int listPostion) {
        this.mContext = context;
        this.infoChapter = infoChapter;
        this.listPostion = listPostion;
        clickListChapter = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return infoChapter.getTotalChapterCount();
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
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call instead of reusing convertView, so each bind starts
        // from a fresh, enabled button.
        convertView = inflater.inflate(R.layout.item_myprogress_chapter_download, null);
        ViewHolder holder = new ViewHolder();
        holder.txtChapterName = (TextView)convertView.findViewById(R.id.txtChapterName);
        holder.imgBtnDownload = (ImageButton)convertView.findViewById(R.id.img_btn_download);
        holder.layoutChapterInfo = (RelativeLayout)convertView.findViewById(R.id.layoutChapterInfo);
        convertView.setTag(holder);

        // Chapter numbers are 1-based while list positions are 0-based, hence the +1 here and in
        // the click handlers.
        boolean isDownload = isChapterDownloaded(position + 1);
        final String chapterNo = (position + 1) + "";
        holder.txtChapterName.setText("" + infoChapter.getBookName() + " " + chapterNo + " : ");
        holder.layoutChapterInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Encodes the book id, the chapter and verse 1 into one Ari value, which
                // IsiActivity.createIntent takes to open that chapter.
                int ariForGoto = Ari.encode(Integer.parseInt(infoChapter.getBookId()), position + 1, 1);
                mContext.startActivity(IsiActivity.createIntent(ariForGoto));

            }

        });
        // A downloaded chapter shows the check icon and its button is disabled so it cannot be
        // queued again.
        if (isDownload) {
            holder.imgBtnDownload.setBackgroundResource(R.drawable.ic_action_check);
            holder.imgBtnDownload.setEnabled(false);
        } else {
            holder.imgBtnDownload.setBackgroundResource(R.drawable.ic_file_download);
        }
        // Rows whose download is still pending get the spinner back and a disabled button, since
        // the row view is rebuilt on each bind.
        for (int i = 0; i < clickListChapter.size(); i++) {
            if (position == clickListChapter.get(i)) {
                Animation rotation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.loading);
                holder.imgBtnDownload.startAnimation(rotation);
                holder.imgBtnDownload.setEnabled(false);
            }
        }
        holder.imgBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is recorded before the download starts so a rebind during the
                // download keeps the spinner; getAndDownloadFile removes it again when it exits
                // early.
                Animation rotation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.loading);
                v.startAnimation(rotation);
                v.setEnabled(false);
                clickListChapter.add(position);
                int selectedChapterNo = position + 1;
                getAndDownloadFile(selectedChapterNo);
            }
        });
        return convertView;
    }
    class ViewHolder {
        TextView txtChapterName;
        ImageButton imgBtnDownload;
        RelativeLayout layoutChapterInfo;
    }

    /**
     * Looks for the 1-based chapter among the first getChapterDownloadCount entries of the bean's
     * downloaded-chapter list.
     */
    private boolean isChapterDownloaded(int chapterNo) {
        boolean exists = false;
        for (int i = 0; i < infoChapter.getChapterDownloadCount(); i++) {
            if (infoChapter.getArrDownloadChapterNo().get(i) == chapterNo) {
                return true;
            }
        }
        return exists;
    }
    public void getAndDownloadFile(int chapterNo) {
        if(Utility.isConnectingToInternet(mContext)) {
            // Book ids are zero-based; the prefix is A plus the one-based book number padded to
            // two digits, so id 0 gives A01 and id 9 gives A10.
            String audioBookNo = "A" + (Integer.parseInt(infoChapter.getBookId()) + 1);
            if (Integer.parseInt(infoChapter.getBookId()) < 9) {
                audioBookNo = "A0" + (Integer.parseInt(infoChapter.getBookId()) + 1);
            }
            // The chapter part is underscores followed by the number, five characters together in
            // every branch below: chapter 5 of a shorter book gives ___05 and chapter 23 gives
            // ___23, while in a book of over 100 chapters they become __005 and __023, and chapter
            // 119 gives __119.
            String chapterNoUnderscores = "___";
            String chapterNoFile = "";
            if (chapterNo < 10) {
                // adding 0 as prefix
                chapterNoFile = "0" + chapterNo;
                if(infoChapter.getTotalChapterCount() > 100){
                    chapterNoFile = "00" + chapterNo;
                    chapterNoUnderscores = "__";
                }
            } else {
                chapterNoFile = "" + chapterNo;
                int underscore_number = 5 - ("" + chapterNo).length();
                chapterNoUnderscores = "";
                for (int i = 1; i <= underscore_number; i++)
                    chapterNoUnderscores += "_";

                if(infoChapter.getTotalChapterCount() > 100){
                    if(chapterNo < 100){
                        chapterNoFile = "0" + chapterNo;
                        int underscore_numbers = 4 - ("" + chapterNo).length();
                        chapterNoUnderscores = "";
                        for (int i = 1; i <= underscore_numbers; i++)
                            chapterNoUnderscores += "_";
                    }

                }


            }
            KJVVerseHelper kjvVerseHelper = new KJVVerseHelper(mContext);
            kjvVerseHelper.openDataBase();
            // All whitespace is stripped from the book name, which is then padded with underscores
            // to 12 characters; a 7-character name gets 5, and a name of 12 or more gets none.
            String book_name =kjvVerseHelper.getBookFullNameForAudio(Integer.parseInt(infoChapter.getBookId())).replaceAll("\\s+", "");
            kjvVerseHelper.close();
            String book_name_Filler = "";
            int underscore_maxNumber = 12 - book_name.length();
            for (int i = 1; i <= underscore_maxNumber; i++)
                book_name_Filler += "_";

            // Joins the book prefix, the chapter part, an underscore, the padded name and the
            // fixed ENGKJVO1DA.mp3 suffix.
            final String URL = "https://cloud.faithcomesbyhearing.com/mp3audiobibles2/ENGKJVO1DA/" + audioBookNo
                + chapterNoUnderscores + chapterNoFile + "_" + book_name + book_name_Filler  +  "ENGKJVO1DA.mp3";

            // The local name is book name, chapter and _ENGKJVO1DA.mp3, so book Genesis, chapter 3
            // gives Genesis_3_ENGKJVO1DA.mp3.
            String createAudioFileName = createFileNameForAudio(infoChapter.getBookName(), "" + chapterNo);
            if (checkIfAudioFileExists(createAudioFileName)) {
                Toast.makeText(mContext, "File already exist", Toast.LENGTH_SHORT).show();
                // Casting to Integer removes the value chapterNo - 1 rather than the element at
                // that index, clearing this row's pending spinner.
                clickListChapter.remove((Integer) (chapterNo - 1));
                notifyDataSetChanged();
            } else {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(URL));
                request.setDescription(infoChapter.getBookName() + " " + chapterNo);
                request.setTitle(mContext.getResources().getString(R.string.app_name));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // On Android 10 and above the file goes under the public Music directory in a
                // folder named after the app label, with a temp_ prefix; below that it goes to an
                // Audio Files folder under Utility.DOWNLOAD_MAIN_FOLDER_NAME.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()) + "/audio/temp_" + createAudioFileName);
                } else {
                    request.setDestinationInExternalPublicDir(File.separator + Utility.DOWNLOAD_MAIN_FOLDER_NAME + File.separator + "Audio Files", createAudioFileName);
                }

                DownloadManager manager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                long reference = manager.enqueue(request);
                // Keys suffixed with the download id let the receiver map the id back to its
                // chapter number; all three are removed once the download is handled.
                Preferences.setLong("DOWNLOAD_REQ_OLD_CHAPTER" + reference, reference);
                Preferences.setInt("DOWNLOAD_CHAPTER_NO" + reference, chapterNo);
                Preferences.setBoolean("IS_FROM_OLDTEST" + reference, false);
                IntentFilter complete = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // Registered once, with the first download under way; the receiver handles the
                // ones in requestIds.
                requestIds.add(reference);
                // Registers only for the first pending id; the receiver unregisters itself when
                // the last one is handled, so registration and removal stay paired.
                if (requestIds.size() == 1) mContext.registerReceiver(downloadReceiver, complete);
            }
        }else {
            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
            clickListChapter.remove((Integer) (chapterNo - 1));
            notifyDataSetChanged();
        }

    }

    /**
     * Builds the name that checkIfAudioFileExists compares against, ignoring case.
     */
    public String createFileNameForAudio(String bookName, String chapterNumber) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(bookName);
        fileName.append("_");
        fileName.append(chapterNumber);
        fileName.append("_ENGKJVO1DA.mp3");
        return fileName.toString();
    }

    /**
     * Returns true only when a file in audioDirPath has the given name, ignoring case. A missing
     * folder is created and false returned; if it cannot be created, listFiles yields null and the
     * result is also false.
     */
    public boolean checkIfAudioFileExists(String audioFileName) {
        File dir = new File(audioDirPath);
        if (!dir.exists())
            if (dir.mkdirs()) {
                return false;
            }
        File[] files = dir.listFiles();
        if ((files != null) && (files.length > 0)) {
            Log.d("Files", "Size: " + files.length);
            for (int index = 0; ; index++) {
                if (index >= files.length) {
                    return false;
                }
                if (files[index].getName().equalsIgnoreCase(audioFileName)) {
                    Log.d("Files", "FileName:" + files[index].getName());
                    return true;
                }
            }

        }
        return false;

    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Skips broadcasts that are not about a finished download, and those without an id,
            // for which -1 is the default.
            if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                return;
            }
            final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == -1) {
                return;
            }
            // On Android 10 and above SaveMediaUtil.renameAudio is handed the id before the
            // ownership check below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SaveMediaUtil.renameAudio(mContext, downloadId);
            }
            long storedRequestId = Preferences.getLong("DOWNLOAD_REQ_OLD_CHAPTER" + downloadId, -2);
            // Passing a long to requestIds.remove boxes it and removes by value, returning true
            // only for an id this adapter queued, so other adapters' downloads and repeated
            // broadcasts are ignored; the stored preference must match as well.
            if (storedRequestId == downloadId && requestIds.remove(downloadId)) {
                // The broadcast comes for a failed download too; only a successful one has its
                // file.
                boolean isDownloaded = Utility.isDownloadSuccessful(mContext, downloadId);
                if (isDownloaded) {
                    DownloadBookBean chapterListBean = new DownloadBookBean();
                    // The bean is the fragment's shared entry for this book, so the new chapter
                    // number and raised count are seen by that fragment's adapter, which is then
                    // refreshed.
                    chapterListBean = FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(listPostion);
                    ArrayList<Integer> arrDownloadChapterNo = new ArrayList<>();
                    arrDownloadChapterNo = chapterListBean.getArrDownloadChapterNo();
                    int chapterDownloadCount = chapterListBean.getChapterDownloadCount();
                    chapterListBean.setChapterDownloadCount(chapterDownloadCount + 1);
                    arrDownloadChapterNo.add(Preferences.getInt("DOWNLOAD_CHAPTER_NO" + downloadId, -1));
                    FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.set(listPostion, chapterListBean);
                    FragmentOldTestamentsDownload.adapterOldTestamentsDownload.notifyDataSetChanged();
                }

                // Clears this chapter's zero-based position from the pending list so the next bind
                // stops its spinner.
                for (int i = 0; i < clickListChapter.size(); i++) {

                    if ((Preferences.getInt("DOWNLOAD_CHAPTER_NO" + downloadId, -1) - 1) == clickListChapter
                        .get(i)) {
                        clickListChapter.remove(i);
                    }
                }
                Preferences.remove("DOWNLOAD_REQ_OLD_CHAPTER" + downloadId);
                Preferences.remove("DOWNLOAD_CHAPTER_NO" + downloadId);
                Preferences.remove("IS_FROM_OLDTEST" + downloadId);
                // Rebinding shows the check icon for a successful chapter, or the download icon
                // again after a failure.
                notifyDataSetChanged();
                // Unregisters once no queued download remains, matching the registration on the
                // first one.
                if (requestIds.isEmpty()) mContext.unregisterReceiver(this);
            }
        }
    };
}
