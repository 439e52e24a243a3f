/*
 * Reads the words for the chosen letter from the concordance database once, closing the database
 * right after, and shows them through AdapterWordsList. Each change in the search field passes the
 * whole current text to the adapter's filter, so the list follows what the user types. The
 * toolbar's back arrow closes the screen.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterWordsList;
import ellenix.dramatizedaudio.bibledramatized.model.WordsBean;
import ellenix.dramatizedaudio.bibledramatized.storage.ConcordanceDatabase;

import yuku.afw.V;

/**
 * Lists the concordance words that begin with the letter in the "letter_selected" extra, with
 * their counts, and filters them by the text typed in the search field.
 */
public class LatterListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latter_list);
        String letter = getIntent().getStringExtra("letter_selected");

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        // Formats the letter from the extra into the concordance title string.
        setTitle(getString(R.string.concordance_letter, letter));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        ConcordanceDatabase concordanceDatabase = new ConcordanceDatabase(this);
        // The database must be opened before the query. It is closed straight after, because the
        // words are already copied into the returned ArrayList.
        concordanceDatabase.openDataBase();
        ArrayList<WordsBean> listWords = concordanceDatabase.getConcordanceWords(letter);
        concordanceDatabase.close();

        final AdapterWordsList adapter = new AdapterWordsList(this, listWords);
        ListView listView = V.get(this, R.id.listWords);
        listView.setAdapter(adapter);

        EditText edtSearchFields = V.get(this, R.id.edtSearchFields);
        edtSearchFields.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the full text each time, not only the changed part, so the filter always
                // sees the whole query.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
