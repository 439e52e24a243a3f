package ellenix.dramatizedaudio.bibledramatized.fr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.U;
import ellenix.dramatizedaudio.bibledramatized.ac.GotoActivity;
import ellenix.dramatizedaudio.bibledramatized.fr.base.BaseGotoFragment;

import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

/** The grid of books. In GotoActivity a tapped book shows its chapters; elsewhere it opens in the reader. */
public class GotoGridFragment extends BaseGotoFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView gridBook = (RecyclerView) inflater.inflate(R.layout.fragment_grid_book, container, false);
		gridBook.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		final Book[] books = S.activeVersion.getConsecutiveBooks();
		gridBook.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_goto_grid_cell, parent, false)) {};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				final Book book = books[position];
				TextView cell = (TextView) holder.itemView;
				cell.setText(book.shortName);
				cell.setTextColor(U.getForegroundColorOnDarkBackgroundByBookId(book.bookId));
				cell.setOnClickListener(v -> {
					if (getActivity() instanceof GotoActivity) {
						((GotoActivity) getActivity()).onBookSelected(book);
					} else {
						startActivity(IsiActivity.createIntent(Ari.encode(book.bookId, 1, 0)));
					}
				});
			}

			@Override
			public int getItemCount() {
				return books.length;
			}
		});
		return gridBook;
	}
}
