package com.ms.square.android.glassview;

public final class R {
    public static final class attr {
        public static final int downSampling = 0x7f01012a;
        public static final int blurRadius = 0x7f01012b;
    }
    public static final class styleable {
        public static final int[] GlassView = { 0x7f01012a, 0x7f01012b };
        public static final int GlassView_downSampling = 0;
        public static final int GlassView_blurRadius = 1;
    }
}
