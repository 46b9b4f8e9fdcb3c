package me.velronia.fontpagertitlestrip.lib;

public final class R {
    public static final class attr {
        public static final int fontFamily = 0x7f010127;
        public static final int textStyle = 0x7f010128;
    }
    public static final class id {
        public static final int bold = 0x7f0f003c;
        public static final int italic = 0x7f0f003d;
        public static final int normal = 0x7f0f0014;
    }
    public static final class string {
        public static final int app_name = 0x7f080023;
    }
    public static final class styleable {
        public static final int[] FontPagerTitleStrip = { 0x7f010127, 0x7f010128 };
        public static final int FontPagerTitleStrip_fontFamily = 0;
        public static final int FontPagerTitleStrip_textStyle = 1;
    }
}
