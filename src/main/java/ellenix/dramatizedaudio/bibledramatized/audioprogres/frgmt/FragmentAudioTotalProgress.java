/*
 * Counts the listened chapters per testament and overall, and shows each total as "read/total"
 * text plus a whole-number percentage in a donut. refreshView opens MyProgressDB, loads one row
 * per book, zeroes both counters, then runs old, new and all in that order. The overall figure
 * only sums what the two testament passes accumulated. A book's read count is the number of
 * distinct comma-separated entries in its completion string.
 */
package ellenix.dramatizedaudio.bibledramatized.audioprogres.frgmt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;

public class FragmentAudioTotalProgress extends Fragment {
    MyProgressDB mDataBaseHelper;
    DonutProgress progressChapterAll, progressChapterNew, progressChapterOld;
    ImageView imgBackground;
    TextView txtTotalChapterRead, txtChapterCountOld, txtChapterCountNew;
    /**
     * Reset at the start of refreshView. The per-testament methods add to them, and
     * calculateAllChapters reads their sum.
     */
    int totalReadChapterOld = 0;
    int totalReadChapterNew = 0;
    /**
     * Book rows in list order. The code treats positions 0 to 38 as Old Testament and 39 onward as
     * New Testament.
     */
    ArrayList<MyProgress> listBooksInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_all_progress, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        progressChapterAll = view.findViewById(R.id.progressChapterAll);

        progressChapterOld = view.findViewById(R.id.progressChapterOld);
        progressChapterNew = view.findViewById(R.id.progressChapterNew);

        txtTotalChapterRead = view.findViewById(R.id.txtTotalChapterRead);
        txtChapterCountOld = view.findViewById(R.id.txtChapterCountOld);
        txtChapterCountNew = view.findViewById(R.id.txtChapterCountNew);

        imgBackground = view.findViewById(R.id.imgBackground);
        imgBackground.setImageDrawable(getResources().getDrawable(R.drawable.listern_audio_bg));
        refreshView();
    }

    public void refreshView() {
        // A fresh helper is opened on each refresh. It stays open through all three calculations
        // because each one queries it, and it is closed only after calculateAllChapters.
        mDataBaseHelper = new MyProgressDB(getActivity());
        mDataBaseHelper.openDataBase();
        listBooksInfo = mDataBaseHelper.getAllBookInfo();
        // The counters are zeroed here so that repeated refreshes do not keep adding to the
        // previous totals.
        totalReadChapterOld = 0;
        totalReadChapterNew = 0;
        calculateOldTestmants();
        calculateNewTestmants();
        calculateAllChapters();
        mDataBaseHelper.close();
    }

    private void calculateNewTestmants() {
        int totalChaptersNew = 0;
        int limit = 39;
        totalChaptersNew = mDataBaseHelper.getChaptersCountByLimit(limit);
        // New Testament books are taken from list index 39 to the end, so this relies on
        // getAllBookInfo returning books in canonical order.
        for (int i = 39; i < listBooksInfo.size(); i++) {
            int getCheckedTotalChapter = getTotalChapterCompleted(listBooksInfo.get(i).book_chapter_complete_audio);
            totalReadChapterNew += getCheckedTotalChapter;
        }
        txtChapterCountNew.setText(getActivity().getResources().getString(R.string.totalChapterlisten) + " " + totalReadChapterNew + "/" + totalChaptersNew);
        int percentage;
        // Integer division truncates the result. For example, 130 of 260 gives 13000 / 260 = 50,
        // and 1 of 260 gives 100 / 260 = 0.
        percentage = (totalReadChapterNew * 100) / totalChaptersNew;
        if (percentage == totalChaptersNew)
            progressChapterNew.setDonut_progress("100");
        else
            progressChapterNew.setDonut_progress("" + percentage);
    }

    private void calculateOldTestmants() {
        int totalChapters = 0;
        int limit = 38;
        totalChapters = mDataBaseHelper.getChaptersCountByLimit(limit);
        // The inclusive bound covers indices 0 to 38, which is 39 books, so listBooksInfo must
        // hold at least 39 rows.
        for (int i = 0; i <= limit; i++) {
            int getCheckedTotalChapter = getTotalChapterCompleted(listBooksInfo.get(i).book_chapter_complete_audio);
            totalReadChapterOld += getCheckedTotalChapter;
        }
        txtChapterCountOld.setText(getActivity().getResources().getString(R.string.totalChapterlisten) + " " + totalReadChapterOld + "/" + totalChapters);
        int percentage;
        percentage = (totalReadChapterOld * 100) / totalChapters;
        if (percentage == totalChapters)
            progressChapterOld.setDonut_progress("100");
        else
            progressChapterOld.setDonut_progress("" + percentage);
    }

    private void calculateAllChapters() {
        int allchaptersCount = mDataBaseHelper.getAllchaptersCount();
        // This is only correct after both testament methods have run in the current refresh.
        int totalChapterReadAll = totalReadChapterOld + totalReadChapterNew;
        txtTotalChapterRead.setText(getActivity().getResources().getString(R.string.totalChapterlisten) + " " + totalChapterReadAll + "/" + allchaptersCount);
        int percentage;
        // The percentage truncates like the per-testament ones. For example, 50 of 400 gives 5000
        // / 400 = 12.
        percentage = (totalChapterReadAll * 100) / allchaptersCount;
        if (percentage == allchaptersCount)
            progressChapterAll.setDonut_progress("100");
        else
            progressChapterAll.setDonut_progress("" + percentage);
    }

    //calculate total readed chapter
    private int getTotalChapterCompleted(String completedChapter) {
        ArrayList<String> myList = null;
        // Duplicates are removed by passing the entries through a HashSet. For example, "1,2,2,5"
        // splits to four entries, the set keeps {1,2,5}, and the count is 3. String.split drops
        // trailing empty entries, so "1,2," counts 2.
        if (completedChapter.contains(",")) {
            String[] counts = completedChapter.split(",");
            myList = new ArrayList<>(Arrays.asList(counts));
            Set<String> mySet = new HashSet<>();
            mySet.addAll(myList);
            myList.clear();
            myList.addAll(mySet);
            return myList.size();
        } else {
            // With no comma there is at most one entry. matches needs the whole string to be
            // exactly "0" to return 0, so "7" or "05" each count as 1.
            if (completedChapter.matches("0"))
                return 0;
            else
                return 1;
        }
    }
}
