// Stand-in for the FontPagerTitleStrip library (me.velronia.fontpagertitlestrip.lib): a PagerTitleStrip whose titles use a font from the assets.
package me.velronia.fontpagertitlestrip.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerTitleStrip;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class FontPagerTitleStrip extends PagerTitleStrip {

    public FontPagerTitleStrip(Context context) {
        super(context);
    }

    public FontPagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypefaceFromAssets(String assetPath) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
