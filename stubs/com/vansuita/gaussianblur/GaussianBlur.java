// Stand-in for the GaussianBlur library (com.vansuita.gaussianblur): scales a bitmap down and returns a Gaussian-blurred copy.
package com.vansuita.gaussianblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class GaussianBlur {
    /**
     * The radius is fixed here at 8, with sigma 4, and the blur is a plain Java two-pass
     * convolution. The library lets callers set the radius and blurs with RenderScript.
     */
    private static final int RADIUS = 8;
    private final Context context;
    private int maxSize = 400;

    private GaussianBlur(Context context) {
        this.context = context;
    }

    public static GaussianBlur with(Context context) {
        return new GaussianBlur(context);
    }

    public GaussianBlur maxSixe(int size) {
        maxSize = size;
        return this;
    }

    public Bitmap render(int drawableRes) {
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        if (decoded == null) {
            return null;
        }
        Bitmap blurred = render(decoded);
        decoded.recycle();
        return blurred;
    }

    public Bitmap render(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        float scale = Math.min(1f, (float) maxSize / Math.max(w, h));
        int sw = Math.max(1, Math.round(w * scale));
        int sh = Math.max(1, Math.round(h * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, sw, sh, true);
        int[] pixels = new int[sw * sh];
        int[] tmp = new int[sw * sh];
        scaled.getPixels(pixels, 0, sw, 0, 0, sw, sh);
        if (scaled != source) {
            scaled.recycle();
        }
        float[] kernel = kernel(RADIUS, RADIUS / 2f);
        pass(pixels, tmp, sw, sh, kernel, true);
        pass(tmp, pixels, sw, sh, kernel, false);
        Bitmap out = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, sw, 0, 0, sw, sh);
        return out;
    }

    private static float[] kernel(int radius, float sigma) {
        float[] k = new float[2 * radius + 1];
        float sum = 0;
        for (int i = -radius; i <= radius; i++) {
            k[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += k[i + radius];
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        return k;
    }

    // One 1-D pass over all ARGB channels, edges clamped.
    private static void pass(int[] src, int[] dst, int w, int h, float[] k, boolean horizontal) {
        int r = k.length / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int i = -r; i <= r; i++) {
                    int p = horizontal
                            ? src[y * w + Math.min(w - 1, Math.max(0, x + i))]
                            : src[Math.min(h - 1, Math.max(0, y + i)) * w + x];
                    float f = k[i + r];
                    a += f * (p >>> 24);
                    red += f * ((p >> 16) & 0xff);
                    g += f * ((p >> 8) & 0xff);
                    b += f * (p & 0xff);
                }
                dst[y * w + x] = ch(a) << 24 | ch(red) << 16 | ch(g) << 8 | ch(b);
            }
        }
    }

    private static int ch(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
