package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.util.FontManager;

import yuku.afw.V;

/** Lists the fonts the user added and adds a font file (.ttf or .otf) that the user picks. */
public class FontManagerActivity extends BaseActivity {
    private static final int REQCODE_pickFont = 1;

    ListView lsFont;

    public static Intent createIntent() {
        return new Intent(App.context, FontManagerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_manager);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.font_manager_title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        lsFont = V.get(this, R.id.lsFont);
        lsFont.setEmptyView(V.get(this, R.id.tEmpty));
        V.get(this, R.id.bAddFont).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), REQCODE_pickFont));
        reload();
    }

    void reload() {
        List<String> names = new ArrayList<>();
        for (FontManager.FontEntry e : FontManager.getInstalledFonts()) names.add(e.name);
        lsFont.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQCODE_pickFont || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        String name = displayName(uri);
        String lower = name.toLowerCase(Locale.US);
        if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) {
            Toast.makeText(this, R.string.font_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = FontManager.getFontsDir();
        dir.mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, R.string.font_not_added, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK);
        reload();
    }

    private String displayName(Uri uri) {
        try (Cursor c = getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) return new File(c.getString(0)).getName();
        } catch (RuntimeException e) {
            // not a content provider's file: use the path's last part
        }
        String last = uri.getLastPathSegment();
        return last == null ? "" : new File(last).getName();
    }
}
