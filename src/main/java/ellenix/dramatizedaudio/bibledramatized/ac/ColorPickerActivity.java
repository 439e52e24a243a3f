package ellenix.dramatizedaudio.bibledramatized.ac;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;

import yuku.afw.V;

/**
 * Lets the user pick one colour from a palette and stores it with the Utility setter for the
 * extra COLOR_TYPE (one of Utility.CHANGE_*), then returns to the calling screen.
 */
public class ColorPickerActivity extends BaseActivity {
    public static final String EXTRA_COLOR_TYPE = "COLOR_TYPE";

    static final String[] NAMES = {"White", "Cream", "Light blue", "Light green", "Pink", "Grey",
            "Blue", "Green", "Red", "Brown", "Navy", "Black"};
    static final int[] COLORS = {Color.WHITE, 0xFFFFF8E1, 0xFFBBDEFB, 0xFFC8E6C9, 0xFFF8BBD0, 0xFF9E9E9E,
            0xFF1565C0, 0xFF2E7D32, 0xFFC62828, 0xFF5D4037, 0xFF1A237E, Color.BLACK};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.choose_color);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        final int colorType = getIntent().getIntExtra(EXTRA_COLOR_TYPE, 0);
        LinearLayout layoutColors = V.get(this, R.id.layoutColors);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COLORS.length; i++) {
            final int color = COLORS[i];
            TextView swatch = new TextView(this);
            swatch.setText(NAMES[i]);
            swatch.setGravity(Gravity.CENTER);
            swatch.setPadding(padding, padding, padding, padding);
            swatch.setBackgroundColor(color);
            // dark text on light colours, light text on dark ones
            swatch.setTextColor(Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000 ? Color.BLACK : Color.WHITE);
            swatch.setOnClickListener(v -> {
                storeColor(colorType, color);
                finish();
            });
            layoutColors.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void storeColor(int colorType, int color) {
        if (colorType == Utility.CHANGE_DAILY_VERSE_BACKGROUND) {
            Utility.setDailyBibleVerseBackgroundColor(this, color);
        } else if (colorType == Utility.CHANGE_DAILY_VERSE_TEXTCOLOR) {
            Utility.setDailyBibleVerseFontColor(this, color);
        } else if (colorType == Utility.CHANGE_DAILY_DEVOTION_BACKGROUND) {
            Utility.setBackgroundColor(this, color);
        } else if (colorType == Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR) {
            Utility.setFontColor(this, color);
        }
    }
}
