/*
 * Builds a table once, when the class loads, that turns a DownloadState into a case number for
 * switch statements. Each entry has its own try block, so a constant that is missing at run time
 * throws a NoSuchFieldError that is caught and ignored. That slot then stays at 0, like any
 * ordinal that is not mapped, and 0 matches no case.
 */
package com.evteza.douwanView.gameModule;

import com.evteza.data.model.game.DownloadState;

/**
 * Maps each DownloadState ordinal to a fixed case number from 1 to 6, so a switch stays correct if
 * the enum's order changes.
 */
final class GameDownTypeSwitchMap {
    static final int[] DOWNLOAD_STATE_CASES;

    static {
        // The array is sized from the enum's constant count at run time, so every ordinal falls
        // inside it.
        int[] iArr = new int[DownloadState.values().length];
        DOWNLOAD_STATE_CASES = iArr;
        try {
            iArr[DownloadState.GameDown_Type_NoDown.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DOWNLOAD_STATE_CASES[DownloadState.GameDown_Type_HasDown.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DOWNLOAD_STATE_CASES[DownloadState.GameDown_Type_Update.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            DOWNLOAD_STATE_CASES[DownloadState.GameDown_Type_Downing.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            DOWNLOAD_STATE_CASES[DownloadState.GameDown_Type_Pause.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            DOWNLOAD_STATE_CASES[DownloadState.GameDown_Type_Installed.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
