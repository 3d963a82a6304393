/*
 * Orders National entries by English name. On every comparison, each nation_en resource id is
 * resolved through the Context's resources, and the two strings are then compared ignoring case.
 */
package com.fenvino.sort;

import android.content.Context;

import com.fenvino.adapter.bean.National;

import java.util.Comparator;

public class NationalComparator implements Comparator<National> {
    private Context context;

    public NationalComparator(Context c) {
        this.context = c;
    }

    @Override
    public int compare(National lhs, National rhs) {
        String lhsName = context.getResources().getString(lhs.nation_en);
        String rhsName = context.getResources().getString(rhs.nation_en);
        return lhsName.compareToIgnoreCase(rhsName);
    }
}
