/*
 * Builds a per-book record of which old testament chapters have an mp3 in the shared audio
 * directory and shows it in a list. initUI starts GetAllAudioFilesOldTest, which shows a progress
 * dialog and then, off the main thread, reads each book's details from MyProgressDB and counts
 * matching files through getDownloadedChapter. Each finished DownloadBookBean goes into the static
 * oldTestDownloadBookBeanArrayList. onPostExecute then calls refreshView, which sets the static
 * adapter, and dismisses the dialog. Every instance of this fragment shares both static fields.
 */
package ellenix.dramatizedaudio.bibledramatized.fr;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterOldTestamentsDownload;
import ellenix.dramatizedaudio.bibledramatized.model.DownloadBookBean;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;

public class FragmentOldTestamentsDownload extends Fragment {
    /**
     * Replaced at the start of each scan and filled in book order; it is complete only once
     * onPostExecute runs.
     */
    public static ArrayList<DownloadBookBean> oldTestDownloadBookBeanArrayList;
    public static AdapterOldTestamentsDownload adapterOldTestamentsDownload;
    ListView listOldNewTestaments;
    private String audioDirPath = Utility.AUDIO_DIR_PATH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_new_testaments_download, container, false);

        initUI(rootView);
        return rootView;
    }

    private void initUI(View v) {
        listOldNewTestaments = (ListView) v.findViewById(R.id.listOldNewTestaments);
        new GetAllAudioFilesOldTest().execute();
    }

    public void refreshView() {
        // The adapter receives only the image array; this runs from onPostExecute, after the scan
        // has filled the list.
        adapterOldTestamentsDownload = new AdapterOldTestamentsDownload(getActivity(), Utility.image_old_testaments);
        listOldNewTestaments.setAdapter(adapterOldTestamentsDownload);
    }

    /**
     * Each call opens and closes its own MyProgressDB, and callers use only the first row returned.
     */
    private ArrayList<MyProgress> getBookInfo(int bookNo, Context context) {
        MyProgressDB db = new MyProgressDB(context);
        db.openDataBase();
        ArrayList<MyProgress> bookInfo = db.getBookInfo(bookNo);
        db.close();
        return bookInfo;
    }

    /**
     * File names are read as "<bookName>_<chapter>_<rest>.mp3". For example, "genesis_12_a.mp3"
     * gives 12 for "Genesis", because the book match ignores case. An mp3 name with fewer than two
     * underscores is not a chapter and is passed over, and a non-numeric chapter throws
     * NumberFormatException.
     */
    public ArrayList<Integer> getDownloadedChapter(String bookName) {

        ArrayList<Integer> arrDownloadedFiles = new ArrayList<>();
        File directory = new File(audioDirPath);
        // create the directory if it doesn't exist; a freshly created one has nothing to list
        if (directory.exists() || !directory.mkdirs()) {
            // listFiles promises no order, so the chapter numbers are returned in no particular
            // order.
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                Log.d("Files", "Size: " + files.length);
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().toString().endsWith(".mp3") && files[i].getName().indexOf("_") < files[i].getName().lastIndexOf("_")) {
                        if (files[i].getName().substring(0, files[i].getName().toString().indexOf("_")).toString().equalsIgnoreCase(bookName)) {
                            // The chapter is the text between the first and last underscore, so
                            // "genesis_1_2_a.mp3" yields "1_2" and parseInt throws.
                            arrDownloadedFiles.add(Integer.parseInt(files[i].getName().substring(files[i].getName().indexOf("_") + 1, files[i].getName().lastIndexOf("_"))));
                        }
                    }

                }

            }
        }
        return arrDownloadedFiles;

    }


    class GetAllAudioFilesOldTest extends AsyncTask<Void, Void, Void> {
        /**
         * Built with the activity when the task is constructed, so the task must be created while
         * the fragment is attached, as initUI does.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        /** Taken while the fragment is attached: the scan goes on even if it is detached meanwhile. */
        Context context = getActivity().getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Please wait....");
            progressDialog.setMessage("Fetching files from storage");
            // Not cancelable, so the user waits until onPostExecute dismisses the dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            oldTestDownloadBookBeanArrayList = new ArrayList<>();


            for (int i = 0; i < Utility.image_old_testaments.length; i++) {
                DownloadBookBean beanDownload = new DownloadBookBean();
                // Book numbers start at 0 here: i = 0 queries book 0, while the new testament scan
                // starts at 39. get(0) throws if no row comes back, and book_chapter_size must
                // parse as an int.
                beanDownload.setBookId(getBookInfo(i, context).get(0).book_id);
                beanDownload.setBookName(getBookInfo(i, context).get(0).book_full_name);
                beanDownload.setTotalChapterCount(Integer.parseInt(getBookInfo(i, context).get(0).book_chapter_size));
                ArrayList<Integer> arrDownloadChapterNo = getDownloadedChapter(getBookInfo(i, context).get(0).book_full_name);
                beanDownload.setArrDownloadChapterNo(arrDownloadChapterNo);
                // This counts files rather than distinct chapters: genesis_12_a.mp3 and
                // genesis_12_b.mp3 both add 12 and count as 2.
                beanDownload.setChapterDownloadCount(arrDownloadChapterNo.size());
                oldTestDownloadBookBeanArrayList.add(beanDownload);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            refreshView();
            // The list is refreshed before this check; the dialog is dismissed only while the
            // activity is present and not finishing.
            if (progressDialog.isShowing()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }

            }
        }
    }
}
