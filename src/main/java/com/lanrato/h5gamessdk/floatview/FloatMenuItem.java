/*
 * Plain holder for one menu entry. Index, title, icon resource and availability are fixed when it
 * is built; only the red-point flag can change later.
 */
package com.lanrato.h5gamessdk.floatview;

/**
 * One float menu item: its index, which orders the menu and picks its page, title and icon.
 */
public class FloatMenuItem {
    /**
     * Named indices 4 through 8. FloatView2 passes FLOAT_MENU_INDEX_SHARE with its red-point
     * state.
     */
    public static final int FLOAT_MENU_INDEX_ACTIVE = 4;
    public static final int FLOAT_MENU_INDEX_FULI = 5;
    public static final int FLOAT_MENU_INDEX_BBS = 6;
    public static final int FLOAT_MENU_INDEX_SHARE = 7;
    public static final int FLOAT_MENU_INDEX_WX = 8;

    private final int index;
    private final String menuTitle;
    private final int menuResId;
    private final boolean available;
    private boolean showRedPoint;

    public FloatMenuItem(int index, String menuTitle, int menuResId, boolean available) {
        // The short form starts with the red point off.
        this(index, menuTitle, menuResId, available, false);
    }

    public FloatMenuItem(int index, String menuTitle, int menuResId, boolean available, boolean showRedPoint) {
        this.index = index;
        this.menuTitle = menuTitle;
        this.menuResId = menuResId;
        this.available = available;
        this.showRedPoint = showRedPoint;
    }

    public int getIndex() {
        return index;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getMenuResId() {
        return menuResId;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }
}
