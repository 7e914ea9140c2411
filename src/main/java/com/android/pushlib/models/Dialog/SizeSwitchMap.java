/*
 * Lookup from a dialog size slot (size minus one) to the switch case Window1.applyBackground uses:
 * slot 0 gives 1, slot 1 gives 2, slot 2 gives 3.
 */
package com.android.pushlib.models.Dialog;

//maps every dialog size to its switch case
final class SizeSwitchMap {
    static final int[] typeMap = new int[DialogSize.values().length];

    static {
        // A constant missing at runtime leaves its slot 0, so the caller's switch falls to
        // default.
        try {
            int normal = DialogSize.NORMAL;
            typeMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            int small = DialogSize.SMALL;
            typeMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            int large = DialogSize.LARGE;
            typeMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
