package com.melbetix.zentadex;

public final class R {
    private R() { }

    public static final class raw {
        public static int prod_ca = 2131886097;
        public static int test_ca = 2131886101;

        private raw() { }
    }
}
