/*
 * Shows how many Bible chapters the user has marked complete, as counts and donut percentages for
 * the Old Testament, the New Testament and both together. When its view is created, the fragment
 * binds its widgets and calls refreshView. That method opens the progress database, loads every
 * book's record and resets the two running totals. The Old and New calculations each add the
 * distinct completed chapters of their books into a field, and the combined calculation then adds
 * those two fields, so it must run last. The database is closed only after all three have read
 * their chapter counts from it.
 */
package ellenix.dramatizedaudio.bibledramatized.fr;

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
import java.util.List;
import java.util.Set;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;

public class FragmentTotalProgress extends Fragment{

	DonutProgress progressChapterAll, progressChapterOld, progressChapterNew;

    TextView txtTotalChapterRead, txtChapterCountOld, txtChapterCountNew;

    /**
     * Running totals of completed chapters, filled by the per-testament calculations and read by
     * calculateAllChapters; refreshView zeroes them first.
     */
    int totalReadChapterOld = 0;
    int totalReadChapterNew = 0;

    MyProgressDB mDataBaseHelper;
    /**
     * One record per book in database order; positions 0 to 38 and 39 onward are split between the
     * two testaments by index alone.
     */
    ArrayList<MyProgress> listBooksInfo;
    ImageView imgBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_all_progress, container, false);
        initUI(v);

        return v;

    }

    private void initUI(View v) {

		progressChapterAll = (DonutProgress)v.findViewById(R.id.progressChapterAll);
        progressChapterOld = (DonutProgress)v.findViewById(R.id.progressChapterOld);
        progressChapterNew = (DonutProgress)v.findViewById(R.id.progressChapterNew);

        txtTotalChapterRead = (TextView)v.findViewById(R.id.txtTotalChapterRead);
        txtChapterCountOld =  (TextView)v.findViewById(R.id.txtChapterCountOld);
        txtChapterCountNew =  (TextView)v.findViewById(R.id.txtChapterCountNew);
        imgBackground = (ImageView) v.findViewById(R.id.imgBackground);

        imgBackground.setImageDrawable(getResources().getDrawable(R.drawable.read_book_bg));

        refreshView();
    }

    public void refreshView(){

        // A new helper is opened on every refresh and closed at its end, so the calculate methods
        // may use it only between these two points.
        mDataBaseHelper = new MyProgressDB(getActivity());
        mDataBaseHelper.openDataBase();
        listBooksInfo = mDataBaseHelper.getAllBookInfo();

        // Reset so that calling refreshView again recounts from scratch instead of adding to the
        // previous totals.
        totalReadChapterOld = 0;
        totalReadChapterNew = 0;

        calculateOldTestmants();
        calculateNewTestmants();
        // Must come after the two testament sums, since it only adds their stored totals and does
        // not read the book list itself.
        calculateAllChapters();
        mDataBaseHelper.close();

    }


    // Books from index 39 onwards belong to the New Testament
    private void calculateNewTestmants() {

        int chaptersCount = mDataBaseHelper.getChaptersCountByLimit(39);
        // Starts at the first New Testament book and runs to the end of the list, whatever its
        // length.
        for (int i = 39; i < listBooksInfo.size(); i++) {

            String chapterComplete = listBooksInfo.get(i).book_chapter_complete;
            int totalChapterCompleted = getTotalChapterCompleted(chapterComplete);
            totalReadChapterNew += totalChapterCompleted;

        }

        txtChapterCountNew.setText(getActivity().getResources().getString(R.string.totalChapterRead)+" "+ totalReadChapterNew + "/" + chaptersCount);

        // Integer arithmetic truncates the percentage: 100 read chapters out of 260 gives 10000 /
        // 260 = 38.
        int finalChapterPercentage = (totalReadChapterNew * 100) / chaptersCount;
        if (finalChapterPercentage == chaptersCount) {
            progressChapterNew.setDonut_progress("100");
        } else {
            progressChapterNew.setDonut_progress(finalChapterPercentage+"");
        }
    }

    // Books 0 to 38 belong to the Old Testament
    private void calculateOldTestmants() {

        int chaptersCount = mDataBaseHelper.getChaptersCountByLimit(38);
        // Reads indexes 0 to 38 directly, so the list must hold at least 39 books.
        for (int i = 0; i <= 38; i++) {

            String chapterComplete = listBooksInfo.get(i).book_chapter_complete;
            int totalChapterCompleted = getTotalChapterCompleted(chapterComplete);
            totalReadChapterOld += totalChapterCompleted;

        }

        txtChapterCountOld.setText(getActivity().getResources().getString(R.string.totalChapterRead)+" "+ totalReadChapterOld + "/" + chaptersCount);


        int finalChapterPercentage = (totalReadChapterOld * 100) / chaptersCount;
        if (finalChapterPercentage == chaptersCount) {
            progressChapterOld.setDonut_progress("100");
        } else {
            progressChapterOld.setDonut_progress(finalChapterPercentage+"");
        }

    }

    private void calculateAllChapters() {
        int chaptersCount = mDataBaseHelper.getAllchaptersCount();
        int totalChapters = totalReadChapterOld + totalReadChapterNew;
        txtTotalChapterRead.setText(getActivity().getResources().getString(R.string.totalChapterRead)+" "+ totalChapters + "/" + chaptersCount);

        int finalChapterPercentage = (totalChapters * 100) / chaptersCount;
        if (finalChapterPercentage == chaptersCount) {
            progressChapterAll.setDonut_progress("100");
        } else {
            progressChapterAll.setDonut_progress(finalChapterPercentage+"");
        }
    }


    // Counts the distinct chapters in a comma-separated list; "0" means none
    private int getTotalChapterCompleted(String chapterCompleted) {

        int totalChapterCompleted = 0;
        // With a comma, duplicates are dropped through a set: "3,5,3" splits into three entries,
        // the set keeps 3 and 5, and 2 is returned.
        if (chapterCompleted.contains(",")) {
            String[] chapter = chapterCompleted.split(",");
            List<String> chaptersList = new ArrayList<>(Arrays.asList(chapter));
            Set<String> chapterSet = new HashSet<>();
            chapterSet.addAll(chaptersList);
            chaptersList.clear();
            chaptersList.addAll(chapterSet);

            totalChapterCompleted = chaptersList.size();
        } else {
            // Without a comma the value counts as one chapter unless it is exactly "0", which
            // stands for none, so "7" gives 1 and "0" gives 0.
            if (chapterCompleted.matches("0")) {
                totalChapterCompleted = 0;
            } else {
                totalChapterCompleted = 1;
            }
        }
        return totalChapterCompleted;
    }

}
