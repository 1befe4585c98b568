package com.garmedex.app;

import java.util.Comparator;

/** Orders by the first comparator, then ties by the exact name. */
public final class ModelNameThenByComparator implements Comparator<String> {
    public final Comparator<String> first;

    public ModelNameThenByComparator(Comparator<String> first) {
        this.first = first;
    }

    @Override
    public int compare(String a, String b) {
        int order = first.compare(a, b);
        return order != 0 ? order : a.compareTo(b);
    }
}
