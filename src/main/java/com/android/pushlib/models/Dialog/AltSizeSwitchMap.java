/*
 * Lookup from a dialog size slot (size minus one) to the switch case Window5 uses: slot 2 gives 1,
 * slot 0 gives 2, slot 1 gives 3.
 */
package com.android.pushlib.models.Dialog;

//maps every dialog size to its switch case, large size first
final class AltSizeSwitchMap {
    static final int[] typeMap = new int[DialogSize.values().length];

    static {
        // If a constant is missing at runtime its slot stays 0, which lands in the caller's switch
        // default.
        try {
            int large = DialogSize.LARGE;
            typeMap[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            int normal = DialogSize.NORMAL;
            typeMap[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            int small = DialogSize.SMALL;
            typeMap[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
