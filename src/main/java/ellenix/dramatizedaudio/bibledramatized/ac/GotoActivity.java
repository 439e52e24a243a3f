package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.fr.ChapterFragment;
import ellenix.dramatizedaudio.bibledramatized.fr.GotoGridFragment;
import ellenix.dramatizedaudio.bibledramatized.fr.base.BaseGotoFragment;

import yuku.afw.V;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

/** Go to: a book from the grid, then a chapter; the chosen place goes back to the caller as EXTRA_ari. */
public class GotoActivity extends BaseActivity implements ChapterFragment.ChapterPageEventHandler, BaseGotoFragment.GotoFinishListener {
	public static final String EXTRA_ari = "ari";

	public static Intent createIntent(int ari) {
		return new Intent(App.context, GotoActivity.class).putExtra(EXTRA_ari, ari);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goto);
		Toolbar toolbar = V.get(this, R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(v -> navigateUp());
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new GotoGridFragment()).commit();
		}
	}

	/** The grid's book was tapped: its chapters are shown. */
	public void onBookSelected(Book book) {
		Fragment chapters = new ChapterFragment();
		chapters.setArguments(ChapterFragment.createArgs(book.bookId, 0));
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, chapters).addToBackStack(null).commit();
	}

	@Override
	public void onChapterSelected(Book selectedBook, int chapter) {
		onGotoFinished(3, selectedBook.bookId, chapter, 0);
	}

	@Override
	public void transitionChapterToBook() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onSingleChapterSelected(Book selectedBook, int chapter) {
		onGotoFinished(3, selectedBook.bookId, Math.max(chapter, 1), 0);
	}

	@Override
	public void onGotoFinished(int gotoKind, int bookId, int chapter_1, int verse_1) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_ari, Ari.encode(bookId, chapter_1, verse_1)));
		finish();
	}
}
