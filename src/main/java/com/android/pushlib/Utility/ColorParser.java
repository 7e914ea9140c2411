package com.android.pushlib.Utility;

import android.graphics.Color;

import com.android.pushlib.Receiver.PushReceiverUtils;

/**
 * Colours a push gives as hex text, with or without '#'. A colour not given, or not readable, is
 * -10.
 */
public class ColorParser {

    public static final int NOT_GIVEN = -10;

    public static boolean isValidColor(int color) {
        return color != NOT_GIVEN;
    }

    public static int parseColor(String color) {
        if (PushReceiverUtils.isNullOrEmpty(color))
            return NOT_GIVEN;
        try {
            return Color.parseColor(color.trim().startsWith("#") ? color.trim() : "#" + color.trim());
        } catch (IllegalArgumentException e) {
            return NOT_GIVEN;
        }
    }
}
