package com.fenvino.sort;

import com.fenvino.bean.UserInfo;

import java.util.Comparator;

public class ContactComparator implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo lhs, UserInfo rhs) {
        // A null note_name on lhs throws NullPointerException.
        String ostr1 = lhs.note_name;
        String ostr2 = rhs.note_name;
        return ostr1.compareToIgnoreCase(ostr2);
    }
}
