/*
 * Lists every chapter of one book and marks the ones whose audio is complete. The row count and
 * book name come from the first MyProgress entry passed in, but completion is read fresh from
 * MyProgressDB for each bound row. Tapping a row opens IsiActivity at verse 1 of that chapter.
 */
package ellenix.dramatizedaudio.bibledramatized.audioprogres;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;

import yuku.alkitab.util.Ari;

public class AdapterChapterMyAudioProgress extends BaseAdapter {

Context mContext;
ArrayList<MyProgress> infoChapter;

public AdapterChapterMyAudioProgress(Context mContext, ArrayList<MyProgress> infoChapter) {

    this.mContext = mContext;
    this.infoChapter = infoChapter;

}

@Override
public int getCount() {
    // The count is parsed from the chapter-size text of the first entry, so an empty list throws
    // here.
    return Integer.parseInt(infoChapter.get(0).book_chapter_size);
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
        convertView = mInflater.inflate(R.layout.item_myprogress_chapter_info, null);
        mViewHolder = new ViewHolder();
        mViewHolder.txtChapterName = (TextView) convertView
                .findViewById(R.id.txtChapterName);

        mViewHolder.txtIsChaptercomplete = (TextView) convertView
                .findViewById(R.id.txtIsChaptercomplete);

        mViewHolder.layoutChapterInfo = (RelativeLayout) convertView
                .findViewById(R.id.layoutChapterInfo);
        convertView.setTag(mViewHolder);

    } else {
        mViewHolder = (ViewHolder) convertView.getTag();

    }

    int book_id = Integer.parseInt(infoChapter.get(0).book_id);
    // Rows are 0-based and chapters 1-based: position 0 is chapter 1.
    int chapter = position + 1;

    boolean iscomplete = isCompleteChapter(book_id, chapter);

    mViewHolder.txtChapterName.setText(infoChapter.get(0).book_full_name + " " + chapter + " : ");

    mViewHolder.layoutChapterInfo.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ari.encode packs book, chapter and verse into one int, here always verse 1 of the
            // tapped chapter.
            int ari = Ari.encode(Integer.parseInt(infoChapter.get(0).book_id), position + 1, 1);
            mContext.startActivity(IsiActivity.createIntent(ari));

        }

    });

    if (iscomplete)
        mViewHolder.txtIsChaptercomplete.setText(mContext.getResources().getString(
                R.string.complete));

    else
        mViewHolder.txtIsChaptercomplete.setText("");

    return convertView;
}

class ViewHolder {
    TextView txtChapterName;
    TextView txtIsChaptercomplete;
    RelativeLayout layoutChapterInfo;

}

/**
 * Opens and closes the database on every call, so each bound row costs one query.
 */
private boolean isCompleteChapter(int book_id, int chapter) {

    MyProgressDB mMyProgressDB = new MyProgressDB(mContext);

    mMyProgressDB.openDataBase();

    ArrayList<MyProgress> mInfoBook = mMyProgressDB.getBookInfo(book_id);
    mMyProgressDB.close();

    // Comma-separated list: empty items are skipped and the others are compared as numbers, so
    // "2,5" returns true for chapter 5 and false for chapter 3.
    if (mInfoBook.get(0).book_chapter_complete_audio.contains(",")) {

        String[] mCompleteChapters = mInfoBook.get(0).book_chapter_complete_audio.split(",");

        for (int i = 0; i < mCompleteChapters.length; i++) {

            if (!mCompleteChapters[i].matches("")) {

                if (Integer.parseInt(mCompleteChapters[i]) == chapter)
                    return true;
            }
        }
    } else {

        // Without a comma the field holds one value: "0" means no chapter is complete, and any
        // other value is the single completed chapter.
        if (mInfoBook.get(0).book_chapter_complete_audio.matches("0"))
            return false;

        else {

            if (Integer.parseInt(mInfoBook.get(0).book_chapter_complete_audio) == chapter)
                return true;
        }

    }
    return false;
}

}
