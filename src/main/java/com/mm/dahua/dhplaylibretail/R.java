package com.mm.dahua.dhplaylibretail;

public final class R {

    private R() {}

    public static final class string {
        public static final int app_name = 2131820629;

        private string() {}
    }
}
