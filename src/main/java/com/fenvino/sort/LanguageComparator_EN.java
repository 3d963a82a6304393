package com.fenvino.sort;

import java.util.Comparator;

public class LanguageComparator_EN implements Comparator<String> {
    @Override
    public int compare(String otsr1, String otsr2) {
        // Case-insensitive ordering, so "apple" and "Apple" compare as equal.
        return otsr1.compareToIgnoreCase(otsr2);
    }
}
