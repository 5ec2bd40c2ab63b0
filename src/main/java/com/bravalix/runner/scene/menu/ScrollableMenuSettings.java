/*
 * Holds a game context plus a padding, 50 by default, and a menu item count, 1 by default, which
 * the second constructor or the setters can change.
 */
package com.bravalix.runner.scene.menu;

import com.bravalix.runner.RunnerActivity;

public class ScrollableMenuSettings {
    public int _padding = 50;
    public int _menuItemCount = 1;
    public RunnerActivity _context;

    public ScrollableMenuSettings(final RunnerActivity context) {
        _context = context;
    }

    public ScrollableMenuSettings(final RunnerActivity context, final int menuItemCount) {
        _context = context;
        _menuItemCount = menuItemCount;
    }

    public RunnerActivity getContext() {
        return _context;
    }

    public void setPadding(int pad) {
        _padding = pad;
    }

    public void setMenuItemCount(int count) {
        _menuItemCount = count;
    }
}
