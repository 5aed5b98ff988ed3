package com.melbetix.terminal.adyen;

public final class R {
    private R() {}

    public static final class raw {
        private raw() {}

        public static int adyen_terminalfleet_live = 2131886080;
        public static int adyen_terminalfleet_test = 2131886081;
    }
}
