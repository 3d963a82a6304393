/*
 * Orders MotherLgz entries by their mother_lgz text, ignoring case. As a result, "french" sorts
 * before "German" even though uppercase letters come first in plain compareTo.
 */
package com.fenvino.sort;

import android.content.Context;

import com.fenvino.adapter.bean.MotherLgz;

import java.util.Comparator;

public class MotherLgzComparator implements Comparator<MotherLgz> {

    private Context context;

    public MotherLgzComparator(Context c) {
        this.context = c;
    }

    @Override
    public int compare(MotherLgz lhs, MotherLgz rhs) {
        return lhs.mother_lgz.compareToIgnoreCase(rhs.mother_lgz);
    }
}
