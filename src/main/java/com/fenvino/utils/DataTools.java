/*
 * Maps small integer codes to display values: localized gender and age-range strings from
 * resources, drawable ids for the gender, like and add-friend icons, numeric age bounds, report
 * codes and translation language codes. Each method builds a fresh map or runs a switch on every
 * call, so no state is shared between calls. Unknown keys give null, the bounds {-1, -1}, or the
 * second drawable of a pair.
 */
package com.fenvino.utils;

import android.content.Context;

import com.fenvino.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * gender conversion    Age conversion      Selected icon conversion
 */
public class DataTools {
	
	/* Gender District*/
	public static String getSexMapValue(Integer key, Context context){
		// Key 0 maps to the str_whole string; keys outside 0 to 2 give null.
		Map<Integer, String> sexAreaMap = new HashMap<Integer, String>();
		sexAreaMap.put(0, context.getResources().getString(R.string.str_whole));
		sexAreaMap.put(1, context.getResources().getString(R.string.my_edit_boy));
		sexAreaMap.put(2, context.getResources().getString(R.string.my_edit_girl));
		return sexAreaMap.get(key);
	}
	
	public static Integer getSexMapKey(String value, Context context){
		// Reverse of getSexMapKey's partner, keyed by the resource strings themselves, so text
		// that matches none of them gives null.
		Map<String, Integer> sexAreaMap = new HashMap<String, Integer>();
		sexAreaMap.put(context.getResources().getString(R.string.str_whole), 0);
		sexAreaMap.put(context.getResources().getString(R.string.my_edit_boy), 1);
		sexAreaMap.put(context.getResources().getString(R.string.my_edit_girl), 2);
		return sexAreaMap.get(value);
	}
	
	/* Gender picture conversion*/
	public static int getSexImageByKey(int key){
		// Only 1 picks the first drawable; any other key, including 0 and 2, gives the second.
		if(1 == key){
			return R.drawable.my_man_img;
		}else {
			return R.drawable.my_woman_img;
		}
	}
	
	/* Age area conversion*/
	public static int[] getAgeArea(int key){
		// Index 0 holds the lower bound and index 1 the upper; for example key 3 gives {24, 28}.
		int[] agearea = new int[2];
    	switch (key) {
    		/* 0~18*/
			case 1:
				agearea[0] = 0;
				agearea[1] = 18;
				break;
			/* 18~~23*/
			case 2:
				agearea[0] = 18;
				agearea[1] = 23;
				break;
			/* 24~28*/
			case 3:
				agearea[0] = 24;
				agearea[1] = 28;
				break;
			/* 29~~33*/
			case 4:
				agearea[0] = 29;
				agearea[1] = 33;
				break;
			/* 34~~100*/
			case 5:
				agearea[0] = 34;
				agearea[1] = 100;
				break;
			// Unknown keys give {-1, -1} rather than null, so callers can index the array without
			// a null check.
			default:
				agearea[0] = -1;
				agearea[1] = -1;
				break;
		}
    	return agearea;
	}
	/* Age area conversion*/
	public static String getAgeArea(int key, Context context){
		// Uses the same keys 1 to 5 as the int[] overload but returns the label string; any other
		// key leaves it null.
		String agearea = null;
    	switch (key) {
    		/* 0~18*/
			case 1:
				agearea = context.getResources().getString(R.string.nearby_age_below);
				break;
			/* 18~~23*/
			case 2:
				agearea = context.getResources().getString(R.string.nearby_age_2);
				break;
			/* 24~28*/
			case 3:
				agearea = context.getResources().getString(R.string.nearby_age_3);
				break;
			/* 29~~33*/
			case 4:
				agearea = context.getResources().getString(R.string.nearby_age_4);
				break;
			/* 34~~100*/
			case 5:
				agearea = context.getResources().getString(R.string.nearby_age_above);
				break;
			default:
				break;
		}
    	return agearea;
	}
	
	public static int getLikeImage(int is_like){
		// As with the other icon helpers, only 1 selects the first drawable and every other value
		// the second.
		if(1 == is_like){
			return R.drawable.like;
		}else {
			return R.drawable.unlike;
		}
	}
	
	public static int getAddImage(int is_friend){
		if(1 == is_friend){
			return R.drawable.discover_add_friend;
		}else {
			return R.drawable.discover_add_friend_gray;
		}
	}
	
	public static Integer reportType(int key){
		// Identity map: keys 0 and 1 return themselves, any other key returns null.
		Map<Integer, Integer> reportTypeMap = new HashMap<Integer, Integer>();
		reportTypeMap.put(0, 0);
		reportTypeMap.put(1, 1);
		return reportTypeMap.get(key);
	}
	
	public static Integer reportCode(int key){
		// Identity map over 0 to 5; for example 3 gives 3 and 6 gives null.
		Map<Integer, Integer> reportTypeMap = new HashMap<Integer, Integer>();
		reportTypeMap.put(0, 0);
		reportTypeMap.put(1, 1);
		reportTypeMap.put(2, 2);
		reportTypeMap.put(3, 3);
		reportTypeMap.put(4, 4);
		reportTypeMap.put(5, 5);
		return reportTypeMap.get(key);
	}
	
	//{"1":"kor","2":"ru","3":"spa","4":"zh","5":"en","6":"fra"}
	public static String getTranslateVlaue(int key){
		// Key 4 gives "zh"; keys outside 1 to 6 give null.
		Map<Integer, String> translateMap = new HashMap<Integer, String>();
		translateMap.put(1, "kor");
		translateMap.put(2, "ru");
		translateMap.put(3, "spa");
		translateMap.put(4, "zh");
		translateMap.put(5, "en");
		translateMap.put(6, "fra");
		return translateMap.get(key);
	}
}
