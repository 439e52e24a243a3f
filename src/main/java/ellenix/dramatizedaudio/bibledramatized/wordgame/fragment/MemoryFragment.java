/*
 * Runs a fill-in-the-blank quiz on one verse. setupUI finds the views and calls
 * generateQuizTitleDetails, which picks a verse list, takes the entry at rndNo, shows its
 * reference and splits its text into words. generateDynamicTextViewForQuiz then adds one EditText
 * per word, leaving some random words empty and editable and showing the rest as disabled text. On
 * submit, the typed words are compared case-insensitively with the hidden ones, coloured, counted
 * as misses and reported in a full-screen dialog. The word array, blank positions and EditText
 * list are filled at setup and read again at submit, so their indexes must stay aligned.
 */
package ellenix.dramatizedaudio.bibledramatized.wordgame.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easyandroidanimations.library.BounceAnimation;
import com.paulyung.laybellayout.LaybelLayout;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.wordgame.CommanUtils.Utils;
import ellenix.dramatizedaudio.bibledramatized.wordgame.bean.DailyVerseBean;

public class MemoryFragment extends Fragment implements View.OnClickListener {
    TextView txtVerseBookTitle, txtFillBlankSubmit;
    LaybelLayout laybel_layout;
    /**
     * Words of the current verse after punctuation stripping; index i is the word shown by the
     * EditText at index i of listEdiText.
     */
    String[] arrVerseText;
    /**
     * Index into the chosen verse list; it is read here but not assigned in this class, so it must
     * already be a valid index before the view is created, or ArrayList.get throws.
     */
    public static int rndNo;
    /**
     * Chooses between today's verses and yesterday's verses in generateQuizTitleDetails; being
     * static, the choice is shared by every instance.
     */
    public static boolean isTodayVerseQuiz = true;
    View inflateView;
    String verseTitleForQuiz;
    String verseText;
    /**
     * Number of blanks requested for the current verse; the result dialog compares the miss count
     * against it.
     */
    int reandomBlank;
    /**
     * One EditText per word, in word order, so a word position also serves as an index here.
     */
    ArrayList<EditText> listEdiText;
    /**
     * Word positions that were made blanks, in ascending order because the build loop walks
     * positions upward.
     */
    ArrayList<Integer> listIds;
    ArrayList<String> listAnserValue;

