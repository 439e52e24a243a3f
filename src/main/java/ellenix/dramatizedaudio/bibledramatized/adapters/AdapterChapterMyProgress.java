/*
 * Lists the chapters of one book as tappable rows, each marked complete when the progress database
 * says so. Every row reads the first MyProgress in the list for the book id, full name and chapter
 * count, and row p stands for chapter p + 1. Each bind runs isCompleteChapter, which opens the
 * progress database, reads the book's completed chapters and closes it again. Tapping a row opens
 * IsiActivity at verse 1 of that chapter.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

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

public class AdapterChapterMyProgress extends BaseAdapter {
	Context mContext;
	ArrayList<MyProgress> infoChapter;

	public AdapterChapterMyProgress(Context mContext,
			ArrayList<MyProgress> infoChapter) {
		this.mContext = mContext;
		this.infoChapter = infoChapter;
	}

	@Override
	public int getCount() {
		// The row count is the first entry's chapter count parsed from a string, so the list needs
		// at least one entry with a numeric count.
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

		View view = convertView;
		LayoutInflater infalInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		// A recycled row already carries its ViewHolder as a tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (view == null) {

			view = infalInflater.inflate(R.layout.item_myprogress_chapter_info,
					null);
			holder = new ViewHolder();

			holder.txtChapterName = (TextView) view
					.findViewById(R.id.txtChapterName);
			holder.txtIsChaptercomplete = (TextView) view
					.findViewById(R.id.txtIsChaptercomplete);
                holder.layoutChapterInfo = (RelativeLayout) view.findViewById(R.id.layoutChapterInfo);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}


            boolean check_chapter_complete = isCompleteChapter(Integer.parseInt(infoChapter.get(0).book_id), position + 1);

		holder.txtChapterName.setText(infoChapter.get(0).book_full_name + " "
				+ (position + 1) + " : ");
             // The listener is set again on every bind, so a recycled row opens its current
             // chapter, not the one it showed before.
             holder.layoutChapterInfo.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                         int ari = Ari.encode(Integer.parseInt(infoChapter.get(0).book_id), position + 1, 1);
                         mContext.startActivity(IsiActivity.createIntent(ari));

                 }
             });



		// The else branch clears the text because a recycled row may still show "complete" from an
		// earlier chapter.
		if (check_chapter_complete) {
			holder.txtIsChaptercomplete.setText(mContext.getResources().getString(R.string.complete));
		} else {
			holder.txtIsChaptercomplete.setText("");
		}



		return view;
	}

	/**
	 * Reads the completed-chapter string afresh from MyProgressDB on each call, so rows reflect
	 * progress saved after the adapter was built.
	 */
	private boolean isCompleteChapter(int book_id, int chapter_no) {

		MyProgressDB myProgressDB = new MyProgressDB(mContext);
		myProgressDB.openDataBase();

		ArrayList<MyProgress> book_info = myProgressDB.getBookInfo(book_id);
		myProgressDB.close();

		boolean isCompleteChapter = false;

		// A comma means a list: "2,5," splits to "2" and "5", since split drops the trailing empty
		// piece, and chapter 5 matches; empty pieces such as the middle of "2,,5" are skipped
		// before parsing.
		if (book_info.get(0).book_chapter_complete.contains(",")) {
			String[] BOOK_COMPLETE_CHAPTERS = book_info.get(0).book_chapter_complete.split(",");
			for (int i = 0; i < BOOK_COMPLETE_CHAPTERS.length; i++) {

				if (!BOOK_COMPLETE_CHAPTERS[i].matches("")) {
					if (Integer.parseInt(BOOK_COMPLETE_CHAPTERS[i]) == chapter_no) {

						isCompleteChapter = true;
						break;
					} else {
						isCompleteChapter = false;
					}
				}
			}
		}
		else if (book_info.get(0).book_chapter_complete.matches("0")) {
			// A lone "0" means no chapter is complete.
			isCompleteChapter = false;

		}else {
			// Any other value is read as one chapter number: "3" marks only chapter 3.
			isCompleteChapter = Integer.parseInt(book_info.get(0).book_chapter_complete) == chapter_no;
		}

		if (isCompleteChapter)
			return true;
		else
			return false;

	}

	class ViewHolder {

		TextView txtChapterName;
		TextView txtIsChaptercomplete;
        RelativeLayout layoutChapterInfo;

	}
}
