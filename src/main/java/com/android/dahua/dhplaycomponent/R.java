package com.android.dahua.dhplaycomponent;

public final class R {
    private R() {
    }

    public static final class mipmap {

        public static final int play_com_icon_delete_h = 0x7f0e0014;
        public static final int play_com_icon_delete_n = 0x7f0e0015;

        private mipmap() {
        }
    }

    public static final class drawable {

        public static final int play_com_icon_delete_sel = 0x7f080275;

        private drawable() {
        }


    }

    public static final class attr {

        public static final int delete_view = 0x7f04014a;

        private attr() {
        }


    }

    public static final class color {
        public static final int play_com_delete_red = 0x7f060130;

        private color() {
        }

    }

    public static final class layout {

        public static final int play_com_default_delete_view = 0x7f0c0158;

        private layout() {
        }
    }

    public static final class raw {
        public static final int capture = 0x7f100001;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110055;

        private string() {
        }

    }

    public static final class id {
        public static final int ivDelete = 0x7f0902ba;

        private id() {
        }

    }

    public static final class styleable {
        public static final int[] play_com_style = new int[]{0x7f04014a};
        public static final int play_com_style_delete_view = 0;

        private styleable() {
        }
    }
}
