/*
 * Callbacks for an all-checked toggle with a count and for one position's toggle.
 */
package com.lorlarix.beegarden.widget;

public interface ShareSelectListener {

    public void onAllChecked(boolean isChecked, int allNum);

    public void onItemChecked(int position, boolean isChecked);
}
