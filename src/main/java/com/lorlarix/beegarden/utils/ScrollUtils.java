/*
 * Reports whether a scrollable view is scrolled to its top, checking each known type in its own
 * way. Any other view, including null, counts as at the top.
 */
package com.lorlarix.beegarden.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollUtils {
    public static boolean isAtTop(View currentScrollableView) {
        if (currentScrollableView instanceof ListView) {
            // Counts as the top whenever the first item is visible, even if it is partly scrolled
            // out.
            return ((ListView) currentScrollableView).getFirstVisiblePosition() == 0;
        } else if (currentScrollableView instanceof RecyclerView) {
            return !((RecyclerView) currentScrollableView).canScrollVertically(-1);
        } else if (currentScrollableView instanceof ScrollView) {
            return ((ScrollView) currentScrollableView).getScrollY() == 0;
        } else {
            return true;
        }
    }
}
