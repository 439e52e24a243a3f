/*
 * Lists one row per book, pairing the image array with the fragment's static
 * newTestDownloadBookBeanArrayList by position, and downloads each book's missing chapter audio. A
 * download tap spins and disables the button, records the position in clickedListNewTest and runs
 * AsyGetAndDownload, which calls getAndDownloadFile for each chapter absent from the book's
 * downloaded list. Each enqueued DownloadManager request stores its chapter and book in
 * Preferences under keys suffixed by the request id. The id joins requestIds on the main thread,
 * and the first one registers downloadReceiver. The receiver counts successful chapters into the
 * beans, redraws the list and unregisters once requestIds is empty; tapping a row opens a
 * per-chapter dialog.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.KJVVerseHelper;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.fr.FragmentNewTestamentsDownload;
import ellenix.dramatizedaudio.bibledramatized.model.DownloadBookBean;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;
import ellenix.dramatizedaudio.bibledramatized.util.SaveMediaUtil;

import yuku.afw.storage.Preferences;

public class AdapterNewTestamentsDownload extends BaseAdapter {
    Context mContext;
    /**
     * Image resource ids, one per row. Their length sets getCount, so
     * newTestDownloadBookBeanArrayList needs at least as many entries, or getView's get(position)
     * throws.
     */
    int[] image_testaments;
    /**
     * Reassigned by every getView call, so it only ever refers to the most recently built row.
     */
    ViewHolder holder = null;

    public AdapterNewTestamentsDownload(Context context, int[] image) {
        mContext = context;
        this.image_testaments = image;
    }

    public int getCount() {
        return image_testaments.length;
    }

    /**
     * Returns the boxed position rather than a data object; getItemId likewise uses the position
     * as the id.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    int listPostion;
    /**
     * Row positions whose download is running. getView reads it to keep their button spinning, the
     * receiver drops a position once its book is complete, and it is cleared when no request
     * remains.
     */
    ArrayList<Integer> clickedListNewTest = new ArrayList<>();

    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and the recycled view argument is not used, so the
        // listeners and the spin animation are rebuilt from current state each time.
        View vi = mInflater.inflate(R.layout.item_old_new_testaments_download,
                null);


        holder = new ViewHolder();
        holder.layoutGotoActivity = (RelativeLayout) vi.findViewById(R.id.layoutGotoActivity);
        holder.txtChapterTitle = (TextView) vi.findViewById(R.id.txtChapterTitle);
        holder.txtChapterCount = (TextView) vi.findViewById(R.id.txtChapterCount);
        holder.imgBooks = (ImageView) vi.findViewById(R.id.imgBooks);
        holder.progressChapter = (DonutProgress) vi.findViewById(R.id.progressChapter);
        holder.imgBtnDownload = (ImageButton) vi.findViewById(R.id.img_btn_download);
        vi.setTag(holder);


        String chapterName = FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(position).getBookName();

        String chapterTotal = FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(position).getTotalChapterCount() + "";
        String chapterReadCount = FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(position).getChapterDownloadCount() + "";

        // Example: 3 downloaded of 16 gives the chapter_read text followed by " 3/16".
        String chapterCount = mContext.getResources().getString(R.string.chapter_read) + " " + chapterReadCount + "/" + chapterTotal;

        holder.txtChapterTitle.setText(chapterName);
        holder.txtChapterCount.setText(chapterCount);


        int percent = 0;
        if (chapterReadCount != chapterTotal) {
            // Integer division truncates: 3 of 16 chapters gives 300 / 16 = 18.
            percent = ((Integer.parseInt(chapterReadCount) * 100) / Integer.parseInt(chapterTotal));
        } else {
            percent = 100;
        }
        holder.progressChapter.setDonut_progress(percent + "");

        // Compares the numeric counts. Once the downloaded count reaches or exceeds the total, the
        // button shows a check and is disabled, and no spinner is restored even if the position is
        // still in clickedListNewTest.
        if (FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(position).getTotalChapterCount() <= FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(position).getChapterDownloadCount()) {
            holder.imgBtnDownload.setBackgroundResource(R.drawable.ic_action_check);
            holder.imgBtnDownload.setEnabled(false);
        } else {
            holder.imgBtnDownload.setBackgroundResource(R.drawable.ic_file_download);
            holder.imgBtnDownload.setEnabled(true);

            // Positions whose download was started and hasn't finished keep spinning, disabled,
            // when the row is redrawn.
            for (int i = 0; i < clickedListNewTest.size(); i++) {
                if (position == clickedListNewTest.get(i)) {
                    Animation myRotation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.loading);
                    holder.imgBtnDownload.startAnimation(myRotation);
                    holder.imgBtnDownload.setEnabled(false);

                }
            }
        }


        // The position is captured per row, so each button starts the task for its own book;
        // disabling the view blocks repeat taps while the task runs.
        holder.imgBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation myRotation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.loading);
                view.startAnimation(myRotation);
                view.setEnabled(false);

                listPostion = position;

                clickedListNewTest.add(position);
                new AsyGetAndDownload().execute(position);

            }
        });

        // getDimension returns pixels as a float. The truncated value is used for both width and
        // height, so each book image is resized to a square.
        int imgTempHeight = (int) (mContext.getResources().getDimension(R.dimen.img_old_new_testaments));
        Picasso.get().load(image_testaments[position]).noFade().resize(imgTempHeight, imgTempHeight).into(holder.imgBooks);

        holder.layoutGotoActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogForClickedChapter(position);
            }
        });

        return vi;
    }

    /**
     * Static and replaced each time a dialog opens, so it refers to the adapter of the last dialog
     * shown; nothing here clears it on dismiss.
     */
    public static AdapterNewTestChapterDownload adapterNewTestChapterDownload;

    private void openDialogForClickedChapter(final int position) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_downloads_chalpter_list);

        ImageView imgChapter = (ImageView) dialog.findViewById(R.id.imgChapter);
        TextView txtChapterName = (TextView) dialog.findViewById(R.id.txtChapterName);
        ListView listChapterInfo = (ListView) dialog.findViewById(R.id.listChapterInfo);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        imgChapter.setImageResource(image_testaments[position]);
        ArrayList<MyProgress> arrayList = new ArrayList<>();
        // Book info is looked up with the row position offset by 39. get(0) below expects at least
        // one row and throws IndexOutOfBoundsException on an empty result.
        arrayList = getChapterInfo(position + 39, mContext);

        String chapterName = arrayList.get(0).book_full_name;
        adapterNewTestChapterDownload = new AdapterNewTestChapterDownload(mContext, FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(position), position);
        listChapterInfo.setAdapter(adapterNewTestChapterDownload);
        txtChapterName.setText(chapterName);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class ViewHolder {
        RelativeLayout layoutGotoActivity;
        TextView txtChapterTitle;
        TextView txtChapterCount;
        ImageView imgBooks;
        ImageButton imgBtnDownload;
        DonutProgress progressChapter;
    }


    /**
     * Runs the per-chapter enqueueing off the main thread, since getAndDownloadFile opens a
     * database and scans the audio folder. It takes a single row position.
     */
    class AsyGetAndDownload extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... integers) {
            int position = integers[0];
            DownloadBookBean downloadBookBean = FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(position);
            boolean isDownloaded = false;

            // Chapters run from 1 to the total. For each, only the first getChapterDownloadCount
            // entries of the downloaded-chapter list are searched; with a count of 0 the inner
            // loop never runs and every chapter is requested.
            for (int i = 1; i <= downloadBookBean.getTotalChapterCount(); i++) {

                for (int j = 0; j < downloadBookBean.getChapterDownloadCount(); j++) {
                    if (i == downloadBookBean.getArrDownloadChapterNo().get(j)) {
                        isDownloaded = true;
                        break;
                    } else {
                        isDownloaded = false;
                    }
                }
                // A chapter not in the list can still be skipped inside getAndDownloadFile by the
                // file-name check.
                if (isDownloaded == false) {
                    getAndDownloadFile(downloadBookBean, i);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // nothing was queued (offline, or every file already there): the row is no longer shown as under way
            if (requestIds.isEmpty()) {
                clickedListNewTest.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the remote mp3 URL for one chapter and skips it if a matching file name is already in
     * audioDirPath. Otherwise it enqueues the chapter with DownloadManager and records it for
     * downloadReceiver. Without a connection nothing is enqueued.
     */
    public void getAndDownloadFile(DownloadBookBean downloadBookBean, int chapterNo) {

        if (Utility.isConnectingToInternet(mContext)) {
            String book = "";
            String chapter = "";
            String spaceBook = "";
            String spaceChapter = "";

            String bookAbbrForUrl = "";
            // Book id 40 gives bookNumber 2 and "B02"; book id 50 gives bookNumber 12 and "B12".
            int bookNumber = Integer.parseInt(downloadBookBean.getBookId()) - 38;
            if (bookNumber < 10) {
                bookAbbrForUrl = "B0" + (Integer.parseInt(downloadBookBean.getBookId()) - 38);
            } else {
                bookAbbrForUrl = "B" + (Integer.parseInt(downloadBookBean.getBookId()) - 38);
            }
            // The chapter and its underscore padding total five characters in the cases traced
            // here: chapter 5 gives "___" + "05" and chapter 12 gives "___" + "12". In a book of
            // more than 100 chapters, chapter 5 gives "__" + "005", chapter 12 gives "__" + "012"
            // and chapter 120 gives "__" + "120".
            if (chapterNo < 10) {
                chapter = "0" + chapterNo;
                spaceChapter = "___";

                if (downloadBookBean.getTotalChapterCount() > 100 ) {
                    spaceChapter = "__";
                    chapter = "00" + chapterNo;
                }

            } else {
                chapter = chapterNo + "";
                // Adds 5 minus the digit count in underscores: two digits give three, three digits
                // give two.
                for (int j = 1; j <= 5 - (chapterNo + "").length(); j++) {
                    spaceChapter = spaceChapter + "_";
                }
                if(downloadBookBean.getTotalChapterCount()>100 && chapterNo <100){
                    spaceChapter = "__";
                    chapter = "0" + chapterNo;
                }
            }

            // A new helper is opened and closed for each chapter, on the task's worker thread.
            KJVVerseHelper verseHelper = new KJVVerseHelper(mContext);
            verseHelper.openDataBase();
            book = verseHelper.getBookFullNameForAudio(Integer.parseInt(downloadBookBean.getBookId()));

            // All whitespace is removed before padding. The name is then padded with underscores
            // up to 12 characters, so a 5-character name gets 7 and a name of 12 or more gets
            // none.
            book = book.replaceAll("\\s+", "");
            verseHelper.close();
            for (int i = 1; i <= (12 - book.length()); i++) {
                spaceBook = spaceBook + "_";
            }
            String downloadUrl = "https://cloud.faithcomesbyhearing.com/mp3audiobibles2/ENGKJVN1DA/" + bookAbbrForUrl + spaceChapter + chapter + "_" + book + spaceBook + "ENGKJVN1DA.mp3";

            // The local file name uses the display book name and the unpadded chapter number,
            // unlike the URL.
            String fileName = createFileNameForAudio(downloadBookBean.getBookName(), chapterNo + "");
            if (checkIfAudioFileExists(fileName)) {
                return;
            } else {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                request.setTitle(downloadBookBean.getBookName() + " " + chapterNo);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                // From Android Q the file goes under the public Music directory, in a folder named
                // by the app label, with a temp_ prefix. On those versions downloadReceiver passes
                // the finished id to SaveMediaUtil.renameAudio.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()) + "/audio" + "/temp_" + fileName);
                } else {
                    // Before Q the file is written to the Audio Files folder under
                    // Utility.DOWNLOAD_MAIN_FOLDER_NAME with its final name.
                    request.setDestinationInExternalPublicDir(File.separator + Utility.DOWNLOAD_MAIN_FOLDER_NAME + File.separator + "Audio Files", fileName);
                }
                DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                long requestId = manager.enqueue(request);

                // The four keys suffixed by the request id let downloadReceiver recognise this
                // download and recover its chapter and book. IS_FROM_OLDTEST set to false marks it
                // as queued from this adapter.
                Preferences.setLong("DOWNLOAD_REQ_NEW_BOOK" + requestId, requestId);
                Preferences.setInt("DOWNLOAD_CHAPTER_NO" + requestId, chapterNo);
                Preferences.setInt("DOWNLOAD_BOOK_ID" + requestId, Integer.parseInt(downloadBookBean.getBookId()));
                Preferences.setBoolean("IS_FROM_OLDTEST" + requestId, false);

                IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // Completion is handled asynchronously by downloadReceiver. The download counts
                // change only there, not when a chapter is enqueued. Called from AsyGetAndDownload's
                // worker thread: the receiver is registered from the main thread, once, with the
                // first download under way.
                new Handler(Looper.getMainLooper()).post(() -> {
                    requestIds.add(requestId);
                    if (requestIds.size() == 1) mContext.registerReceiver(downloadReceiver, downloadFilter);
                });

            }


        } else {
            // called from AsyGetAndDownload's worker thread: the toast is shown from the main thread
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show());

        }
    }

    /**
     * Folder searched by checkIfAudioFileExists before a chapter is enqueued.
     */
    private String audioDirPath = Utility.AUDIO_DIR_PATH;
    /**
     * Downloads queued here whose end has not been heard yet. Only the main thread touches it; the
     * receiver is registered while it is not empty, and handles only these.
     */
    private ArrayList<Long> requestIds = new ArrayList<>();

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // check intent is for DOWNLOAD_COMPLETE or not
            if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                return;
            }

            // get download id of completed download
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // A broadcast without the id extra yields the -1 default and is ignored.
            if (downloadId == -1) {
                return;
            }
            // On Q and later the finished download is passed to renameAudio, matching the temp_
            // destination used on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SaveMediaUtil.renameAudio(mContext, downloadId);
            }

            // Both tests must pass: the stored id must equal this id, and the id must still be in
            // requestIds. Because downloadId is a long, remove resolves to remove(Object) on a
            // boxed Long, returning whether it was present instead of removing by index, so a
            // repeated broadcast does nothing.
            if (Preferences.getLong("DOWNLOAD_REQ_NEW_BOOK" + downloadId, -2) == downloadId && requestIds.remove(downloadId)) {
                // The broadcast comes for a failed download too; only a successful one is counted.
                boolean isDownloaded = Utility.isDownloadSuccessful(mContext, downloadId);
                for (int j = 0; j < clickedListNewTest.size(); j++) {
                    // A row is credited only when the download succeeded and its book id equals
                    // the stored book id. Its count rises and the chapter number is appended, so a
                    // later AsyGetAndDownload run skips that chapter.
                    if (isDownloaded && Preferences.getInt("DOWNLOAD_BOOK_ID" + downloadId, -1) == Integer.parseInt(FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(clickedListNewTest.get(j)).getBookId())) {
                        {
                            DownloadBookBean downloadBookBean = new DownloadBookBean();
                            downloadBookBean = FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(clickedListNewTest.get(j));

                            ArrayList<Integer> arrayList = new ArrayList<>();
                            arrayList = downloadBookBean.getArrDownloadChapterNo();
                            downloadBookBean.setChapterDownloadCount(downloadBookBean.getChapterDownloadCount() + 1);
                            arrayList.add((Preferences.getInt("DOWNLOAD_CHAPTER_NO" + downloadId, -1)));
                            FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.set(clickedListNewTest.get(j), downloadBookBean);

                            // The list is redrawn through the fragment's static adapter field, not
                            // through this instance.
                            FragmentNewTestamentsDownload.adapterNewTestamentsDownload.notifyDataSetChanged();

                            // When the book's count reaches its total, its position leaves
                            // clickedListNewTest, so getView stops showing it as under way; the
                            // check mark then comes from the count test.
                            if (FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(clickedListNewTest.get(j)).getChapterDownloadCount() >= FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(clickedListNewTest.get(j)).getTotalChapterCount()) {
                                clickedListNewTest.remove(j);


                            }
                        }
                    }
                }
                // The keys are removed for every matched id, whether it failed or not, so the
                // Preferences entries are dropped once the download has ended.
                Preferences.remove("DOWNLOAD_REQ_NEW_BOOK" + downloadId);
                Preferences.remove("DOWNLOAD_CHAPTER_NO" + downloadId);
                Preferences.remove("IS_FROM_OLDTEST" + downloadId);
                Preferences.remove("DOWNLOAD_BOOK_ID" + downloadId);
                if (requestIds.isEmpty()) {
                    // every download has ended: a book still under way had one fail, and can be tapped again
                    clickedListNewTest.clear();
                    notifyDataSetChanged();
                    // Unregistering after the last id lets the next first enqueue register the
                    // receiver again.
                    mContext.unregisterReceiver(this);
                }

            }

        }
    };


    /**
     * Example: book name Mark and chapter "3" give Mark_3_ENGKJVN1DA.mp3, the name
     * checkIfAudioFileExists then searches for.
     */
    public String createFileNameForAudio(String chapterName, String chapter) {
        return chapterName + "_" + chapter + "_ENGKJVN1DA.mp3";
    }

    /**
     * Returns false at once when the folder had to be created. A folder that is missing and cannot
     * be created, or that lists nothing, also yields false; otherwise names are compared ignoring
     * case.
     */
    public boolean checkIfAudioFileExists(String fileName) {

        File folder = new File(audioDirPath);
        if (!folder.exists() && folder.mkdirs()) {
            return false;
        }

        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            Log.d("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().equalsIgnoreCase(fileName)) {
                    Log.d("Files", "FileName:" + files[i].getName());
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Opens MyProgressDB, reads the book info for id and closes it before returning, all on the
     * calling thread.
     */
    private ArrayList<MyProgress> getChapterInfo(int id, final Context context) {
        MyProgressDB myProgressDB;
        myProgressDB = new MyProgressDB(context);
        myProgressDB.openDataBase();
        ArrayList<MyProgress> bookInfo = myProgressDB.getBookInfo(id);
        myProgressDB.close();
        return bookInfo;
    }

}
