package com.example.mbuild;

public class BuildVariantPro {
    /**
     * The extension of the bundled mod file, which is also its MIME subtype.
     */
    public static String getFileType1() {
        return "mcaddon";
    }
}
