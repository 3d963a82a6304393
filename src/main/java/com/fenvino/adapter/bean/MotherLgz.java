/*
 * Provides a fixed catalog of 36 language display names in three forms: an ordered list of
 * entities, a code-to-name lookup and a name-to-code lookup. Codes are the decimal strings "0" to
 * "35", and each one equals that name's index in the list. The lookups compare whole strings
 * exactly, so every name must be spelled the same in all three methods. Each method builds its
 * collection afresh on every call, and the class holds no shared state.
 */
package com.fenvino.adapter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable, so an instance can go through Java serialization; its only state is the name
 * string.
 */
public class MotherLgz implements Serializable{
	/**
	 * Leaves mother_lgz null until a caller assigns it.
	 */
	public MotherLgz(){
		
	}
	public MotherLgz(String mother_lgz){
		this.mother_lgz=mother_lgz;
	}
	/**
	 * The display name; the same string is the key that getMotherLanguageCode looks up.
	 */
	public String mother_lgz;
	/**
	 * Returns a new list on each call, so a caller may modify it freely. Position i holds the name
	 * whose code is String.valueOf(i); for example, index 2 is "Français" with code "2".
	 */
	public static ArrayList<MotherLgz> getMotherLgz(){
		ArrayList<MotherLgz> list = new ArrayList<MotherLgz>();
		// Entries are spelled exactly as the map keys below, since lookups match whole strings.
		MotherLgz entity = new MotherLgz("简体中文");
		list.add(entity);
		entity = new MotherLgz("English");
		list.add(entity);
		entity = new MotherLgz("Français");
		list.add(entity);
		entity = new MotherLgz("Français(Canada)");
		list.add(entity);
		entity = new MotherLgz("Deutsch");
		list.add(entity);
		entity = new MotherLgz("日本語");
		list.add(entity);
		entity = new MotherLgz("Nederlands");
		list.add(entity);
		entity = new MotherLgz("Italiano");
		list.add(entity);
		entity = new MotherLgz("Español");
		list.add(entity);
		entity = new MotherLgz("Español(México)");
		list.add(entity);
		entity = new MotherLgz("한국어");
		list.add(entity);
		entity = new MotherLgz("Português(Brasil)");
		list.add(entity);
		entity = new MotherLgz("Português(Portugal)");
		list.add(entity);
		entity = new MotherLgz("Dnask");
		list.add(entity);
		entity = new MotherLgz("Norsk bokmal");
		list.add(entity);
		entity = new MotherLgz("Svenska");
		list.add(entity);
		entity = new MotherLgz("русский");
		list.add(entity);
		entity = new MotherLgz("Polski");
		list.add(entity);
		entity = new MotherLgz("Türkce");
		list.add(entity);
		entity = new MotherLgz("український");
		list.add(entity);
		entity = new MotherLgz("العربية");
		list.add(entity);
		entity = new MotherLgz("hrvatski");
		list.add(entity);
		entity = new MotherLgz("ελληνικά");
		list.add(entity);
		entity = new MotherLgz("עברית");
		list.add(entity);
		entity = new MotherLgz("română");
		list.add(entity);
		entity = new MotherLgz("slovenčina");
		list.add(entity);
		entity = new MotherLgz("ภาษาไทย");
		list.add(entity);
		entity = new MotherLgz("Bahasa Indomesia");
		list.add(entity);
		entity = new MotherLgz("Bahasa Melayu");
		list.add(entity);
		entity = new MotherLgz("English(U.K.)");
		list.add(entity);
		entity = new MotherLgz("English(Australia)");
		list.add(entity);
		entity = new MotherLgz("English(India)");
		list.add(entity);
		entity = new MotherLgz("Català");
		list.add(entity);
		entity = new MotherLgz("Magyar");
		list.add(entity);
		entity = new MotherLgz("Tiếng Việt");
		list.add(entity);
		entity = new MotherLgz("हिन्दी");
		list.add(entity);
		return list;
	}
	/**
	 * Maps a code to its name. Codes have no padding, so "05", "36" or null return null, just like
	 * any code that is not in the map.
	 */
	public static String getMotherLanguage(String code){
		// This map is rebuilt and thrown away on every call.
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("0", "简体中文");
		map.put("1", "English");
		map.put("2", "Français");
		map.put("3", "Français(Canada)");
		map.put("4", "Deutsch");
		map.put("5", "日本語");
		map.put("6", "Nederlands");
		map.put("7", "Italiano");
		map.put("8", "Español");
		map.put("9", "Español(México)");
		map.put("10", "한국어");
		map.put("11", "Português(Brasil)");
		map.put("12", "Português(Portugal)");
		map.put("13", "Dnask");
		map.put("14", "Norsk bokmal");
		map.put("15", "Svenska");
		map.put("16", "русский");
		map.put("17", "Polski");
		map.put("18", "Türkce");
		map.put("19", "український");
		map.put("20", "العربية");
		map.put("21", "hrvatski");
		map.put("22", "ελληνικά");
		map.put("23", "עברית");
		map.put("24", "română");
		map.put("25", "slovenčina");
		map.put("26", "ภาษาไทย");
		map.put("27", "Bahasa Indomesia");
		map.put("28", "Bahasa Melayu");
		map.put("29", "English(U.K.)");
		map.put("30", "English(Australia)");
		map.put("31", "English(India)");
		map.put("32", "Català");
		map.put("33", "Magyar");
		map.put("34", "Tiếng Việt");
		map.put("35", "हिन्दी");
		return map.get(code);
	}
	/**
	 * The inverse of getMotherLanguage, using an exact and case-sensitive match. For example,
	 * "English(U.K.)" gives "29", while "english" or an unknown name gives null.
	 */
	public static String getMotherLanguageCode(String language){
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("简体中文","0" );
		map.put("English","1" );
		map.put("Français","2" );
		map.put("Français(Canada)","3" );
		map.put("Deutsch","4" );
		map.put("日本語","5" );
		map.put("Nederlands","6" );
		map.put("Italiano","7" );
		map.put("Español","8" );
		map.put("Español(México)","9" );
		map.put("한국어","10" );
		map.put("Português(Brasil)","11" );
		map.put("Português(Portugal)","12" );
		map.put("Dnask","13" );
		map.put("Norsk bokmal","14" );
		map.put("Svenska","15" );
		map.put("русский","16" );
		map.put("Polski","17" );
		map.put("Türkce","18" );
		map.put("український","19" );
		map.put("العربية","20" );
		map.put("hrvatski","21" );
		map.put("ελληνικά","22" );
		map.put("עברית","23" );
		map.put("română","24" );
		map.put("slovenčina","25" );
		map.put("ภาษาไทย","26" );
		map.put("Bahasa Indomesia","27" );
		map.put("Bahasa Melayu","28" );
		map.put("English(U.K.)","29" );
		map.put("English(Australia)","30" );
		map.put("English(India)","31" );
		map.put("Català","32" );
		map.put("Magyar","33" );
		map.put("Tiếng Việt","34" );
		map.put("हिन्दी","35" );
		// The caller must handle a null result when the name is not one of the 36 listed.
		return map.get(language);
	}
}
