/*
 * Groups UserInfo contacts under an index letter taken from the first character of note_name. A
 * Chinese character maps to the uppercased first letter of its first pinyin reading from pinyin4j,
 * an ASCII letter maps to its uppercase form, and anything else maps to "#".
 */
package com.fenvino.sort;

import android.content.Context;

import com.fenvino.bean.UserInfo;

import net.sourceforge.pinyin4j.PinyinHelper;

public class AssortContactList {
    /**
     * Each time the HashList asks for a key, getKey applies getFirstChar to the contact's
     * note_name.
     */
    private HashList<String, UserInfo> hashList = new HashList<String, UserInfo>(new KeySort<String, UserInfo>() {
        @Override
        public String getKey(UserInfo v) {
            return getFirstChar(v.note_name);
        }
    });
    Context context;

    public AssortContactList(Context c) {
        this.context = c;
    }

    /**
     * Subtracting 32 turns a lowercase ASCII letter into uppercase, so 'b' (98) becomes 'B' (66).
     * A pinyin reading such as "zhang1" yields 'Z'. An empty string throws from charAt(0).
     */
    public String getFirstChar(String value) {
        char firstChar = value.charAt(0);
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(firstChar);
        String result = null;
        if (pinyins == null) {
            if (firstChar >= 97 && firstChar <= 122) {
                firstChar = (char) (firstChar - 32);
            }
            if ((firstChar >= 65) && (firstChar <= 90)) {
                result =String.valueOf(firstChar);
            } else {
                result = "#";
            }
        } else {
            result =  String.valueOf((char) (pinyins[0].charAt(0) - 32));
        }
        if (result == null) {
            result = "#";
        }
        return result;
    }

    public HashList<String, UserInfo> getHashList() {
        return hashList;
    }
}
