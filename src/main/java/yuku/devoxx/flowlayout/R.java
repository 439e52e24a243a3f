package yuku.devoxx.flowlayout;

public final class R {
    private R() {
    }


    public static final class attr {
        private attr() {
        }

        public static final int horizontalSpacing = 0x7f040287;
        public static final int layout_breakLine = 0x7f0402ee;
        public static final int layout_spacing = 0x7f040338;
        public static final int verticalSpacing = 0x7f0405b0;
    }
    public static final class styleable {

        public static final int FlowLayout_itemSpacing = 1;

        public static final int FlowLayout_lineSpacing = 2;

        public static final int[] FlowLayout_LayoutParams = {
                0x7f0402ee, 0x7f040338
        };

        public static final int FlowLayout_LayoutParams_layout_breakLine = 0;

        public static final int FlowLayout_LayoutParams_layout_spacing = 1;

        public static final int[] FlowLayout = {0x7f040287, 0x7f0402bf,
                0x7f04033f, 0x7f0405b0};

        public static final int FlowLayout_horizontalSpacing = 0;

        public static final int FlowLayout_verticalSpacing = 3;

        private styleable() {
        }
    }
}
