package com.norvalia;

/** The theme chosen in the theme table. */
public class ThemeConfig {
    public static String themeName = "";
}
