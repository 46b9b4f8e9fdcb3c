// Stand-in for the BottomSheet library (com.kennyc.bottomsheet): a dialog at the bottom of the screen listing a menu's items.
package com.kennyc.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends Dialog {
    /**
     * Only manual and item-selected dismissals can be reported here, because this dialog has no
     * swipe handling. The library's sheet can also be swiped away.
     */
    private int dismissEvent = BottomSheetListener.DismissEvent.DISMISS_EVENT_MANUAL;

    BottomSheet(Context context, int theme, Menu menu, int columns, final BottomSheetListener listener) {
        super(context, theme);
        final List<MenuItem> items = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item);
                titles.add(item.getTitle());
            }
        }
        GridView grid = new GridView(getContext());
        grid.setNumColumns(columns);
        // Only the visible items' titles are shown, as plain one-line text cells. The library's
        // sheet also shows each item's icon.
        grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dismissEvent = BottomSheetListener.DismissEvent.DISMISS_EVENT_ITEM_SELECTED;
            if (listener != null) {
                listener.onSheetItemSelected(this, items.get(position));
            }
            dismiss();
        });
        setContentView(grid);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (listener != null) {
            setOnShowListener(d -> listener.onSheetShown(this));
            setOnDismissListener(d -> listener.onSheetDismissed(this, dismissEvent));
        }
    }

    public static class Builder {
        private final Activity activity;
        private Menu menu;
        private int columns = 1;
        private int theme = android.R.style.Theme_Material_Light_Dialog;
        private BottomSheetListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        private Menu emptyMenu() {
            return new PopupMenu(activity, new View(activity)).getMenu();
        }

        public Builder setSheet(int menuRes) {
            menu = emptyMenu();
            new MenuInflater(activity).inflate(menuRes, menu);
            return this;
        }

        public Builder grid() {
            columns = 3;
            return this;
        }

        public Builder dark() {
            theme = android.R.style.Theme_Material_Dialog;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            BottomSheet sheet = new BottomSheet(activity, theme, menu != null ? menu : emptyMenu(), columns, listener);
            sheet.show();
            return sheet;
        }
    }
}
