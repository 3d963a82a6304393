package com.fenvino.sort;

import android.content.Context;

import com.fenvino.adapter.bean.National;

import java.util.Comparator;

public class NationalComparator implements Comparator<National> {
    private Context context;

    public NationalComparator(Context c) {
        this.context = c;
    }

    /**
     * Sorts by the localized string resource nation_en rather than by the resource id, so the
     * order follows the current locale's text.
     */
    @Override
    public int compare(National lhs, National rhs) {
        String ostr1 = context.getResources().getString(lhs.nation_en);
        String ostr2 = context.getResources().getString(rhs.nation_en);
        return ostr1.compareToIgnoreCase(ostr2);
    }
}
