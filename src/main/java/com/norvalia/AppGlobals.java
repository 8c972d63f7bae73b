package com.norvalia;

import java.util.ArrayList;

/**
 * Values the home screen keeps for the whole process.
 */
public class AppGlobals {
    public static int memberLevel;
    public static int retailerLevel;
    /** The labels of the home grid; null until ServiceMenu.fillGridItems(). */
    public static ArrayList<String> gridItems;
}
