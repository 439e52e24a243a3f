/*
 * The start intent carries the text, the JSON describing the devotion and the reference URL, and
 * the text is shown in an editable field. The send button builds a plain-text share intent: the
 * subject comes from the reference URL, and the body is the JSON, a blank line, then the edited
 * text. A chooser lets the user pick the app, and the screen closes once the chooser opens.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;

import yuku.afw.V;

/**
 * Shows a devotion's text for the user to correct, and sends the corrected text, with the
 * information that names the devotion, through the apps that send text (mail and the like).
 */
public class PatchTextActivity extends BaseActivity {
    static final String EXTRA_baseBody = "baseBody";
    static final String EXTRA_extraInfoJson = "extraInfoJson";
    static final String EXTRA_referenceUrl = "referenceUrl";

    EditText tBody;

    public static Intent createIntent(CharSequence baseBody, String extraInfoJson, String referenceUrl) {
        // A null body is stored as an empty string; the other two extras may stay null.
        return new Intent(App.context, PatchTextActivity.class)
                .putExtra(EXTRA_baseBody, baseBody == null ? "" : baseBody.toString())
                .putExtra(EXTRA_extraInfoJson, extraInfoJson)
                .putExtra(EXTRA_referenceUrl, referenceUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patch_text);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.patch_text_title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        tBody = V.get(this, R.id.tBody);
        // This runs only on a fresh start, because after recreation the EditText restores the
        // user's edited text, which this would otherwise overwrite.
        if (savedInstanceState == null) tBody.setText(getIntent().getStringExtra(EXTRA_baseBody));
        V.get(this, R.id.bSend).setOnClickListener(v -> send());
    }

    void send() {
        String referenceUrl = getIntent().getStringExtra(EXTRA_referenceUrl);
        String text = getIntent().getStringExtra(EXTRA_extraInfoJson) + "\n\n" + tBody.getText();
        // A null reference URL gives an empty argument to the subject format.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.patch_text_subject, referenceUrl == null ? "" : referenceUrl))
                .putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.patch_text_send)));
        // Finishing right after the chooser starts means that returning from the chosen app does
        // not land back on this screen.
        finish();
    }
}
