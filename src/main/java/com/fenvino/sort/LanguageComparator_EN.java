/*
 * Orders strings alphabetically ignoring case, so "english" and "English" compare as equal.
 */
package com.fenvino.sort;

import java.util.Comparator;

public class LanguageComparator_EN implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareToIgnoreCase(rhs);
    }
}
