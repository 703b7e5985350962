package org.zenbetro.app;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int quran_icon             = 0x7f080184;
        public static int splash                 = 0x7f080185;
        public static int ic_launcher_background = 0x7f0800e4;
        public static int ic_launcher_foreground = 0x7f0800e5;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0d001c;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher             = 0x7f0f0000;
        public static int ic_launcher_foreground  = 0x7f0f0001;
        public static int ic_launcher_round       = 0x7f0f0002;
        public static int quran_icon              = 0x7f0f0003;
    }

    public static final class string {
        private string() {}

        public static int app_name                = 0x7f11001c;
        public static int package_name            = 0x7f11012b;
        public static int title_activity_main     = 0x7f11013e;
        public static int custom_url_scheme       = 0x7f110031;
    }

    public static final class style {
        private style() {}

        public static int AppTheme                   = 0x7f12000b;
        public static int AppTheme_NoActionBarLaunch = 0x7f12000c;
    }

    public static final class xml {
        private xml() {}

        public static int config              = 0x7f140001;
        public static int automotive_app_desc = 0x7f140000;
        public static int file_paths          = 0x7f140002;
    }

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 0x7f060066;
    }
}
