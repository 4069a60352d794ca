/*
 * Builds a table once, when the class loads, that maps each GameScoreViewType ordinal to a fixed
 * case number from 1 to 5, so a switch on the view state does not depend on the enum's order. A
 * constant that is missing at run time throws a NoSuchFieldError that is caught and ignored. Its
 * slot stays at 0, which matches no case.
 */
package com.evteza.douwanView.gameModule;

final class GameScoreTypeSwitchMap {
    static final int[] VIEW_TYPE_CASES;

    static {
        int[] iArr = new int[GameScoreViewType.values().length];
        VIEW_TYPE_CASES = iArr;
        try {
            iArr[GameScoreViewType.GameScoreView_Type_Routine_Decide.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            VIEW_TYPE_CASES[GameScoreViewType.GameScoreView_Type_Routine_Loading.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            VIEW_TYPE_CASES[GameScoreViewType.GameScoreView_Type_Routine_Result.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            VIEW_TYPE_CASES[GameScoreViewType.GameScoreView_Type_Lord_Loading.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            VIEW_TYPE_CASES[GameScoreViewType.GameScoreView_Type_Lord_Result.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
