/*
 * Shows one row per book of a single testament, with the book's image, title, "listened X/Y" count
 * and a donut percentage. Row position maps to a book id: Old Testament rows use the position
 * itself, New Testament rows add 39. Each row reads its book from MyProgressDB through
 * getChapterInfo, which opens and closes the database on every call. Tapping a row opens a dialog
 * that lists the book's chapters through AdapterChapterMyAudioProgress.
 */
package ellenix.dramatizedaudio.bibledramatized.audioprogres;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;

public class AdapterOldNewAudioTestaments extends BaseAdapter {

Context mContext;
/**
 * Drawable ids, one per book in display order; the array length sets the row count.
 */
int[] image_testaments;
/**
 * Chooses the book-id offset: 0 when true, 39 when false.
 */
boolean isOldTestments;

public AdapterOldNewAudioTestaments(Context mContext, int[] image_testaments,
                                    boolean isOldTestments) {

    this.mContext = mContext;
    this.image_testaments = image_testaments;
    this.isOldTestments = isOldTestments;

}

@Override
public int getCount() {
    return image_testaments.length;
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
    final LayoutInflater mInflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final ViewHolder mViewHolder;
    if (convertView == null) {
        convertView = mInflater.inflate(R.layout.item_old_new_testaments, null);
        mViewHolder = new ViewHolder();

        mViewHolder.layoutGotoActivity = (RelativeLayout) convertView
                .findViewById(R.id.layoutGotoActivity);

        mViewHolder.txtChapterTitle = (TextView) convertView.findViewById(R.id.txtChapterTitle);
        mViewHolder.txtChapterCount = (TextView) convertView.findViewById(R.id.txtChapterCount);

        mViewHolder.imgBooks = (ImageView) convertView.findViewById(R.id.imgBooks);
        mViewHolder.progressChapter = (DonutProgress) convertView
                .findViewById(R.id.progressChapter);

        convertView.setTag(mViewHolder);

    } else {
        mViewHolder = (ViewHolder) convertView.getTag();

    }

    String title = "";
    String totalChapter = "";
    String completeChapters = "";

    // getChapterInfo runs three times per row in either branch, which means three database round
    // trips per bound row.
    if (isOldTestments) {

        title = getChapterInfo(position, mContext).get(0).book_full_name;

        totalChapter = getChapterInfo(position, mContext).get(0).book_chapter_size;

        completeChapters = getTotalChapterCompleted(position) + "";

    } else {

        // New Testament books follow the 39 Old Testament books
        title = getChapterInfo(position + 39, mContext).get(0).book_full_name;

        totalChapter = getChapterInfo(position + 39, mContext).get(0).book_chapter_size;

        // The offset is added here, because getTotalChapterCompleted passes its argument straight
        // through as a book id.
        completeChapters = getTotalChapterCompleted(position + 39) + "";

    }
    String count = mContext.getResources().getString(R.string.chapter_listen) + " "
            + completeChapters + "/" + totalChapter;

    mViewHolder.txtChapterTitle.setText(title);
    mViewHolder.txtChapterCount.setText(count);

    int performance;

    // The percentage uses integer division and truncates: 3 of 22 chapters gives 300 / 22 = 13.
    if (completeChapters != totalChapter)
        performance = (Integer.parseInt(completeChapters) * 100)
                / Integer.parseInt(totalChapter);
    else
        performance = 100;

    mViewHolder.progressChapter.setDonut_progress(performance + "");
    int width = (int) mContext.getResources().getDimension(
            R.dimen.img_old_new_testaments);
    // The image is resized to a square, using the same dimension for both width and height.
    Picasso.get().load(image_testaments[position]).noFade().resize(width, width)
            .into(mViewHolder.imgBooks);

    mViewHolder.layoutGotoActivity.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            openDialogForClickedChapter(position);

        }
    });

    return convertView;
}

/**
 * Builds a title-less dialog for the tapped book, using the same position-to-book mapping as
 * getView, and hands the book's entries to the chapter adapter. Cancel only dismisses the dialog.
 */
private void openDialogForClickedChapter(final int position) {

    final Dialog dialog = new Dialog(mContext);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_my_process_chalpter_list);
    ImageView imgChapter = (ImageView) dialog.findViewById(R.id.imgChapter);
    TextView txtChapterName = (TextView) dialog.findViewById(R.id.txtChapterName);
    ListView listChapterInfo = (ListView) dialog.findViewById(R.id.listChapterInfo);
    TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
    imgChapter.setImageResource(image_testaments[position]);

    ArrayList<MyProgress> mInfoBook = new ArrayList<>();

    String book_name = "";

    if (isOldTestments) {

        mInfoBook = getChapterInfo(position, mContext);

        book_name = mInfoBook.get(0).book_full_name;

    } else {

        mInfoBook = getChapterInfo(position + 39, mContext);

        book_name = mInfoBook.get(0).book_full_name;

    }

    // The chapter adapter uses the first entry of this list for both the book id and the chapter
    // count.
    AdapterChapterMyAudioProgress mAdapter = new AdapterChapterMyAudioProgress(mContext,
            mInfoBook);

    listChapterInfo.setAdapter(mAdapter);
    txtChapterName.setText(book_name);
    txtCancel.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });

    dialog.show();

}

class ViewHolder {
    TextView txtChapterTitle, txtChapterCount;
    ImageView imgBooks;
    RelativeLayout layoutGotoActivity;
    DonutProgress progressChapter;

}

/**
 * Counts distinct entries of the comma-separated list: a HashSet removes repeats, so "3,5,3" gives
 * 2.
 */
private int getTotalChapterCompleted(int position) {

    String chapters = getChapterInfo(position, mContext).get(0).book_chapter_complete_audio;

    if (chapters.contains(",")) {
        String[] mChapters = chapters.split(",");

        ArrayList<String> mListChapters = new ArrayList<>(Arrays.asList(mChapters));

        HashSet<String> completedChapters = new HashSet<>();
        completedChapters.addAll(mListChapters);
        mListChapters.clear();
        mListChapters.addAll(completedChapters);

        return mListChapters.size();

    } else {

        // With no comma, "0" means nothing is complete and any other single value counts as one
        // chapter.
        if (chapters.matches("0"))
            return 0;
        else
            return 1;

    }

}

private ArrayList<MyProgress> getChapterInfo(int position, Context mContext) {

    MyProgressDB mMyProgressDB = new MyProgressDB(mContext);

    mMyProgressDB.openDataBase();

    // The argument is passed to getBookInfo unchanged, so callers add the 39 offset for New
    // Testament books themselves.
    int book_id = position;

    ArrayList<MyProgress> mInfoChapter = mMyProgressDB.getBookInfo(book_id);
    mMyProgressDB.close();

    return mInfoChapter;
}

}
