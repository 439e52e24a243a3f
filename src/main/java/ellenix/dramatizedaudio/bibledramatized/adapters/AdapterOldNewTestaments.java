/*
 * Shows the Bible books of one testament, each with a cover image, its name, chapters read out of
 * the total and a donut progress. Book data comes from MyProgressDB through getChapterInfo, which
 * opens and closes the database on every call; binding one row makes four such calls. Positions
 * are per testament: Old Testament rows are used directly as book indexes, New Testament rows are
 * shifted by 39. Tapping a row opens a dialog listing that book's chapters through
 * AdapterChapterMyProgress.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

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
import java.util.Set;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;

/**
 * image_testaments holds one drawable resource per book of the chosen testament, and its length
 * sets the row count.
 */
public class AdapterOldNewTestaments extends BaseAdapter {

    Context mContext;
    int[] image_testaments;
    /**
     * Decides whether a position is used as the book index directly or shifted by 39 before
     * reaching the database.
     */
    boolean isOldTestments = true;

    public AdapterOldNewTestaments(Context context, int[] image_testaments, boolean oldTestament) {
        this.mContext = context;
        this.image_testaments = image_testaments;
        isOldTestments = oldTestament;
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
        LayoutInflater inflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        // Child views are found once, when the row is inflated, and taken from the tag on later
        // binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_old_new_testaments, null);
            holder = new ViewHolder();
            holder.layoutGotoActivity = convertView.findViewById(R.id.layoutGotoActivity);
            holder.txtChapterTitle = convertView.findViewById(R.id.txtChapterTitle);
            holder.txtChapterCount = convertView.findViewById(R.id.txtChapterCount);
            holder.imgBooks = convertView.findViewById(R.id.imgBooks);
            holder.progressChapter = convertView.findViewById(R.id.progressChapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String book_full_name = "";
        String total_chapter_count = "";
        String total_chapter_read = "";
        if (isOldTestments) {
            book_full_name = getChapterInfo(position, mContext).get(0).book_full_name;
            total_chapter_count = getChapterInfo(position, mContext).get(0).book_chapter_size;
            total_chapter_read = "" + getTotalChapterCompleted(position);
        } else {
            // New Testament books follow the 39 Old Testament books
            book_full_name = getChapterInfo(position + 39, mContext).get(0).book_full_name;
            total_chapter_count = getChapterInfo(position + 39, mContext).get(0).book_chapter_size;
            total_chapter_read = "" + getTotalChapterCompleted(position + 39);
        }
        final String tmpTotalChapterCount = total_chapter_count;
        final String tmpBookChapterRead = total_chapter_read;
        // The label is the chapter_read string followed by read/total, such as 3/50.
        final String tmpTxtChapterCount = mContext.getResources().getString(R.string.chapter_read) + " "
            + tmpBookChapterRead + "/" + tmpTotalChapterCount;
        holder.txtChapterTitle.setText(book_full_name);
        holder.txtChapterCount.setText(tmpTxtChapterCount);
        int tmpChapterProgess = 0;
        if (tmpBookChapterRead != tmpTotalChapterCount) {
            // Integer division gives a whole percentage: 3 of 50 chapters read gives 300 / 50 = 6.
            tmpChapterProgess = (Integer.parseInt(tmpBookChapterRead) * 100)
                / (Integer.parseInt(tmpTotalChapterCount));
        } else {
            tmpChapterProgess = 100;
        }
        holder.progressChapter.setDonut_progress(tmpChapterProgess + "");
        // The image is resized to a square whose side is the img_old_new_testaments dimension
        // converted to pixels.
        int width = (int) mContext.getResources().getDimension(R.dimen.img_old_new_testaments);
        Picasso.get()
            .load(image_testaments[position])
            .noFade()
            .resize(width, width)
            .into(holder.imgBooks);

        // The click passes the per-testament position; the 39 offset is applied inside the dialog
        // method.
        holder.layoutGotoActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDialogForClickedChapter(position);
            }
        });
        return convertView;
    }

    /**
     * Shows the per-chapter progress list for the tapped book. position is the book's position
     * within this testament.
     */
    private void openDialogForClickedChapter(int position) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_my_process_chalpter_list);
        final ImageView imgChapter = (ImageView) dialog.findViewById(R.id.imgChapter);
        final TextView txtChapterName = (TextView) dialog.findViewById(R.id.txtChapterName);
        final ListView listChapterInfo = (ListView) dialog.findViewById(R.id.listChapterInfo);
        final TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        AdapterChapterMyProgress adapterChapterMyProgress;
        // image_testaments is indexed per testament, so the unshifted position is used here while
        // the database lookup below adds 39 for the New Testament.
        imgChapter.setImageResource(image_testaments[position]);
        ArrayList<MyProgress> arrayList = new ArrayList<MyProgress>();
        String selectedBookName = "";
        if (isOldTestments) {
            arrayList = getChapterInfo(position, mContext);
            selectedBookName = arrayList.get(0).book_full_name;
        } else {
            arrayList = getChapterInfo(position + 39, mContext);
            selectedBookName = arrayList.get(0).book_full_name;
        }
        // The MyProgress rows of the book feed the chapter adapter; the first row also supplies
        // the book name shown as the dialog title.
        adapterChapterMyProgress = new AdapterChapterMyProgress(mContext, arrayList);
        listChapterInfo.setAdapter(adapterChapterMyProgress);
        txtChapterName.setText(selectedBookName);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Counts distinct chapters in book_chapter_complete, a comma-separated string from the book's
     * first MyProgress row. "1,2,2,5" splits into four tokens, the HashSet keeps three, so 3 is
     * returned; a plain "0" means none read, and any other value without a comma counts as one
     * chapter.
     */
    private int getTotalChapterCompleted(int selectedBookPosition) {
        String bookCompleted = getChapterInfo(selectedBookPosition, mContext).get(0).book_chapter_complete;
        if (bookCompleted.contains(",")) {
            String[] words = bookCompleted.split(",");
            ArrayList<String> wordList = new ArrayList<String>(Arrays.asList(words));
            Set<String> s = new HashSet<>();
            s.addAll(wordList);
            wordList.clear();
            wordList.addAll(s);
            return wordList.size();
        } else if (bookCompleted.matches("0")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Opens MyProgressDB, reads the rows for the book at the given absolute index and closes it
     * before returning, so each call is a full open, read and close cycle.
     */
    private ArrayList<MyProgress> getChapterInfo(int position, Context context) {
        MyProgressDB myProgressDB = new MyProgressDB(context);
        myProgressDB.openDataBase();
        ArrayList<MyProgress> myProgressArrayList = myProgressDB.getBookInfo(position);
        myProgressDB.close();
        return myProgressArrayList;

    }

    class ViewHolder {
        TextView txtChapterTitle;
        TextView txtChapterCount;
        DonutProgress progressChapter;
        ImageView imgBooks;
        RelativeLayout layoutGotoActivity;
    }

}
