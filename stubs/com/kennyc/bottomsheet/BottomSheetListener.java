// Stand-in for the BottomSheet library (com.kennyc.bottomsheet): callbacks of a BottomSheet.
package com.kennyc.bottomsheet;

import android.support.annotation.NonNull;
import android.view.MenuItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BottomSheetListener {

    @Retention(RetentionPolicy.SOURCE)
    @interface DismissEvent {
        int DISMISS_EVENT_MANUAL = 0;
        int DISMISS_EVENT_ITEM_SELECTED = 1;
    }

    void onSheetShown(@NonNull BottomSheet bottomSheet);

    void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem item);

    void onSheetDismissed(@NonNull BottomSheet bottomSheet, @DismissEvent int dismissEvent);
}
