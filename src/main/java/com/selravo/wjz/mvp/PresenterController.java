/*
 * One shared instance that holds a sheet id; getSheetId returns that long field, which starts at
 * 0.
 */
package com.selravo.wjz.mvp;

/**
 * Holds the current sheet.
 */
public class PresenterController {
    private static final PresenterController INSTANCE = new PresenterController();
    private long sheetId;

    public static PresenterController getInstance() {
        return INSTANCE;
    }

    public long getSheetId() {
        return sheetId;
    }
}
