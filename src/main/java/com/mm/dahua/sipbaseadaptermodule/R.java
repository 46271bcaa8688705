package com.mm.dahua.sipbaseadaptermodule;

public final class R {

    private R() {}

    public static final class attr {
        public static final int delete_view = 2130968906;

        private attr() {}
    }

    public static final class color {
        public static final int play_com_delete_red = 2131099952;

        private color() {}
    }

    public static final class drawable {
        public static final int play_com_icon_delete_sel = 2131231349;

        private drawable() {}
    }

    public static final class id {
        public static final int ivDelete = 2131296954;

        private id() {}
    }

    public static final class layout {
        public static final int play_com_default_delete_view = 2131493208;

        private layout() {}
    }

    public static final class mipmap {
        public static final int play_com_icon_delete_h = 2131623956;
        public static final int play_com_icon_delete_n = 2131623957;

        private mipmap() {}
    }

    public static final class raw {
        public static final int capture = 2131755009;

        private raw() {}
    }

    public static final class string {
        public static final int app_name = 2131820629;

        private string() {}
    }

    public static final class styleable {
        public static final int[] play_com_style = {2130968906};
        public static final int play_com_style_delete_view = 0;

        private styleable() {}
    }
}
