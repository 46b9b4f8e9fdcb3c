// Stand-in for the TabBarView library (com.srx.widget): a row of four page buttons around a main button.
package com.srx.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class TabBarView extends LinearLayout {

    public interface OnTabBarClickListener {
        void onMainBtnsClick(int position);

        void onMainBtnsClick(int position, int[] clickLocation);

        void onLeftBtnClick(int page);

        void onRightBtnClick(int page);
    }

    private static final int MAIN = 2;
    private final ImageButton[] buttons = new ImageButton[5];
    private OnTabBarClickListener listener;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < buttons.length; i++) {
            final int position = i;
            ImageButton button = new ImageButton(context);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setContentDescription(i == MAIN ? "main" : "page " + (i < MAIN ? i : i - 1));
            button.setOnClickListener(v -> {
                if (listener != null) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    listener.onMainBtnsClick(position, location);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            buttons[i] = button;
        }
    }

    public void setMainBitmap(int drawableRes) {
        buttons[MAIN].setImageResource(drawableRes);
    }

    // Page 0 and 1 sit left of the main button, pages 2 and 3 right of it. Left/right buttons are not shown.
    public void bindBtnsForPage(int page, int res, int leftRes, int rightRes) {
        buttons[page < MAIN ? page : page + 1].setImageResource(res);
    }

    public void setOnTabBarClickListener(OnTabBarClickListener l) {
        listener = l;
    }
}