    public MemoryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.layout_fragment_memory, container,
                false);
        setupUI(inflateView);
        return inflateView;
    }

    private void setupUI(View mainView) {
        txtVerseBookTitle = (TextView) mainView.findViewById(R.id.txtVerseBookTitle);
        txtFillBlankSubmit = (TextView) mainView.findViewById(R.id.txtFillBlankSubmit);
        laybel_layout = (LaybelLayout) mainView.findViewById(R.id.laybel_layout);
        laybel_layout.setAdapter(new LaybelLayout.Adapter());
        // Must run after the views above are found, since it writes the title and adds word fields
        // to laybel_layout.
        generateQuizTitleDetails();
        txtFillBlankSubmit.setOnClickListener(this);
    }

    private void generateDynamicTextViewForQuiz(int length) {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        ArrayList<Integer> listRandNos = null;
        if (length > 10) {
            // The requested range starts at 1, so the first word, index 0, is never among the
            // drawn positions.
            listRandNos = Utils.getRandomNonRepeatingIntegers(10, 1, length - 1);
            // The bounds passed are 3 and 10, matching the ten positions drawn above, so the
            // get(0) to get(9) calls in the branches below stay within the list.
            reandomBlank = Utils.getRandomInt(3, 10);
        } else {
            // Requesting length - 1 numbers keeps listRandNos at least as long as any reandomBlank
            // up to length - 1, so the get(n) calls in the branches stay in range. A verse of three
            // words or fewer has fewer than 3 to pick, so reandomBlank is capped at their count.
            listRandNos = Utils.getRandomNonRepeatingIntegers(length - 1, 1, length - 1);
            reandomBlank = Math.min(listRandNos.size(), Utils.getRandomInt(3, length - 1));
        }
        // A single params object with 3-pixel margins is shared by every word field.
        LinearLayout.LayoutParams layoutKeyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutKeyParams.setMargins(3, 3, 3, 3);
        listAnserValue = new ArrayList<>();
        listIds = new ArrayList<>();
        listEdiText = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            EditText textViewDynamicKey = new EditText(getActivity());
            textViewDynamicKey.setLayoutParams(layoutKeyParams);
            textViewDynamicKey.setSingleLine(true);
            // Ids run 0 to length - 1, matching the word's position in arrVerseText.
            textViewDynamicKey.setId(i);
            if (isTablet) {
                textViewDynamicKey.setTextSize(30f);
            } else {
                textViewDynamicKey.setTextSize(20f);
            }
            // Words at the first reandomBlank random positions become blanks to fill in
            if (reandomBlank == 4) {
                if (listRandNos.get(0) == i || listRandNos.get(1) == i || listRandNos.get(2) == i || listRandNos.get(3) == i) {
                    textViewDynamicKey.setGravity(Gravity.CENTER);
                    listAnserValue.add(arrVerseText[i]);
                    // A blank starts with no text, so a minimum width of four ems keeps it visible
                    // and tappable.
                    textViewDynamicKey.setMinEms(4);
                    listIds.add(i);
                } else {
                    // Non-blank words are shown as disabled, background-less text so they read as
                    // plain words and cannot be edited.
                    textViewDynamicKey.setText(arrVerseText[i]);
                    textViewDynamicKey.setEnabled(false);
                    textViewDynamicKey.setTextColor(Color.parseColor("#76FAF6"));
                    textViewDynamicKey.setBackground(null);
                }
            } else if (reandomBlank == 5) {
                if (listRandNos.get(0) == i || listRandNos.get(1) == i || listRandNos.get(2) == i || listRandNos.get(3) == i || listRandNos.get(4) == i) {
                    textViewDynamicKey.setGravity(Gravity.CENTER);
                    listAnserValue.add(arrVerseText[i]);
                    textViewDynamicKey.setMinEms(4);
                    listIds.add(i);
                } else {
                    textViewDynamicKey.setText(arrVerseText[i]);
                    textViewDynamicKey.setEnabled(false);
                    textViewDynamicKey.setTextColor(Color.parseColor("#76FAF6"));
                    textViewDynamicKey.setBackground(null);
                }
            } else if (reandomBlank == 6) {
                if (listRandNos.get(0) == i || listRandNos.get(1) == i || listRandNos.get(2) == i || listRandNos.get(3) == i || listRandNos.get(4) == i || listRandNos.get(5) == i) {
                    textViewDynamicKey.setGravity(Gravity.CENTER);
                    listAnserValue.add(arrVerseText[i]);
                    textViewDynamicKey.setMinEms(4);
                    listIds.add(i);
                } else {
                    textViewDynamicKey.setText(arrVerseText[i]);
                    textViewDynamicKey.setEnabled(false);
                    textViewDynamicKey.setTextColor(Color.parseColor("#76FAF6"));
                    textViewDynamicKey.setBackground(null);
                }
            } else if (reandomBlank == 7) {
                if (listRandNos.get(0) == i || listRandNos.get(1) == i || listRandNos.get(2) == i || listRandNos.get(3) == i || listRandNos.get(4) == i || listRandNos.get(5) == i || listRandNos.get(6) == i) {
                    textViewDynamicKey.setGravity(Gravity.CENTER);
                    listAnserValue.add(arrVerseText[i]);
                    textViewDynamicKey.setMinEms(4);
                    listIds.add(i);
                } else {
                    textViewDynamicKey.setText(arrVerseText[i]);
                    textViewDynamicKey.setEnabled(false);
                    textViewDynamicKey.setTextColor(Color.parseColor("#76FAF6"));
                    textViewDynamicKey.setBackground(null);
                }
            } else if (reandomBlank == 8) {
                if (listRandNos.get(0) == i || listRandNos.get(1) == i || listRandNos.get(2) == i || listRandNos.get(3) == i || listRandNos.get(4) == i || listRandNos.get(5) == i || listRandNos.get(6) == i || listRandNos.get(7) == i) {
                    textViewDynamicKey.setGravity(Gravity.CENTER);
                    listAnserValue.add(arrVerseText[i]);
                    textViewDynamicKey.setMinEms(4);
                    listIds.add(i);
                } else {
                    textViewDynamicKey.setText(arrVerseText[i]);
                    textViewDynamicKey.setEnabled(false);
                    textViewDynamicKey.setTextColor(Color.parseColor("#76FAF6"));
                    textViewDynamicKey.setBackground(null);
                }
            } else if (reandomBlank == 9) {
                if (listRandNos.get(0) == i || listRandNos.get(1) == i || listRandNos.get(2) == i || listRandNos.get(3) == i || listRandNos.get(4) == i || listRandNos.get(5) == i || listRandNos.get(6) == i || listRandNos.get(7) == i || listRandNos.get(8) == i) {
                    textViewDynamicKey.setGravity(Gravity.CENTER);
                    listAnserValue.add(arrVerseText[i]);
                    textViewDynamicKey.setMinEms(4);
                    listIds.add(i);
                } else {
                    textViewDynamicKey.setText(arrVerseText[i]);
                    textViewDynamicKey.setEnabled(false);
                    textViewDynamicKey.setTextColor(Color.parseColor("#76FAF6"));
                    textViewDynamicKey.setBackground(null);
                }
            } else if (reandomBlank == 10) {
                if (listRandNos.get(0) == i || listRandNos.get(1) == i || listRandNos.get(2) == i || listRandNos.get(3) == i || listRandNos.get(4) == i || listRandNos.get(5) == i || listRandNos.get(6) == i || listRandNos.get(7) == i || listRandNos.get(8) == i || listRandNos.get(9) == i) {
                    textViewDynamicKey.setGravity(Gravity.CENTER);
                    listAnserValue.add(arrVerseText[i]);
                    textViewDynamicKey.setMinEms(4);
                    listIds.add(i);
                } else {
                    textViewDynamicKey.setText(arrVerseText[i]);
                    textViewDynamicKey.setEnabled(false);
                    textViewDynamicKey.setTextColor(Color.parseColor("#76FAF6"));
                    textViewDynamicKey.setBackground(null);
                }
            } else if (listRandNos.subList(0, reandomBlank).contains(i)) {
                textViewDynamicKey.setGravity(Gravity.CENTER);
                listAnserValue.add(arrVerseText[i]);
                textViewDynamicKey.setMinEms(4);
                listIds.add(i);
            } else {
                textViewDynamicKey.setText(arrVerseText[i]);
                textViewDynamicKey.setEnabled(false);
                textViewDynamicKey.setTextColor(Color.parseColor("#76FAF6"));
                textViewDynamicKey.setBackground(null);
            }

            // Every word, blank or not, is added, so a word's position is also its index in
            // listEdiText.
            listEdiText.add(textViewDynamicKey);
            laybel_layout.addView(textViewDynamicKey);
        }
    }

    private void generateQuizTitleDetails() {
        ArrayList<DailyVerseBean> list = null;
        if (isTodayVerseQuiz) {
            list = Utils.TodayVersesList;
        } else {
            // Falls back to today's list when no verses are found for yesterday.
            list= Utils.getYesterdayVerse(getActivity(),Utils.getYesterdayDate());
            if (list == null || list.size() <= 0) {
                list= Utils.TodayVersesList;
            }
        }
        // With no verses nothing is built and listIds stays null, so a later submit does nothing.
        if (list != null && list.size() > 0) {
            // Builds a reference such as "John 11:35" from book name, chapter and the trimmed
            // verse id.
            verseTitleForQuiz = list.get(rndNo).getBook_name() + " " + list.get(rndNo).getChapter_id() + ":" + list.get(rndNo).getVerse_id().trim();
            verseText = list.get(rndNo).getVerse_text().trim();
            // The character class removes hyphens, plus signs, dots, carets, colons and commas,
            // e.g. "Jesus wept." becomes "Jesus wept"; other marks such as semicolons stay
            // attached to their words and must be typed.
            verseText = verseText.replaceAll("[-+.^:,]", "");
            txtVerseBookTitle.setText(verseTitleForQuiz);
            // Splits on runs of spaces, so a dash stripped from between two spaces leaves no empty
            // token.
            arrVerseText = verseText.split(" +");
            System.out.println("=== Verse Text : " + verseText);
            System.out.println("=== Verse Title : " + verseTitleForQuiz);
            generateDynamicTextViewForQuiz(arrVerseText.length);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit view registers this fragment as its click listener, so only its id is
        // handled.
        switch (v.getId()) {
            case R.id.txtFillBlankSubmit:
                getEnterTextinFillBlank();
                break;
        }
    }

    private void getEnterTextinFillBlank() {
        ArrayList<String> arrayListString = new ArrayList<>();
        if (listIds != null && !listIds.isEmpty()) {
            for (int i = 0; i < listIds.size(); i++) {
                // A blank's word position serves as the index into listEdiText, since fields were
                // added in word order.
                EditText editText = listEdiText.get(listIds.get(i));
                // Trimming here means a field holding only spaces counts as empty below.
                String words = editText.getText().toString().trim();
                arrayListString.add(words);
            }
            if (!arrayListString.isEmpty()) {
                checkAllFieldsArrya(arrayListString);
            } else {
                Toast.makeText(getActivity(), "something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void checkAllFieldsArrya(ArrayList<String> arrayListString) {
        int missCount = 0;
        for (int i = 0; i < arrayListString.size(); i++) {
            // matches("") is true only for an empty string, so this branch takes every field with
            // text.
            if (!arrayListString.get(i).matches("")) {
                // Compares lowercased strings, so typing "god" for "God" turns the field green;
                // any other text turns it red and counts as a miss.
                if (!arrayListString.get(i).toString().toLowerCase().equals(arrVerseText[listIds.get(i)].toLowerCase().trim()) && arrayListString.get(i).length() > 0) {
                    // Counts misses: wrong words here, and empty fields in the else branch.
                    missCount++;
                    listEdiText.get(listIds.get(i)).setTextColor(getResources().getColor(R.color.red));
                } else {
                    listEdiText.get(listIds.get(i)).setTextColor(getResources().getColor(R.color.green));
                }
            } else {
                missCount++;
                // An empty field keeps no text, so the sorry message is shown as its hint,
                // coloured red.
                listEdiText.get(listIds.get(i)).setHint(getResources().getString(R.string.sorry));
                listEdiText.get(listIds.get(i)).setHintTextColor(getResources().getColor(R.color.red));
            }
        }
        // Passes the miss count straight to the result dialog.
        saveScoreOfFillBlanks(missCount);
    }

    private void saveScoreOfFillBlanks(int missCount) {
        showSuccessOrFailDialog(missCount);
    }

    private void showSuccessOrFailDialog(int missCount) {
        // Full-screen, no-title dialog whose window background is made transparent on the next
        // line.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LayoutInflater li = LayoutInflater.from(getActivity());
        View linerLayoutReslts = li.inflate(R.layout.dialog_sucess_fail, null);
        dialog.setContentView(linerLayoutReslts);
        RelativeLayout layoutReslts = (RelativeLayout) dialog.findViewById(R.id.layoutResuls);
        ImageView imgResult = (ImageView) dialog.findViewById(R.id.imgResult);
        TextView txtReslt = (TextView) dialog.findViewById(R.id.txtReslt);
        TextView txtScore = (TextView) dialog.findViewById(R.id.txtScore);
        // The sad result appears only when missCount equals reandomBlank; any lower count gets the
        // congratulations message, e.g. 2 misses out of 5 blanks.
        if (missCount == reandomBlank) {
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.sad));
            txtReslt.setText(getResources().getString(R.string.try_again));
        } else {
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.happiness));
            txtReslt.setText(getResources().getString(R.string.congratulations));
        }
        BounceAnimation bounceAnimation = new BounceAnimation(imgResult)
                .setBounceDistance(20)
                .setDuration(3000)
                .setNumOfBounces(3);
        bounceAnimation.animate();
        // The shown score comes from Utils.getScoreOfVerse applied to the miss count, after the
        // score label.
        txtScore.setText(getResources().getString(R.string.score)+" : "+ Utils.getScoreOfVerse(missCount));
        // Tapping anywhere on the result layout closes the dialog.
        layoutReslts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
