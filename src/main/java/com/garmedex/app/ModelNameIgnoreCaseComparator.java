package com.garmedex.app;

import java.util.Comparator;

/** Orders model names by name, ignoring case. */
public final class ModelNameIgnoreCaseComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }
}
