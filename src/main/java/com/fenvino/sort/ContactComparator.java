/*
 * Sorts UserInfo contacts alphabetically by note_name, ignoring case. A null note_name throws.
 */
package com.fenvino.sort;

import com.fenvino.bean.UserInfo;

import java.util.Comparator;

public class ContactComparator implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo lhs, UserInfo rhs) {
        return lhs.note_name.compareToIgnoreCase(rhs.note_name);
    }
}
