package com.android.pushlib.models.Dialog;

/**
 * The sizes a dialog layout names in its root's content description, numbered from 1.
 */
final class DialogSize {

    static final int NORMAL = 1;
    static final int SMALL = 2;
    static final int LARGE = 3;

    static int[] values() {
        return new int[]{NORMAL, SMALL, LARGE};
    }
}
