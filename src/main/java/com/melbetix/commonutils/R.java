package com.melbetix.commonutils;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int adapter = 2130968625;
        public static int itemInnerOffset = 2130969322;
        public static int itemOffset = 2130969325;
        public static int itemOuterOffset = 2130969326;

        private attr() {
        }
    }

    public static final class color {
        public static int transparent = 2131100638;
        public static int white_overlay = 2131100643;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_loader = 2131231135;
        public static int progress_bar = 2131231477;

        private drawable() {
        }
    }

    public static final class id {
        public static int loader_text = 2131362725;
        public static int overlayLoading = 2131362968;

        private id() {
        }
    }

    public static final class layout {
        public static int loader = 2131558689;
        public static int overlay_loading = 2131558770;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131951696;

        private string() {
        }
    }

    public static final class style {
        public static int overlayWhite = 2132018681;
        public static int progressBar = 2132018702;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] SpanRecyclerView = new int[]{2130968625, 2130969322, 2130969325, 2130969326};
        public static int SpanRecyclerView_adapter = 0;
        public static int SpanRecyclerView_itemInnerOffset = 1;
        public static int SpanRecyclerView_itemOffset = 2;
        public static int SpanRecyclerView_itemOuterOffset = 3;

        private styleable() {
        }
    }
}
