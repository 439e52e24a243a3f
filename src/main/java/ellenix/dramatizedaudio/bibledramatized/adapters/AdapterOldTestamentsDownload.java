/*
 * Lists the Old Testament books as download rows and fetches a book's missing chapter audio
 * through the system DownloadManager. A tap on a row's download button puts the row in
 * clickedListOldTest and starts AsyGetAndDownload, which walks the book's chapters on a worker
 * thread and calls getAndDownloadFile for each chapter not yet recorded. getAndDownloadFile builds
 * the remote file name, skips files already on disk, enqueues the request, stores the chapter and
 * book under the request id in Preferences, and passes the id to the main thread. downloadReceiver
 * then counts each successful completion into the book's bean in the fragment's shared list,
 * redraws the rows, and unregisters itself once requestIds is empty.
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
import ellenix.dramatizedaudio.bibledramatized.fr.FragmentOldTestamentsDownload;
import ellenix.dramatizedaudio.bibledramatized.model.DownloadBookBean;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;
import ellenix.dramatizedaudio.bibledramatized.util.SaveMediaUtil;

import yuku.afw.storage.Preferences;

public class AdapterOldTestamentsDownload extends BaseAdapter {

    Context mContext;
    ViewHolder holder = null;
    /**
     * One drawable resource per book row; its length sets getCount, and each entry is loaded into
     * the row's picture and the chapter dialog.
     */
    int images[];
    /**
     * Replaced each time a book's chapter dialog opens, so only the latest dialog's list adapter
     * is reachable from outside this class.
     */
    public static AdapterOldTestChapterDownload adapterOldTestChapterDownload;
    int listPostion;
    /**
     * Positions of rows whose download was tapped and whose book is not yet complete. getView
     * keeps their button spinning and disabled, the receiver drops a row once its book is full,
     * and the list is cleared when nothing is pending.
     */
    ArrayList<Integer> clickedListOldTest = new ArrayList<>();
    /**
     * Folder that checkIfAudioFileExists scans for chapters already saved.
     */
    private String audioDirPath = Utility.AUDIO_DIR_PATH;
    /**
     * Downloads queued here whose end has not been heard yet. Only the main thread touches it; the
     * receiver is registered while it is not empty, and handles only these.
     */
    private ArrayList<Long> requestIds = new ArrayList<>();

    /**
     * Row count and pictures come from images, while row text comes from
     * FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList, so both must list the books
     * in the same order.
     */
    public AdapterOldTestamentsDownload(Context mContext, int[] images) {
        this.mContext = mContext;
        this.images = images;
    }

    public int getCount() {
        return images.length;
    }

    /**
     * Returns the position itself, not a book bean; callers that need data must index the
     * fragment's list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call, so the holder is filled afresh each time.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_old_new_testaments_download, null);
        holder = new ViewHolder();

        holder.layoutGotoActivity = (RelativeLayout) convertView.findViewById(R.id.layoutGotoActivity);
        holder.txtChapterTitle = (TextView) convertView.findViewById(R.id.txtChapterTitle);
        holder.txtChapterCount = (TextView) convertView.findViewById(R.id.txtChapterCount);
        holder.imgBooks = (ImageView) convertView.findViewById(R.id.imgBooks);
        holder.progressChapter = (DonutProgress) convertView.findViewById(R.id.progressChapter);
        holder.imgBtnDownload = (ImageButton) convertView.findViewById(R.id.img_btn_download);

        convertView.setTag(holder);

        String strBookName = FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(position).getBookName();
        String strTotalChapter = FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(position).getTotalChapterCount() + "";
        String strChapterCount = FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(position).getChapterDownloadCount() + "";
        // The label is the resource text followed by downloaded/total, for example 7/50.
        String chapterRead = mContext.getResources().getString(R.string.chapter_read) + " " + strChapterCount + "/" + strTotalChapter;

        holder.txtChapterTitle.setText(strBookName);
        holder.txtChapterCount.setText(chapterRead);

        int progressValue = 0;
        if (strChapterCount == strTotalChapter) {
            progressValue = 100;

        } else {
            // Integer arithmetic truncates the result: 7 of 50 chapters gives 700 / 50 = 14
            // percent, and 1 of 3 gives 33.
            int chapterReadInt = Integer.parseInt(strChapterCount);
            float percentage = (chapterReadInt * 100) / Integer.parseInt(strTotalChapter);
            progressValue = (int) percentage;
        }

        holder.progressChapter.setDonut_progress(progressValue + "");

        // A book counts as complete when its downloaded chapters reach the total, so its button
        // turns into a check mark and can no longer be tapped.
        if (FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(position).getTotalChapterCount() <= FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(position).getChapterDownloadCount()) {
            holder.imgBtnDownload.setBackgroundResource(R.drawable.ic_action_check);
            holder.imgBtnDownload.setEnabled(false);
        } else {
            holder.imgBtnDownload.setBackgroundResource(R.drawable.ic_file_download);
            holder.imgBtnDownload.setEnabled(true);

            // A row that is still in clickedListOldTest is being redrawn while its download runs,
            // so the spinning animation and the disabled state are restored here.
            for (int i = 0; i < clickedListOldTest.size(); i++) {
                if (position == clickedListOldTest.get(i)) {
                    Animation animationLoading = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.loading);
                    holder.imgBtnDownload.startAnimation(animationLoading);
                    holder.imgBtnDownload.setEnabled(false);
                }
            }
        }

        holder.imgBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The button is disabled before the task starts, so a second tap cannot start
                // another task for this row while it stays in clickedListOldTest.
                v.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.loading));
                v.setEnabled(false);
                listPostion = position;
                clickedListOldTest.add(position);

                // Each tap runs its own task, so several books can be queued at once, and they all
                // share requestIds and one receiver.
                new AsyGetAndDownload().execute(position);


            }

        });

        // The picture is resized to the square size from dimens before it is shown.
        int size_image = (int) mContext.getResources().getDimension(R.dimen.img_old_new_testaments);
        Picasso.get()
                .load(images[position])
                .noFade()
                .resize(size_image, size_image)
                .into(holder.imgBooks);

        // Tapping the rest of the row opens the per-chapter dialog instead of starting a download.
        holder.layoutGotoActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDialogForClickedChapter(position);
            }
        });

        return convertView;
    }

    /**
     * Shows one book in a dialog: its picture, its full name from the progress database, and a
     * chapter list backed by a new AdapterOldTestChapterDownload built from the same bean the row
     * shows.
     */
    private void openDialogForClickedChapter(final int position) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_downloads_chalpter_list);

        ImageView imgChapter = (ImageView) dialog.findViewById(R.id.imgChapter);
        TextView txtChapterName = (TextView) dialog.findViewById(R.id.txtChapterName);
        ListView listChapterInfo = (ListView) dialog.findViewById(R.id.listChapterInfo);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        imgChapter.setImageResource(images[position]);

        ArrayList<MyProgress> listChapters = new ArrayList<>();
        listChapters = getChapterInfo(position, mContext);

        // The title comes from the first record, so the database must return at least one row for
        // this book position.
        String strBookName = listChapters.get(0).book_full_name;


        adapterOldTestChapterDownload = new AdapterOldTestChapterDownload(mContext, FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(position), position);
        listChapterInfo.setAdapter(adapterOldTestChapterDownload);

        txtChapterName.setText(strBookName);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /*Here get chapter info from database */
    private ArrayList<MyProgress> getChapterInfo(int position, Context context) {
        // Opens the progress database, reads the records for this book and closes it before
        // returning; the row position is passed straight to getBookInfo as the book key.
        MyProgressDB db = new MyProgressDB(context);
        db.openDataBase();
        ArrayList<MyProgress> bookInfo = db.getBookInfo(position);
        db.close();
        return bookInfo;
    }

    /**
     * Handles one chapter on AsyGetAndDownload's worker thread. When online it builds the remote
     * URL and, if the local file is missing, enqueues and records a request; when offline it only
     * shows a toast.
     */
    public void getAndDownloadFile(DownloadBookBean bookBean, int chapterNumber) {
        if (Utility.isConnectingToInternet(mContext)) {

            String bookNr, chapterNr;
            StringBuilder nrUnderscores = new StringBuilder();

            chapterNr = "";
            nrUnderscores = new StringBuilder();
            bookNr = "A";

            // bookNr is A followed by the 1-based book number in two digits: bookId 0 gives A01,
            // and bookId 9 gives A10.
            if (Integer.parseInt(bookBean.getBookId()) < 9) {
                bookNr += "0" + (Integer.parseInt(bookBean.getBookId()) + 1);
            } else {
                bookNr += (Integer.parseInt(bookBean.getBookId()) + 1);
            }

            // for single digit chapter number
            if (chapterNumber < 10) {
                chapterNr += "0" + chapterNumber;

                nrUnderscores.append("___");

                // if book has chapter more than 100 then minus single digit number 1 underscore
                if (bookBean.getTotalChapterCount() > 100) {
                    nrUnderscores = new StringBuilder();

                    chapterNr = "00" + chapterNumber;
                    nrUnderscores.append("__");
                }
            }
            // for two digit chapter number
            else {
                chapterNr += "" + chapterNumber;

                // Two-digit chapters get 5 - 2 = 3 underscores (chapter 23 gives ___23), and
                // three-digit chapters get 2 (chapter 119 gives __119).
                for (int i = 1; i <= 5 - ("" + chapterNumber).length(); i++) {
                    nrUnderscores.append("_");
                }

                // if book has chapter more than 100 then minus 1 or 2 underscore only in double number chapters
                if (bookBean.getTotalChapterCount() > 100) {
                    if (chapterNumber < 100) {
                        nrUnderscores = new StringBuilder();

                        chapterNr = "0" + chapterNumber;
                        for (int i = 1; i <= 4 - ("" + chapterNumber).length(); i++) {
                            nrUnderscores.append("_");
                        }
                    }
                }
            }

            String bookFullName = "";
            // The full name is looked up in the verse database by the 0-based bookId, and every
            // run of whitespace is stripped from it before it goes into the URL.
            KJVVerseHelper db = new KJVVerseHelper(mContext);
            db.openDataBase();
            bookFullName = db.getBookFullNameForAudio(Integer.parseInt(bookBean.getBookId()));
            bookFullName = bookFullName.replaceAll("\\s+", "");
            db.close();

            // pad the book name with underscores up to 12 characters
            String nameUnderscores = "";
            StringBuilder nameUnderscoresBuilder = new StringBuilder();
            // Pads the name to 12 characters: a 7-letter name gets 5 underscores, and a name of 12
            // or more letters gets none.
            for (int i = 1; i <= 12 - bookFullName.length(); i++) {
                nameUnderscoresBuilder.append("_");
            }

            nameUnderscores = nameUnderscoresBuilder.toString();

            // The remote name is the eight-character number part, an underscore, the padded name
            // and then a fixed suffix.
            String audioURL = "https://cloud.faithcomesbyhearing.com/mp3audiobibles2/ENGKJVO1DA/" + (bookNr + nrUnderscores + chapterNr) + "_" + bookFullName + nameUnderscores + "ENGKJVO1DA.mp3";

            // The local name differs from the remote one: it is the book name, the unpadded
            // chapter number and the suffix, so chapter 3 of a book named Ruth gives Ruth_3_
            // followed by the suffix.
            String strFileName = createFileNameForAudio(bookBean.getBookName(), "" + chapterNumber);

            // A chapter whose file is already in the audio folder gets no request, so nothing is
            // recorded for it and the receiver never sees it.
            boolean isFileExists = checkIfAudioFileExists(strFileName);

            if (!isFileExists) {
                Uri uri = Uri.parse(audioURL); // Path where you want to download file.
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(bookBean.getBookName() + " " + chapterNumber);  // Title For Notification
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE); // Visibility of the download Notification
                // From Android 10 on, the file goes under the public Music folder, in a folder
                // named after the app label, with a temp_ prefix that the receiver renames away;
                // earlier versions save it straight under its final name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()) + "/audio/" + "temp_" + strFileName);  // Uri of the destination file
                } else {
                    request.setDestinationInExternalPublicDir(File.separator + Utility.DOWNLOAD_MAIN_FOLDER_NAME + File.separator + "Audio Files", strFileName);  // Uri of the destination file
                }

                DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

                long downloadReqId = 0;

                //                Here pass chapter and book information into preference 
                downloadReqId = downloadManager.enqueue(request);  // enqueue puts the download request in the queue.

                // The chapter, the book id and an old-testament flag are keyed by request id so
                // the receiver can map a completion back to its book; the receiver removes all
                // four keys once it has handled the id.
                Preferences.setLong("DOWNLOAD_REQ_OLD_BOOK" + downloadReqId, downloadReqId);
                Preferences.setInt("DOWNLOAD_CHAPTER_NO" + downloadReqId, chapterNumber);
                Preferences.setInt("DOWNLOAD_BOOK_ID" + downloadReqId, Integer.parseInt(bookBean.getBookId()));
                Preferences.setBoolean("IS_FROM_OLDTEST" + downloadReqId, true);

                IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

                // called from AsyGetAndDownload's worker thread: the receiver is registered from the
                // main thread, once, with the first download under way
                final long requestId = downloadReqId;
                // These posts reach the main queue before AsyncTask delivers onPostExecute, so the
                // emptiness check there already sees every id this task queued.
                new Handler(Looper.getMainLooper()).post(() -> {
                    requestIds.add(requestId);
                    if (requestIds.size() == 1) mContext.registerReceiver(downloadReceiver, intentFilter);
                });
            }

        } else {
            // called from AsyGetAndDownload's worker thread: the toast is shown from the main thread
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show());
        }
    }


    /*an utility method to create file name*/
    public String createFileNameForAudio(String bookName, String chapter) {
        // The chapter is used as given, without padding, and the suffix is fixed, so only the book
        // name and chapter number tell files apart.
        return bookName + "_" + chapter + "_ENGKJVO1DA.mp3";
    }

    /*an utility method to check if a certain file is downloaded or not*/
    public boolean checkIfAudioFileExists(String fileName) {
        boolean status = false;

        //getting all files of the directory
        File f = new File(audioDirPath);
        if (!f.exists()) {
            // A folder that was just created is empty, so the method returns false at once; if
            // creation fails, listFiles below yields null and the result is still false.
            if (f.mkdirs()) {
                return status;
            }
        }
        File file[] = f.listFiles();

        // checking if there are no files in the folder return false
        if (file == null || file.length <= 0) {
            return status;
        }

        Log.d("Files", "Size: " + file.length);
        for (int i = 0; i < file.length; i++) {
            if (file[i].getName().equalsIgnoreCase(fileName)) {
                status = true;
                Log.d("Files", "FileName:" + file[i].getName());
                return status;
            }
        }
        return status;
    }


    /**
     * Holds the views of one row; getView stores it as the row's tag.
     */
    class ViewHolder {
        RelativeLayout layoutGotoActivity;
        TextView txtChapterTitle;
        TextView txtChapterCount;
        ImageButton imgBtnDownload;
        ImageView imgBooks;
        DonutProgress progressChapter;


    }

    //    Async task to download files on background thread
    class AsyGetAndDownload extends AsyncTask<Integer, Void, Void> {


        @Override
        protected Void doInBackground(Integer... params) {
            /* Download all chapters of that book*/
            DownloadBookBean bookBean = FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(params[0]);
            // For each chapter from 1 to the total, this searches the first
            // getChapterDownloadCount() recorded chapter numbers. Chapters found there are
            // skipped, and the flag is reset after each chapter.
            boolean isDownloaded = false;

            //Loop through all chapter iteration of the selected book
            for (int currentChapter = 1; currentChapter <= bookBean.getTotalChapterCount(); currentChapter++) {
                // Loop through arrDownloadChapterNo to check if file is downloaded or not
                for (int i = 0; i < bookBean.getChapterDownloadCount(); i++) {
                    // if file  number exists in arrDownloadChapterNo then set isDownloaded true
                    if (currentChapter == bookBean.getArrDownloadChapterNo().get(i)) {
                        isDownloaded = true;
                        break;
                    }

                }
                // If the chapter is not downloaded yet then startDownload
                // start downloading the file
                if (!isDownloaded) {
                    // This call runs synchronously, so the database lookups and enqueue calls for
                    // all chapters happen in order on this worker thread.
                    getAndDownloadFile(bookBean, currentChapter);
                }
                isDownloaded = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // nothing was queued (offline, or every file already there): the row is no longer shown as under way
            if (requestIds.isEmpty()) {
                clickedListOldTest.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles DownloadManager completions for ids this adapter queued. On Android 10 and later,
     * broadcasts for other ids still go through the rename step but change nothing else.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            String action = intent.getAction();
            if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                return;
            }

            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // -1 is the default given above, meaning the broadcast carried no id.
            if (downloadId == -1)
                return;

            // Rename the downloaded temp_ audio file to its final name

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                SaveMediaUtil.renameAudio(mContext, downloadId);
            }

            // Preference update also here
            long prefDownloadCompleteId = Preferences.getLong("DOWNLOAD_REQ_OLD_BOOK" + downloadId, -2);
            // The long is boxed to a Long, so remove(Object) deletes the id and returns true only
            // while it is still pending here; an id seen again or queued elsewhere is ignored.
            if (prefDownloadCompleteId == downloadId && requestIds.remove(downloadId)) {

                // The broadcast comes for a failed download too; only a successful one is counted.
                boolean isDownloaded = Utility.isDownloadSuccessful(mContext, downloadId);

                // Every tapped row holding the same book id has the chapter counted, and the
                // change is made to the bean in the fragment's shared list.
                for (int i = 0; i < clickedListOldTest.size(); i++) {
                    int prefDownloadedBook = Preferences.getInt("DOWNLOAD_BOOK_ID" + downloadId, -1);

                    if (isDownloaded && prefDownloadedBook == Integer.parseInt(FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(clickedListOldTest.get(i)).getBookId())) {

                        DownloadBookBean bookBean = new DownloadBookBean();
                        bookBean = FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(clickedListOldTest.get(i));

                        ArrayList arrDownloadChapterNo = new ArrayList<>();
                        arrDownloadChapterNo = bookBean.getArrDownloadChapterNo();

                        // Both the count and the chapter-number list grow, so later
                        // AsyGetAndDownload runs skip this chapter.
                        bookBean.setChapterDownloadCount(bookBean.getChapterDownloadCount() + 1);
                        arrDownloadChapterNo.add(Preferences.getInt("DOWNLOAD_CHAPTER_NO" + downloadId, -1));
                        FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.set(clickedListOldTest.get(i), bookBean);

                        // Redraws through the fragment's static adapter reference rather than
                        // through this instance.
                        FragmentOldTestamentsDownload.adapterOldTestamentsDownload.notifyDataSetChanged();

                        // Once the book reaches its total, the row leaves clickedListOldTest, so
                        // getView shows it as complete and stops the spinner.
                        if (FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(clickedListOldTest.get(i)).getChapterDownloadCount() >= FragmentOldTestamentsDownload.oldTestDownloadBookBeanArrayList.get(clickedListOldTest.get(i)).getTotalChapterCount()) {
                            clickedListOldTest.remove(i);
                        }
                    }
                }


                // The keys are removed whether or not the download succeeded, so each id is
                // handled only once.
                Preferences.remove("DOWNLOAD_REQ_OLD_BOOK" + downloadId);
                Preferences.remove("DOWNLOAD_CHAPTER_NO" + downloadId);
                Preferences.remove("IS_FROM_OLDTEST" + downloadId);
                Preferences.remove("DOWNLOAD_BOOK_ID" + downloadId);
                if (requestIds.isEmpty()) {
                    // every download has ended: a book still under way had one fail, and can be tapped again
                    clickedListOldTest.clear();
                    notifyDataSetChanged();
                    // This matches the registration made when requestIds went from empty to one
                    // entry.
                    mContext.unregisterReceiver(this);
                }
            }


        }
    };

}
