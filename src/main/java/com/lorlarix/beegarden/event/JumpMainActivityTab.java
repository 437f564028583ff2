/*
 * Carries one int tabIndex, set through the only constructor.
 */
package com.lorlarix.beegarden.event;

public class JumpMainActivityTab {
    public int tabIndex;

    public JumpMainActivityTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
