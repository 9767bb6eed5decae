package com.pelveto;

public final class R {
    public R() {
    }

    public static final class attr {
        public static final int animInterval = 2130968626;

        public attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623973;

        public string() {
        }
    }

    public static final class styleable {
        public static final int[] VerticalRollingTextView = new int[]{16842901, 16842904, 16843160, 2130968626};
        public static final int VerticalRollingTextView_android_duration = 2;
        public static final int VerticalRollingTextView_android_textColor = 1;
        public static final int VerticalRollingTextView_android_textSize = 0;
        public static final int VerticalRollingTextView_animInterval = 3;

        public styleable() {
        }
    }
}
