package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.ImageChooserAdapter;
import ellenix.dramatizedaudio.bibledramatized.util.SaveMediaUtil;

import yuku.afw.V;
import yuku.alkitab.util.Ari;

/**
 * Draws one verse on a background the user picks, at the text size kept by Utility, and shares the
 * picture after saving it to the device's pictures.
 */
public class ImageShareActivity extends BaseActivity {
    static final String EXTRA_BOOK_ID = "bookId";
    static final String EXTRA_CHAPTER = "chapter";
    static final String EXTRA_VERSE = "verse";
    static final String EXTRA_WITH_REFERENCE = "withReference";
    static final int[] BACKGROUNDS = {R.drawable.bg_share_1, R.drawable.bg_share_2, R.drawable.bg_share_3, R.drawable.bg_share_4};
    static final int IMAGE_SIZE = 720;
    static final int MIN_FONT_SIZE = 10;
    static final int MAX_FONT_SIZE = 40;

    String text;
    int background = BACKGROUNDS[0];
    Bitmap image;
    ImageView imgPreview;

    /** bookId is 0-based; withReference adds "Book chapter:verse" under the text. */
    public static Intent createIntent(int bookId, int chapter, int verse, boolean withReference) {
        return new Intent(App.context, ImageShareActivity.class)
                .putExtra(EXTRA_BOOK_ID, bookId)
                .putExtra(EXTRA_CHAPTER, chapter)
                .putExtra(EXTRA_VERSE, verse)
                .putExtra(EXTRA_WITH_REFERENCE, withReference);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.share_with_image);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        int bookId = getIntent().getIntExtra(EXTRA_BOOK_ID, 0);
        int chapter = getIntent().getIntExtra(EXTRA_CHAPTER, 1);
        int verse = getIntent().getIntExtra(EXTRA_VERSE, 1);
        String verseText = S.activeVersion.loadVerseText(Ari.encode(bookId, chapter, verse));
        text = verseText == null ? "" : verseText.replace("@@", "").replace("@9", "").replace("@7", "").replace("@6", "").replace("@5", "");
        if (getIntent().getBooleanExtra(EXTRA_WITH_REFERENCE, false)) {
            text = text + "\n\n" + S.activeVersion.getBook(bookId).shortName + " " + chapter + ":" + verse;
        }

        imgPreview = V.get(this, R.id.imgPreview);
        GridView gridBackgrounds = V.get(this, R.id.gridBackgrounds);
        gridBackgrounds.setAdapter(new ImageChooserAdapter(this, BACKGROUNDS));
        gridBackgrounds.setOnItemClickListener((parent, view, position, id) -> {
            background = BACKGROUNDS[position];
            drawImage();
        });
        V.get(this, R.id.btnSmallerText).setOnClickListener(v -> changeFontSize(-2));
        V.get(this, R.id.btnLargerText).setOnClickListener(v -> changeFontSize(2));
        V.get(this, R.id.btnShareImage).setOnClickListener(v -> shareImage());
        drawImage();
    }

    private void changeFontSize(int step) {
        int size = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, Utility.getFontSizeForImageShare(this) + step));
        Utility.setFontSizeForImageShare(this, size);
        drawImage();
    }

    /** The picture: the background stretched over a square, the text centred in white on it. */
    void drawImage() {
        image = Bitmap.createBitmap(IMAGE_SIZE, IMAGE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Drawable drawable = ContextCompat.getDrawable(this, background);
        drawable.setBounds(0, 0, IMAGE_SIZE, IMAGE_SIZE);
        drawable.draw(canvas);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // the size is in sp of a 360 dp wide picture
        paint.setTextSize(Utility.getFontSizeForImageShare(this) * IMAGE_SIZE / 360f);
        int margin = IMAGE_SIZE / 12;
        StaticLayout layout = new StaticLayout(text, paint, IMAGE_SIZE - 2 * margin, Layout.Alignment.ALIGN_CENTER, 1.1f, 0, false);
        canvas.translate(margin, Math.max(margin, (IMAGE_SIZE - layout.getHeight()) / 2f));
        layout.draw(canvas);
        imgPreview.setImageBitmap(image);
    }

    private void shareImage() {
        Uri uri = SaveMediaUtil.saveImage(this, image);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_text)));
    }
}
