/*
 * Shows a grid of chapter numbers for one book and reports the user's choice to the hosting
 * activity through ChapterPageEventHandler. The current book and chapter live in selectedBook and
 * selectedChapter. onCreateView seeds them from the createArgs arguments, and onActivityCreated
 * loads books from the active version and attaches a ChapterAdapter. Tapping a cell sets the
 * chapter and calls onChapterSelected; when the verse prompt preference is off, it first finishes
 * the goto through GotoFinishListener. Tapping the book label clears the selection and asks the
 * handler to return to the book list, while displayChapter and displaySingleChapter swap in
 * another book.
 */
package ellenix.dramatizedaudio.bibledramatized.fr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.U;
import ellenix.dramatizedaudio.bibledramatized.ac.GotoActivity;
import ellenix.dramatizedaudio.bibledramatized.fr.base.BaseGotoFragment;
import ellenix.dramatizedaudio.bibledramatized.storage.Prefkey;

import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Book;

/**
 * Fragment containing list of chapters within a book to be selected by the user.
 */

public class ChapterFragment extends Fragment {
    public static final String TAG = "ChapterFragment";
    /**
     * These keys are shared by the createArgs arguments and the saved instance state; in the saved
     * state the bookId key holds the Book parcelable, not an int.
     */
    private static final String EXTRA_bookId = "bookId";
    private static final String EXTRA_chapter = "chapter";
    /**
     * Filled from the active version in onActivityCreated, which runs after onCreateView has
     * already picked selectedBook.
     */
    Book[] books;
    Book selectedBook;
    int selectedChapter;
    ChapterAdapter chapterAdapter;
    RecyclerView gridChapter;
    TextView lSelectedBook;
    /**
     * Set in onAttach only when the host is a GotoActivity; the host must implement it, because
     * displayChapter, the label click and the cell clicks call it directly.
     */
    ChapterPageEventHandler chapterPageEventHandler;
    /**
     * Resets the book and chapter to none, then asks the handler to switch the view back to book
     * selection.
     */
    private final View.OnClickListener lSelectedBook_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedBook = null;
            selectedChapter = 0;
            chapterPageEventHandler.transitionChapterToBook();
        }
    };

    /**
     * chapter_1 is one-based. A one-chapter book skips the grid and goes straight to
     * onSingleChapterSelected; any other book gets a new adapter and a refreshed label. A null
     * book only clears the fields.
     */
    public void displayChapter(Book book, int chapter_1) {
        selectedBook = book;
        selectedChapter = chapter_1;
        if (selectedBook != null) {
            if (selectedBook.chapter_count == 1) {
                chapterPageEventHandler.onSingleChapterSelected(book, chapter_1);
            } else {
                gridChapter.setAdapter(chapterAdapter = new ChapterAdapter(book));
                displaySelectedBook();
            }
        }
    }

    /**
     * Like displayChapter, but always builds the grid and never calls onSingleChapterSelected,
     * even when the book has only one chapter.
     */
    public void displaySingleChapter(Book book, int chapter_1) {
        selectedBook = book;
        selectedChapter = chapter_1;
        if (selectedBook != null) {
            gridChapter.setAdapter(chapterAdapter = new ChapterAdapter(book));
            displaySelectedBook();
        }
    }

    /**
     * @param bookId from {@link Book#bookId}
     * @return new Bundle with the bookId and chapter arguments filled in
     */
    public static Bundle createArgs(int bookId, int chapter_1) {
        final Bundle res = new Bundle();
        res.putInt(EXTRA_bookId, bookId);
        res.putInt(EXTRA_chapter, chapter_1);
        return res;
    }

    protected void displaySelectedBook() {
        if (selectedBook != null) {
            // The label shows the short name underlined, in a color picked from the book id.
            lSelectedBook.setText(underline(selectedBook.shortName));
            lSelectedBook.setTextColor(U.getForegroundColorOnDarkBackgroundByBookId(selectedBook.bookId));
        }
    }

    /**
     * The span covers the whole text with no flags, so an empty text gets a zero-length span.
     */
    private CharSequence underline(final CharSequence text) {
        final SpannableStringBuilder res = SpannableStringBuilder.valueOf(text);
        res.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return res;
    }

    /**
     * The column count comes from an integer resource, so it can vary with the device
     * configuration.
     */
    GridLayoutManager createLayoutManagerForNumbers() {
        return new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.goto_grid_numeric_num_columns));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_grid_chapter, container, false);
        lSelectedBook = V.get(view, R.id.lChapterSelectedBook);
        gridChapter = V.get(view, R.id.gridChapter);
        gridChapter.setLayoutManager(createLayoutManagerForNumbers());
        lSelectedBook.setOnClickListener(lSelectedBook_click);

        // Arguments from createArgs choose the book from the active version; a missing key reads
        // as 0 for both the book id and the chapter.
        Bundle args = getArguments();
        if (null != args) {
            int bookId = args.getInt(EXTRA_bookId, 0);
            int chapter_1 = args.getInt(EXTRA_chapter, 0);

            selectedBook = S.activeVersion.getBook(bookId);
            selectedChapter = chapter_1;

        } else {
            selectedBook = books[0];
            selectedChapter = 1;
        }

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter needs a non-null selectedBook, because its getItemCount reads the book's
        // chapter_count.
        books = S.activeVersion.getConsecutiveBooks();
        gridChapter.setAdapter(chapterAdapter = new ChapterAdapter(selectedBook));

        displaySelectedBook();
    }


    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads assign the same handler, so whichever one runs leaves it set; a
        // host that is not a GotoActivity leaves it null.
        super.onAttach(context);
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;

            try {
                if (activity instanceof GotoActivity) {
                    chapterPageEventHandler = (ChapterPageEventHandler) activity;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            if (activity instanceof GotoActivity) {
                chapterPageEventHandler = (ChapterPageEventHandler) activity;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(EXTRA_bookId, selectedBook);
        outState.putInt(EXTRA_chapter, selectedChapter);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A redisplay happens only when state is restored; through displayChapter, a restored
        // one-chapter book reaches onSingleChapterSelected again.
        if (savedInstanceState != null) {
            selectedBook = savedInstanceState.getParcelable(EXTRA_bookId);
            selectedChapter = savedInstanceState.getInt(EXTRA_chapter);

            displayChapter(selectedBook, selectedChapter);
        }
    }


    /**
     * Host callbacks for three cases: a chapter tap, a return to the book list, and a one-chapter
     * book chosen without showing the grid.
     */
    public interface ChapterPageEventHandler {
        void onChapterSelected(Book selectedBook, int chapter);
        void transitionChapterToBook();
        void onSingleChapterSelected(Book selectedBook, int chapter);
    }
    public class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base for the number grids. Each cell is the inflated item view cast to a TextView, so
     * item_goto_grid_cell must have a TextView root.
     */
    abstract class GridAdapter extends RecyclerView.Adapter<VH> {
        @Override public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new VH(getActivity().getLayoutInflater().inflate(R.layout.item_goto_grid_cell, parent, false));
        }

        @Override public void onBindViewHolder(final VH holder, final int position) {
            final TextView text = (TextView) holder.itemView;
            text.setText(textForView(position));
            text.setTextColor(textColorForView());
        }

        /**
         * Opaque black for every cell unless a subclass overrides this.
         */
        int textColorForView() {
            return 0xff000000;
        }

        abstract CharSequence textForView(int position);
    }


    class ChapterAdapter extends GridAdapter {
        private final Book book;
        public ChapterAdapter(final Book book) {
            this.book = book;
        }

        @Override public int getItemCount() {
            return book.chapter_count;
        }

        /**
         * Positions are zero-based and chapters one-based: position 0 shows "1", position 9 shows
         * "10".
         */
        @Override CharSequence textForView(int position) {
            return String.valueOf(position + 1);
        }

        /**
         * The listener is replaced on every bind, so a recycled cell reports the chapter of its
         * current position.
         */
        @Override public void onBindViewHolder(final VH holder, final int position) {
            super.onBindViewHolder(holder, position);
            holder.itemView.setOnClickListener(v -> {

                if (book != null) {
                    selectedChapter = position + 1;
                    // The preference defaults to true. When it is off, the activity must implement
                    // GotoFinishListener and receives 3, the book id, the chapter and 0;
                    // onChapterSelected is called either way.
                    if (!Preferences.getBoolean(Prefkey.gotoAskForVerse, true)) {
                        final BaseGotoFragment.GotoFinishListener gotoFinishListener = (BaseGotoFragment.GotoFinishListener) getActivity();
                        gotoFinishListener.onGotoFinished(3, selectedBook.bookId, selectedChapter, 0);
                    }
                    chapterPageEventHandler.onChapterSelected(book, selectedChapter);
                }
            });
        }
    }

}
