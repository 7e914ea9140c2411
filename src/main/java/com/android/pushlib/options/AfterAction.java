package com.android.pushlib.options;

/**
 * What a tap on an ad does: None nothing, RunIntent runs the ad, AfterFinish runs it only once its
 * video has completed.
 */
public enum AfterAction {
    None,
    RunIntent,
    AfterFinish
}
