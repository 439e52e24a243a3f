package ellenix.dramatizedaudio.bibledramatized.ac;

import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionArticle;

/**
 * The devotion kinds and the extra information sent with a text correction. The devotion screens
 * use only these nested types; no screen of this name is started.
 */
public class DevotionActivity {

    public enum DevotionKind {
        ME_EN("me-en");

        /** The kind's name in the database and in the download address. */
        public final String name;

        DevotionKind(String name) {
            this.name = name;
        }

        /** The article of this kind for a date (yyyyMMdd), still to be downloaded. */
        public DevotionArticle getArticle(String date) {
            return new DevotionArticle(this, date, null, false);
        }
    }

    /** Sent as JSON with a correction, so that it names the devotion it corrects. */
    public static class PatchTextExtraInfoJson {
        public String type;
        public String kind;
        public String date;
    }
}
