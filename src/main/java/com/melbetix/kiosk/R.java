package com.melbetix.kiosk;

public final class R {
    private R() { }

    public static final class id {
        public static int hiddenClose = 2131362564;
        public static int password = 2131362991;
        public static int swipeToRefresh = 2131363286;
        public static int webview = 2131363463;

        private id() { }
    }

    public static final class layout {
        public static int activity_kiosk = 2131558432;
        public static int password_input_layout = 2131558772;

        private layout() { }
    }
}
