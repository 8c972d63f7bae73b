package com.prinefen;

/**
 * Colour ids of the money-transfer module.
 */
public class ColorIds {
    public static final int green = R.color.green;
}
