/*
 * Groups National entries under an index letter derived from their English name string resource.
 * The rules match the contact version: a pinyin initial for Chinese characters, uppercase for
 * ASCII letters, and "#" otherwise.
 */
package com.fenvino.sort;

import android.content.Context;

import com.fenvino.adapter.bean.National;

import net.sourceforge.pinyin4j.PinyinHelper;

public class AssortPinyinList {
    /**
     * This initializer runs before the constructor assigns context. That works because getKey
     * reads context only when the HashList calls it, which is after construction.
     */
    private HashList<String, National> hashList = new HashList<String, National>(new KeySort<String, National>() {
        @Override
        public String getKey(National v) {
            return getFirstChar(context.getResources().getString(v.nation_en));
        }
    });
    Context context;

    public AssortPinyinList(Context c) {
        this.context = c;
    }

    /**
     * A leading digit or punctuation mark gives "#". A lowercase 'f' (102) becomes 'F' (70).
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
                result = String.valueOf(firstChar);
            } else {
                result = "#";
            }
        } else {
            result = String.valueOf((char) (pinyins[0].charAt(0) - 32));
        }
        if (result == null) {
            result = "#";
        }
        return result;
    }

    public HashList<String, National> getHashList() {
        return hashList;
    }
}
