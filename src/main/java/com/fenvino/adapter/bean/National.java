/*
 * Maps country names to Android resource ids for flag drawables and display strings. getNationals
 * builds a new list of National records, each holding one R.drawable id and one R.string id stored
 * twice, in a fixed order. getCountry and getBanner each take a name string and walk an if/else
 * chain of exact, case-sensitive comparisons, returning R.string.national_unknow or
 * R.drawable.global when nothing matches. The three tables share no state and are linked only
 * because they name the same resource identifiers, so adding or renaming a country means editing
 * the list and both chains together.
 */
package com.fenvino.adapter.bean;

import com.fenvino.app.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A plain holder of three int resource ids with public, mutable fields. Implementing Serializable
 * writes the raw ids as they are, and the generated R ids are produced per build, so a serialized
 * copy can only be resolved by the build of the app that wrote it.
 */
public class National implements Serializable {

	/**
	 * Drawable resource id for the flag image. getNationals fills it from R.drawable, and
	 * getBanner returns an id of the same kind for a name, so the two can be compared directly.
	 */
	public int banner;
	/**
	 * String resource id for the entry's name. In each entry that getNationals builds, this holds
	 * the same id as nation_lgz.
	 */
	public int nation_en;
	/**
	 * Second string resource id. getNationals passes the same R.string value here as for
	 * nation_en, so reading either field gives the same text for the list it returns.
	 */
	public int nation_lgz;

	/**
	 * Leaves all three ids at the int default of 0. That is not a resource id Android assigns, so
	 * a caller using this constructor has to set every field before anything tries to resolve the
	 * ids.
	 */
	public National() {

	}

	/**
	 * Stores the ids exactly as given, with no check that they name a drawable and two strings.
	 * The order is drawable first, then the two string ids, which is the order every call in
	 * getNationals follows.
	 */
	public National(int banner, int nation_en, int nation_lgz) {
		this.banner = banner;
		this.nation_en = nation_en;
		this.nation_lgz = nation_lgz;
	}

	/**
	 * Builds the fixed picker list of 208 entries. Each entry uses the same resource name for its
	 * drawable and its string, for example aaland with aaland.
	 */
	public static ArrayList<National> getNationals() {
		// A new list is allocated on every call. Callers may sort, filter or remove items without
		// affecting later calls, but each call repeats the 208 allocations.
		ArrayList<National> mNationals = new ArrayList<National>();
		
		 // Entries are appended in the order written, and that order is ascending by resource
		 // identifier, with underscores sorting before letters (n_antilles before namibia). An
		 // entry's index in the returned list depends only on its place in this sequence, so
		 // inserting a country shifts the index of every entry after it.
		 National national1 = new National(R.drawable.aaland,R.string.aaland,R.string.aaland);
		 mNationals.add(national1);
		 // Each entry is a separate National object, so a caller that changes a field on one list
		 // element affects only that element and no later call of this method.
		 National national2 = new National(R.drawable.afghanistan,R.string.afghanistan,R.string.afghanistan);
		 mNationals.add(national2);
		 National national3 = new National(R.drawable.african_union,R.string.african_union,R.string.african_union);
		 mNationals.add(national3);
		 National national4 = new National(R.drawable.albania,R.string.albania,R.string.albania);
		 mNationals.add(national4);
		 National national5 = new National(R.drawable.algeria,R.string.algeria,R.string.algeria);
		 mNationals.add(national5);
		 National national6 = new National(R.drawable.andorra,R.string.andorra,R.string.andorra);
		 mNationals.add(national6);
		 National national7 = new National(R.drawable.angola,R.string.angola,R.string.angola);
		 mNationals.add(national7);
		 National national8 = new National(R.drawable.anguilla,R.string.anguilla,R.string.anguilla);
		 mNationals.add(national8);
		 National national9 = new National(R.drawable.antigua,R.string.antigua,R.string.antigua);
		 mNationals.add(national9);
		 National national10 = new National(R.drawable.argentina,R.string.argentina,R.string.argentina);
		 mNationals.add(national10);
		 National national11 = new National(R.drawable.armenia,R.string.armenia,R.string.armenia);
		 mNationals.add(national11);
		 National national12 = new National(R.drawable.aruba,R.string.aruba,R.string.aruba);
		 mNationals.add(national12);
		 National national13 = new National(R.drawable.australia,R.string.australia,R.string.australia);
		 mNationals.add(national13);
		 National national14 = new National(R.drawable.austria,R.string.austria,R.string.austria);
		 mNationals.add(national14);
		 National national15 = new National(R.drawable.azerbaijan,R.string.azerbaijan,R.string.azerbaijan);
		 mNationals.add(national15);
		 National national16 = new National(R.drawable.bahamas,R.string.bahamas,R.string.bahamas);
		 mNationals.add(national16);
		 National national17 = new National(R.drawable.bahrain,R.string.bahrain,R.string.bahrain);
		 mNationals.add(national17);
		 National national18 = new National(R.drawable.barbados,R.string.barbados,R.string.barbados);
		 mNationals.add(national18);
		 National national19 = new National(R.drawable.belarus,R.string.belarus,R.string.belarus);
		 mNationals.add(national19);
		 National national20 = new National(R.drawable.belgium,R.string.belgium,R.string.belgium);
		 mNationals.add(national20);
		 National national21 = new National(R.drawable.belize,R.string.belize,R.string.belize);
		 mNationals.add(national21);
		 National national22 = new National(R.drawable.benin,R.string.benin,R.string.benin);
		 mNationals.add(national22);
		 National national23 = new National(R.drawable.bermuda,R.string.bermuda,R.string.bermuda);
		 mNationals.add(national23);
		 National national24 = new National(R.drawable.bhutan,R.string.bhutan,R.string.bhutan);
		 mNationals.add(national24);
		 National national25 = new National(R.drawable.bolivia,R.string.bolivia,R.string.bolivia);
		 mNationals.add(national25);
		 National national26 = new National(R.drawable.bosnia,R.string.bosnia,R.string.bosnia);
		 mNationals.add(national26);
		 National national27 = new National(R.drawable.botswana,R.string.botswana,R.string.botswana);
		 mNationals.add(national27);
		 National national28 = new National(R.drawable.brazil,R.string.brazil,R.string.brazil);
		 mNationals.add(national28);
		 National national29 = new National(R.drawable.brunei,R.string.brunei,R.string.brunei);
		 mNationals.add(national29);
		 National national30 = new National(R.drawable.bulgaria,R.string.bulgaria,R.string.bulgaria);
		 mNationals.add(national30);
		 National national31 = new National(R.drawable.burkina_faso,R.string.burkina_faso,R.string.burkina_faso);
		 mNationals.add(national31);
		 National national32 = new National(R.drawable.burundi,R.string.burundi,R.string.burundi);
		 mNationals.add(national32);
		 National national33 = new National(R.drawable.cambodia,R.string.cambodia,R.string.cambodia);
		 mNationals.add(national33);
		 // Each R.drawable and R.string field named in this list has to exist in the app's
		 // resources. If one is renamed or deleted, the generated R class loses that field and
		 // this class no longer compiles.
		 National national34 = new National(R.drawable.cameroom,R.string.cameroom,R.string.cameroom);
		 mNationals.add(national34);
		 National national35 = new National(R.drawable.canada,R.string.canada,R.string.canada);
		 mNationals.add(national35);
		 National national36 = new National(R.drawable.cape_verde,R.string.cape_verde,R.string.cape_verde);
		 mNationals.add(national36);
		 National national37 = new National(R.drawable.cayman_lslands,R.string.cayman_lslands,R.string.cayman_lslands);
		 mNationals.add(national37);
		 National national38 = new National(R.drawable.central_african_r,R.string.central_african_r,R.string.central_african_r);
		 mNationals.add(national38);
		 National national39 = new National(R.drawable.chad,R.string.chad,R.string.chad);
		 mNationals.add(national39);
		 National national40 = new National(R.drawable.chile,R.string.chile,R.string.chile);
		 mNationals.add(national40);
		 National national41 = new National(R.drawable.china,R.string.china,R.string.china);
		 mNationals.add(national41);
		 National national42 = new National(R.drawable.columbia,R.string.columbia,R.string.columbia);
		 mNationals.add(national42);
		 National national43 = new National(R.drawable.congo,R.string.congo,R.string.congo);
		 mNationals.add(national43);
		 National national44 = new National(R.drawable.costa_rica,R.string.costa_rica,R.string.costa_rica);
		 mNationals.add(national44);
		 National national45 = new National(R.drawable.croatia,R.string.croatia,R.string.croatia);
		 mNationals.add(national45);
		 National national46 = new National(R.drawable.cuba,R.string.cuba,R.string.cuba);
		 mNationals.add(national46);
		 National national47 = new National(R.drawable.cyprus,R.string.cyprus,R.string.cyprus);
		 mNationals.add(national47);
		 National national48 = new National(R.drawable.czech_republic,R.string.czech_republic,R.string.czech_republic);
		 mNationals.add(national48);
		 // The same identifier names both the drawable and the string for an entry, so the flag
		 // file and the string key must share it, however long it is.
		 National national49 = new National(R.drawable.democratic_republic_of_sao_tome_and_principe,R.string.democratic_republic_of_sao_tome_and_principe,R.string.democratic_republic_of_sao_tome_and_principe);
		 mNationals.add(national49);
		 National national50 = new National(R.drawable.denmark,R.string.denmark,R.string.denmark);
		 mNationals.add(national50);
		 National national51 = new National(R.drawable.djibouti,R.string.djibouti,R.string.djibouti);
		 mNationals.add(national51);
		 National national52 = new National(R.drawable.dominica,R.string.dominica,R.string.dominica);
		 mNationals.add(national52);
		 National national53 = new National(R.drawable.dominican_rep,R.string.dominican_rep,R.string.dominican_rep);
		 mNationals.add(national53);
		 National national54 = new National(R.drawable.east_timor,R.string.east_timor,R.string.east_timor);
		 mNationals.add(national54);
		 National national55 = new National(R.drawable.ecuador,R.string.ecuador,R.string.ecuador);
		 mNationals.add(national55);
		 National national56 = new National(R.drawable.egypt,R.string.egypt,R.string.egypt);
		 mNationals.add(national56);
		 National national57 = new National(R.drawable.el_salvador,R.string.el_salvador,R.string.el_salvador);
		 mNationals.add(national57);
		 National national58 = new National(R.drawable.equatorial_guinea,R.string.equatorial_guinea,R.string.equatorial_guinea);
		 mNationals.add(national58);
		 National national59 = new National(R.drawable.eritrea,R.string.eritrea,R.string.eritrea);
		 mNationals.add(national59);
		 National national60 = new National(R.drawable.estonia,R.string.estonia,R.string.estonia);
		 mNationals.add(national60);
		 National national61 = new National(R.drawable.ethiopia,R.string.ethiopia,R.string.ethiopia);
		 mNationals.add(national61);
		 National national62 = new National(R.drawable.falkland_lslands,R.string.falkland_lslands,R.string.falkland_lslands);
		 mNationals.add(national62);
		 National national63 = new National(R.drawable.faroe_lslands,R.string.faroe_lslands,R.string.faroe_lslands);
		 mNationals.add(national63);
		 National national64 = new National(R.drawable.finland,R.string.finland,R.string.finland);
		 mNationals.add(national64);
		 // Added without a local variable, so the local names stop tracking list positions here.
		 // national64 (finland) sits at index 63, this entry sits at index 64, and national65
		 // (gabon) sits at index 65. From here to the end, each nationalN is at index N.
		 mNationals.add(new National(R.drawable.france,R.string.france,R.string.france));
		 // Worked position example: after France, nationalN maps to index N. So zimbabwe, held in
		 // national207, is the last element at index 207 of the 208 entries.
		 National national65 = new National(R.drawable.gabon,R.string.gabon,R.string.gabon);
		 mNationals.add(national65);
		 National national66 = new National(R.drawable.gaza,R.string.gaza,R.string.gaza);
		 mNationals.add(national66);
		 National national67 = new National(R.drawable.georgia,R.string.georgia,R.string.georgia);
		 mNationals.add(national67);
		 National national68 = new National(R.drawable.germany,R.string.germany,R.string.germany);
		 mNationals.add(national68);
		 National national69 = new National(R.drawable.ghana,R.string.ghana,R.string.ghana);
		 mNationals.add(national69);
		 National national70 = new National(R.drawable.gilbratar,R.string.gilbratar,R.string.gilbratar);
		 mNationals.add(national70);
		 National national71 = new National(R.drawable.greece,R.string.greece,R.string.greece);
		 mNationals.add(national71);
		 National national72 = new National(R.drawable.greenland,R.string.greenland,R.string.greenland);
		 mNationals.add(national72);
		 National national73 = new National(R.drawable.grenada,R.string.grenada,R.string.grenada);
		 mNationals.add(national73);
		 National national74 = new National(R.drawable.guadeloupe,R.string.guadeloupe,R.string.guadeloupe);
		 mNationals.add(national74);
		 National national75 = new National(R.drawable.guatemala,R.string.guatemala,R.string.guatemala);
		 mNationals.add(national75);
		 National national76 = new National(R.drawable.guernsey,R.string.guernsey,R.string.guernsey);
		 mNationals.add(national76);
		 National national77 = new National(R.drawable.guinea,R.string.guinea,R.string.guinea);
		 mNationals.add(national77);
		 National national78 = new National(R.drawable.guinea_bissau,R.string.guinea_bissau,R.string.guinea_bissau);
		 mNationals.add(national78);
		 National national79 = new National(R.drawable.guyana,R.string.guyana,R.string.guyana);
		 mNationals.add(national79);
		 National national80 = new National(R.drawable.haiti,R.string.haiti,R.string.haiti);
		 mNationals.add(national80);
		 National national81 = new National(R.drawable.honduras,R.string.honduras,R.string.honduras);
		 mNationals.add(national81);
		 National national82 = new National(R.drawable.hong_kong,R.string.hong_kong,R.string.hong_kong);
		 mNationals.add(national82);
		 National national83 = new National(R.drawable.hungary,R.string.hungary,R.string.hungary);
		 mNationals.add(national83);
		 National national84 = new National(R.drawable.jamaica,R.string.jamaica,R.string.jamaica);
		 mNationals.add(national84);
		 National national85 = new National(R.drawable.japan,R.string.japan,R.string.japan);
		 mNationals.add(national85);
		 National national86 = new National(R.drawable.jersey,R.string.jersey,R.string.jersey);
		 mNationals.add(national86);
		 National national87 = new National(R.drawable.jordan,R.string.jordan,R.string.jordan);
		 mNationals.add(national87);
		 National national88 = new National(R.drawable.kazakhstan,R.string.kazakhstan,R.string.kazakhstan);
		 mNationals.add(national88);
		 National national89 = new National(R.drawable.kenya,R.string.kenya,R.string.kenya);
		 mNationals.add(national89);
		 National national90 = new National(R.drawable.kosovo,R.string.kosovo,R.string.kosovo);
		 mNationals.add(national90);
		 National national91 = new National(R.drawable.kyrgyzstan,R.string.kyrgyzstan,R.string.kyrgyzstan);
		 mNationals.add(national91);
		 National national92 = new National(R.drawable.laos,R.string.laos,R.string.laos);
		 mNationals.add(national92);
		 National national93 = new National(R.drawable.latvia,R.string.latvia,R.string.latvia);
		 mNationals.add(national93);
		 // Because the list follows identifier spelling, the group from lceland through
		 // lvory_coast sorts among the names starting with l and comes after latvia, not where a
		 // display name would place it.
		 National national94 = new National(R.drawable.lceland,R.string.lceland,R.string.lceland);
		 mNationals.add(national94);
		 National national95 = new National(R.drawable.lebanon,R.string.lebanon,R.string.lebanon);
		 mNationals.add(national95);
		 National national96 = new National(R.drawable.lesotho,R.string.lesotho,R.string.lesotho);
		 mNationals.add(national96);
		 National national97 = new National(R.drawable.liberia,R.string.liberia,R.string.liberia);
		 mNationals.add(national97);
		 National national98 = new National(R.drawable.libya,R.string.libya,R.string.libya);
		 mNationals.add(national98);
		 National national99 = new National(R.drawable.liechtenstein,R.string.liechtenstein,R.string.liechtenstein);
		 mNationals.add(national99);
		 National national100 = new National(R.drawable.lithuania,R.string.lithuania,R.string.lithuania);
		 mNationals.add(national100);
		 National national101 = new National(R.drawable.lndia,R.string.lndia,R.string.lndia);
		 mNationals.add(national101);
		 National national102 = new National(R.drawable.lndonesia,R.string.lndonesia,R.string.lndonesia);
		 mNationals.add(national102);
		 National national103 = new National(R.drawable.lran,R.string.lran,R.string.lran);
		 mNationals.add(national103);
		 National national104 = new National(R.drawable.lraq,R.string.lraq,R.string.lraq);
		 mNationals.add(national104);
		 National national105 = new National(R.drawable.lreland,R.string.lreland,R.string.lreland);
		 mNationals.add(national105);
		 National national106 = new National(R.drawable.lsle_of_the_man,R.string.lsle_of_the_man,R.string.lsle_of_the_man);
		 mNationals.add(national106);
		 National national107 = new National(R.drawable.lsrael,R.string.lsrael,R.string.lsrael);
		 mNationals.add(national107);
		 // The entry built here is at index 108. Its nation_en equals getCountry("Italy") and its
		 // banner equals getBanner("Italy"), because both chains map that key to the ltaly
		 // resources.
		 National national108 = new National(R.drawable.ltaly,R.string.ltaly,R.string.ltaly);
		 mNationals.add(national108);
		 National national109 = new National(R.drawable.luxembourg,R.string.luxembourg,R.string.luxembourg);
		 mNationals.add(national109);
		 National national110 = new National(R.drawable.lvory_coast,R.string.lvory_coast,R.string.lvory_coast);
		 mNationals.add(national110);
		 National national111 = new National(R.drawable.macau,R.string.macau,R.string.macau);
		 mNationals.add(national111);
		 National national112 = new National(R.drawable.macedonia,R.string.macedonia,R.string.macedonia);
		 mNationals.add(national112);
		 National national113 = new National(R.drawable.madagascar,R.string.madagascar,R.string.madagascar);
		 mNationals.add(national113);
		 National national114 = new National(R.drawable.malawi,R.string.malawi,R.string.malawi);
		 mNationals.add(national114);
		 National national115 = new National(R.drawable.malaysia,R.string.malaysia,R.string.malaysia);
		 mNationals.add(national115);
		 National national116 = new National(R.drawable.maldives,R.string.maldives,R.string.maldives);
		 mNationals.add(national116);
		 National national117 = new National(R.drawable.mali,R.string.mali,R.string.mali);
		 mNationals.add(national117);
		 National national118 = new National(R.drawable.malta,R.string.malta,R.string.malta);
		 mNationals.add(national118);
		 National national119 = new National(R.drawable.martinique,R.string.martinique,R.string.martinique);
		 mNationals.add(national119);
		 National national120 = new National(R.drawable.mauritania,R.string.mauritania,R.string.mauritania);
		 mNationals.add(national120);
		 National national121 = new National(R.drawable.mauritius,R.string.mauritius,R.string.mauritius);
		 mNationals.add(national121);
		 National national122 = new National(R.drawable.mexico,R.string.mexico,R.string.mexico);
		 mNationals.add(national122);
		 National national123 = new National(R.drawable.moldova,R.string.moldova,R.string.moldova);
		 mNationals.add(national123);
		 National national124 = new National(R.drawable.mongolia,R.string.mongolia,R.string.mongolia);
		 mNationals.add(national124);
		 National national125 = new National(R.drawable.montenegro,R.string.montenegro,R.string.montenegro);
		 mNationals.add(national125);
		 National national126 = new National(R.drawable.montserrat,R.string.montserrat,R.string.montserrat);
		 mNationals.add(national126);
		 National national127 = new National(R.drawable.morocco,R.string.morocco,R.string.morocco);
		 mNationals.add(national127);
		 National national128 = new National(R.drawable.mozambique,R.string.mozambique,R.string.mozambique);
		 mNationals.add(national128);
		 National national129 = new National(R.drawable.myanmar,R.string.myanmar,R.string.myanmar);
		 mNationals.add(national129);
		 National national130 = new National(R.drawable.n_antilles,R.string.n_antilles,R.string.n_antilles);
		 mNationals.add(national130);
		 National national131 = new National(R.drawable.namibia,R.string.namibia,R.string.namibia);
		 mNationals.add(national131);
		 National national132 = new National(R.drawable.netherlands,R.string.netherlands,R.string.netherlands);
		 mNationals.add(national132);
		 National national133 = new National(R.drawable.new_zeland,R.string.new_zeland,R.string.new_zeland);
		 mNationals.add(national133);
		 National national134 = new National(R.drawable.nicaragua,R.string.nicaragua,R.string.nicaragua);
		 mNationals.add(national134);
		 National national135 = new National(R.drawable.niger,R.string.niger,R.string.niger);
		 mNationals.add(national135);
		 National national136 = new National(R.drawable.nigeria,R.string.nigeria,R.string.nigeria);
		 mNationals.add(national136);
		 National national137 = new National(R.drawable.niue,R.string.niue,R.string.niue);
		 mNationals.add(national137);
		 National national138 = new National(R.drawable.north_korea,R.string.north_korea,R.string.north_korea);
		 mNationals.add(national138);
		 National national139 = new National(R.drawable.norway,R.string.norway,R.string.norway);
		 mNationals.add(national139);
		 National national140 = new National(R.drawable.oman,R.string.oman,R.string.oman);
		 mNationals.add(national140);
		 National national141 = new National(R.drawable.pakistan,R.string.pakistan,R.string.pakistan);
		 mNationals.add(national141);
		 National national142 = new National(R.drawable.palestine,R.string.palestine,R.string.palestine);
		 mNationals.add(national142);
		 National national143 = new National(R.drawable.panama,R.string.panama,R.string.panama);
		 mNationals.add(national143);
		 National national144 = new National(R.drawable.paraguay,R.string.paraguay,R.string.paraguay);
		 mNationals.add(national144);
		 National national145 = new National(R.drawable.peru,R.string.peru,R.string.peru);
		 mNationals.add(national145);
		 National national146 = new National(R.drawable.philippines,R.string.philippines,R.string.philippines);
		 mNationals.add(national146);
		 National national147 = new National(R.drawable.poland,R.string.poland,R.string.poland);
		 mNationals.add(national147);
		 National national148 = new National(R.drawable.portugal,R.string.portugal,R.string.portugal);
		 mNationals.add(national148);
		 National national149 = new National(R.drawable.puerto_rico,R.string.puerto_rico,R.string.puerto_rico);
		 mNationals.add(national149);
		 National national150 = new National(R.drawable.qatar,R.string.qatar,R.string.qatar);
		 mNationals.add(national150);
		 National national151 = new National(R.drawable.republic_of_congo,R.string.republic_of_congo,R.string.republic_of_congo);
		 mNationals.add(national151);
		 National national152 = new National(R.drawable.reunion_island,R.string.reunion_island,R.string.reunion_island);
		 mNationals.add(national152);
		 National national153 = new National(R.drawable.romania,R.string.romania,R.string.romania);
		 mNationals.add(national153);
		 National national154 = new National(R.drawable.russia,R.string.russia,R.string.russia);
		 mNationals.add(national154);
		 National national155 = new National(R.drawable.rwanda,R.string.rwanda,R.string.rwanda);
		 mNationals.add(national155);
		 National national156 = new National(R.drawable.san_marino,R.string.san_marino,R.string.san_marino);
		 mNationals.add(national156);
		 National national157 = new National(R.drawable.saudi_arabia,R.string.saudi_arabia,R.string.saudi_arabia);
		 mNationals.add(national157);
		 National national158 = new National(R.drawable.senegal,R.string.senegal,R.string.senegal);
		 mNationals.add(national158);
		 National national159 = new National(R.drawable.serbia,R.string.serbia,R.string.serbia);
		 mNationals.add(national159);
		 National national160 = new National(R.drawable.seychelles,R.string.seychelles,R.string.seychelles);
		 mNationals.add(national160);
		 National national161 = new National(R.drawable.sierra_leone,R.string.sierra_leone,R.string.sierra_leone);
		 mNationals.add(national161);
		 National national162 = new National(R.drawable.singapore,R.string.singapore,R.string.singapore);
		 mNationals.add(national162);
		 National national163 = new National(R.drawable.slovakia,R.string.slovakia,R.string.slovakia);
		 mNationals.add(national163);
		 National national164 = new National(R.drawable.slovenia,R.string.slovenia,R.string.slovenia);
		 mNationals.add(national164);
		 National national165 = new National(R.drawable.somalia,R.string.somalia,R.string.somalia);
		 mNationals.add(national165);
		 National national166 = new National(R.drawable.south_africa,R.string.south_africa,R.string.south_africa);
		 mNationals.add(national166);
		 National national167 = new National(R.drawable.south_georgia,R.string.south_georgia,R.string.south_georgia);
		 mNationals.add(national167);
		 National national168 = new National(R.drawable.south_korea,R.string.south_korea,R.string.south_korea);
		 mNationals.add(national168);
		 National national169 = new National(R.drawable.spain,R.string.spain,R.string.spain);
		 mNationals.add(national169);
		 National national170 = new National(R.drawable.sri_lanka,R.string.sri_lanka,R.string.sri_lanka);
		 mNationals.add(national170);
		 National national171 = new National(R.drawable.st_kitts_nevis,R.string.st_kitts_nevis,R.string.st_kitts_nevis);
		 mNationals.add(national171);
		 National national172 = new National(R.drawable.st_lucia,R.string.st_lucia,R.string.st_lucia);
		 mNationals.add(national172);
		 National national173 = new National(R.drawable.st_vincent,R.string.st_vincent,R.string.st_vincent);
		 mNationals.add(national173);
		 National national174 = new National(R.drawable.sudan,R.string.sudan,R.string.sudan);
		 mNationals.add(national174);
		 National national175 = new National(R.drawable.suriname,R.string.suriname,R.string.suriname);
		 mNationals.add(national175);
		 National national176 = new National(R.drawable.swaziland,R.string.swaziland,R.string.swaziland);
		 mNationals.add(national176);
		 National national177 = new National(R.drawable.sweeden,R.string.sweeden,R.string.sweeden);
		 mNationals.add(national177);
		 National national178 = new National(R.drawable.switzerland,R.string.switzerland,R.string.switzerland);
		 mNationals.add(national178);
		 National national179 = new National(R.drawable.syria,R.string.syria,R.string.syria);
		 mNationals.add(national179);
		 National national180 = new National(R.drawable.taiwan,R.string.taiwan,R.string.taiwan);
		 mNationals.add(national180);
		 National national181 = new National(R.drawable.tajikistan,R.string.tajikistan,R.string.tajikistan);
		 mNationals.add(national181);
		 National national182 = new National(R.drawable.tanzania,R.string.tanzania,R.string.tanzania);
		 mNationals.add(national182);
		 National national183 = new National(R.drawable.thailand,R.string.thailand,R.string.thailand);
		 mNationals.add(national183);
		 National national184 = new National(R.drawable.the_comoros,R.string.the_comoros,R.string.the_comoros);
		 mNationals.add(national184);
		 National national185 = new National(R.drawable.the_gambia,R.string.the_gambia,R.string.the_gambia);
		 mNationals.add(national185);
		 National national186 = new National(R.drawable.tinidad,R.string.tinidad,R.string.tinidad);
		 mNationals.add(national186);
		 National national187 = new National(R.drawable.togo,R.string.togo,R.string.togo);
		 mNationals.add(national187);
		 National national188 = new National(R.drawable.tonga,R.string.tonga,R.string.tonga);
		 mNationals.add(national188);
		 National national189 = new National(R.drawable.tunisia,R.string.tunisia,R.string.tunisia);
		 mNationals.add(national189);
		 National national190 = new National(R.drawable.turkey,R.string.turkey,R.string.turkey);
		 mNationals.add(national190);
		 National national191 = new National(R.drawable.turkmenistan,R.string.turkmenistan,R.string.turkmenistan);
		 mNationals.add(national191);
		 National national192 = new National(R.drawable.turks_caicos,R.string.turks_caicos,R.string.turks_caicos);
		 mNationals.add(national192);
		 National national193 = new National(R.drawable.tuvalu,R.string.tuvalu,R.string.tuvalu);
		 mNationals.add(national193);
		 National national194 = new National(R.drawable.uganda,R.string.uganda,R.string.uganda);
		 mNationals.add(national194);
		 National national195 = new National(R.drawable.ukraine,R.string.ukraine,R.string.ukraine);
		 mNationals.add(national195);
		 National national196 = new National(R.drawable.united_arab_e,R.string.united_arab_e,R.string.united_arab_e);
		 mNationals.add(national196);
		 National national197 = new National(R.drawable.united_kingdom,R.string.united_kingdom,R.string.united_kingdom);
		 mNationals.add(national197);
		 National national198 = new National(R.drawable.united_states,R.string.united_states,R.string.united_states);
		 mNationals.add(national198);
		 National national199 = new National(R.drawable.uruguay,R.string.uruguay,R.string.uruguay);
		 mNationals.add(national199);
		 National national200 = new National(R.drawable.uzbekistan,R.string.uzbekistan,R.string.uzbekistan);
		 mNationals.add(national200);
		 National national201 = new National(R.drawable.vanuatu,R.string.vanuatu,R.string.vanuatu);
		 mNationals.add(national201);
		 National national202 = new National(R.drawable.venezuela,R.string.venezuela,R.string.venezuela);
		 mNationals.add(national202);
		 National national203 = new National(R.drawable.vietnam,R.string.vietnam,R.string.vietnam);
		 mNationals.add(national203);
		 // The identifier virgin_lslands appears here, and getCountry and getBanner return the
		 // same identifier for the key "Virgin Islands". The list entry and the lookups therefore
		 // resolve to the same text and image.
		 National national204 = new National(R.drawable.virgin_lslands,R.string.virgin_lslands,R.string.virgin_lslands);
		 mNationals.add(national204);
		 National national205 = new National(R.drawable.yemen,R.string.yemen,R.string.yemen);
		 mNationals.add(national205);
		 National national206 = new National(R.drawable.zambia,R.string.zambia,R.string.zambia);
		 mNationals.add(national206);
		 // The final append. Adding a country after this point would give it index 208 and grow
		 // the list by one. A matching branch would also be needed in getCountry and getBanner
		 // before a name lookup can reach it.
		 National national207 = new National(R.drawable.zimbabwe,R.string.zimbabwe,R.string.zimbabwe);
		 mNationals.add(national207);

		// Always returns 208 items, never null or empty.
		return mNationals;
	}

	
	/**
	 * Returns the string resource id for an English display name by testing the literal keys below
	 * one by one. The first equal key wins, and an unmatched name costs one equals call per
	 * branch, roughly two hundred. The result is the same id getNationals stores in nation_en for
	 * that country. For example, getCountry("Japan") returns R.string.japan, the nation_en of the
	 * entry at index 85.
	 */
	public static int getCountry(String country) {
		// The fallback used when no key matches, including for null or an empty string. The caller
		// always gets a usable string id back.
		int resid = R.string.national_unknow;
		// Each test calls equals on the literal, not on the argument, so a null country fails
		// every test and falls through to the default instead of throwing NullPointerException.
		if("Aaland".equals(country)){ 
           resid = R.string.aaland;		 
		}else if("Afghanistan".equals(country)){ 
           resid = R.string.afghanistan;		 
		}else if("African Union".equals(country)){ 
           resid = R.string.african_union;		 
		}else if("Albania".equals(country)){ 
           resid = R.string.albania;		 
		}else if("Algeria".equals(country)){ 
           resid = R.string.algeria;		 
		}else if("Andorra".equals(country)){ 
           resid = R.string.andorra;		 
		}else if("Angola".equals(country)){ 
           resid = R.string.angola;		 
		}else if("Anguilla".equals(country)){ 
           resid = R.string.anguilla;		 
		}else if("Antigua".equals(country)){ 
           resid = R.string.antigua;		 
		}else if("Argentina".equals(country)){ 
           resid = R.string.argentina;		 
		}else if("Armenia".equals(country)){ 
           resid = R.string.armenia;		 
		}else if("Aruba".equals(country)){ 
           resid = R.string.aruba;		 
		}else if("Australia".equals(country)){ 
           resid = R.string.australia;		 
		}else if("Austria".equals(country)){ 
           resid = R.string.austria;		 
		}else if("Azerbaijan".equals(country)){ 
           resid = R.string.azerbaijan;		 
		}else if("Bahamas".equals(country)){ 
           resid = R.string.bahamas;		 
		}else if("Bahrain".equals(country)){ 
           resid = R.string.bahrain;		 
		}else if("Barbados".equals(country)){ 
           resid = R.string.barbados;		 
		}else if("Belarus".equals(country)){ 
           resid = R.string.belarus;		 
		}else if("Belgium".equals(country)){ 
           resid = R.string.belgium;		 
		}else if("Belize".equals(country)){ 
           resid = R.string.belize;		 
		}else if("Benin".equals(country)){ 
           resid = R.string.benin;		 
		}else if("Bermuda".equals(country)){ 
           resid = R.string.bermuda;		 
		}else if("Bhutan".equals(country)){ 
           resid = R.string.bhutan;		 
		}else if("Bolivia".equals(country)){ 
           resid = R.string.bolivia;		 
		}else if("Bosnia".equals(country)){ 
           resid = R.string.bosnia;		 
		}else if("Botswana".equals(country)){ 
           resid = R.string.botswana;		 
		}else if("Brazil".equals(country)){ 
           resid = R.string.brazil;		 
		}else if("Brunei".equals(country)){ 
           resid = R.string.brunei;		 
		}else if("Bulgaria".equals(country)){ 
           resid = R.string.bulgaria;		 
		}else if("Burkina Faso".equals(country)){ 
           resid = R.string.burkina_faso;		 
		}else if("Burundi".equals(country)){ 
           resid = R.string.burundi;		 
		}else if("Cambodia".equals(country)){ 
           resid = R.string.cambodia;		 
		}else if("Cameroom".equals(country)){ 
           resid = R.string.cameroom;		 
		}else if("Canada".equals(country)){ 
           resid = R.string.canada;		 
		}else if("Cape Verde".equals(country)){ 
           resid = R.string.cape_verde;		 
		}else if("Cayman Lslands".equals(country)){ 
           resid = R.string.cayman_lslands;		 
		}else if("Central African R.".equals(country)){ 
           resid = R.string.central_african_r;		 
		}else if("Chad".equals(country)){ 
           resid = R.string.chad;		 
		}else if("Chile".equals(country)){ 
           resid = R.string.chile;		 
		}else if("China".equals(country)){ 
           resid = R.string.china;		 
		}else if("China".equals(country)){ 
           resid = R.string.china;		 
		}else if("Columbia".equals(country)){ 
           resid = R.string.columbia;		 
		}else if("Congo".equals(country)){ 
           resid = R.string.congo;		 
		}else if("Costa_rica".equals(country)){ 
           resid = R.string.costa_rica;		 
		}else if("Croatia".equals(country)){ 
           resid = R.string.croatia;		 
		}else if("Cuba".equals(country)){ 
           resid = R.string.cuba;		 
		}else if("Cyprus".equals(country)){ 
           resid = R.string.cyprus;		 
		}else if("Czech Republic".equals(country)){ 
           resid = R.string.czech_republic;		 
		}else if("Democratic Republic Of Sao Tome And Principe".equals(country)){ 
           resid = R.string.democratic_republic_of_sao_tome_and_principe;		 
		}else if("Denmark".equals(country)){ 
           resid = R.string.denmark;		 
		}else if("Djibouti".equals(country)){ 
           resid = R.string.djibouti;		 
		}else if("Dominica".equals(country)){ 
           resid = R.string.dominica;		 
		}else if("Dominican Rep".equals(country)){ 
           resid = R.string.dominican_rep;		 
		}else if("East_timor".equals(country)){ 
           resid = R.string.east_timor;		 
		}else if("Ecuador".equals(country)){ 
           resid = R.string.ecuador;		 
		}else if("Egypt".equals(country)){ 
           resid = R.string.egypt;		 
		}else if("El_salvador".equals(country)){ 
           resid = R.string.el_salvador;		 
		}else if("Equatorial Guinea".equals(country)){ 
           resid = R.string.equatorial_guinea;		 
		}else if("Eritrea".equals(country)){ 
           resid = R.string.eritrea;		 
		}else if("Estonia".equals(country)){ 
           resid = R.string.estonia;		 
		}else if("Ethiopia".equals(country)){ 
           resid = R.string.ethiopia;		 
		}else if("Falkland Lslands".equals(country)){ 
           resid = R.string.falkland_lslands;		 
		}else if("Faroe_lslands".equals(country)){ 
           resid = R.string.faroe_lslands;		 
		}else if("Finland".equals(country)){ 
           resid = R.string.finland;		 
		}else if("France".equals(country)){ 
           resid = R.string.france;		 
		}else if("Gabon".equals(country)){ 
           resid = R.string.gabon;		 
		}else if("Gaza".equals(country)){ 
           resid = R.string.gaza;		 
		}else if("Georgia".equals(country)){ 
           resid = R.string.georgia;		 
		}else if("Germany".equals(country)){ 
           resid = R.string.germany;		 
		}else if("Ghana".equals(country)){ 
           resid = R.string.ghana;		 
		}else if("Gilbratar".equals(country)){ 
           resid = R.string.gilbratar;		 
		}else if("Greece".equals(country)){ 
           resid = R.string.greece;		 
		}else if("Greenland".equals(country)){ 
           resid = R.string.greenland;		 
		}else if("Grenada".equals(country)){ 
           resid = R.string.grenada;		 
		}else if("Guadeloupe".equals(country)){ 
           resid = R.string.guadeloupe;		 
		}else if("Guatemala".equals(country)){ 
           resid = R.string.guatemala;		 
		}else if("Guernsey".equals(country)){ 
           resid = R.string.guernsey;		 
		}else if("Guinea".equals(country)){ 
           resid = R.string.guinea;		 
		}else if("Guinea Bissau".equals(country)){ 
           resid = R.string.guinea_bissau;		 
		}else if("Guyana".equals(country)){ 
           resid = R.string.guyana;		 
		}else if("Haiti".equals(country)){ 
           resid = R.string.haiti;		 
		}else if("Honduras".equals(country)){ 
           resid = R.string.honduras;		 
		}else if("Hong Kong".equals(country)){ 
           resid = R.string.hong_kong;		 
		}else if("Hungary".equals(country)){ 
           resid = R.string.hungary;		 
		}else if("Jamaica".equals(country)){ 
           resid = R.string.jamaica;		 
		}else if("Japan".equals(country)){ 
           resid = R.string.japan;		 
		}else if("Jersey".equals(country)){ 
           resid = R.string.jersey;		 
		}else if("Jordan".equals(country)){ 
           resid = R.string.jordan;		 
		}else if("Kazakhstan".equals(country)){ 
           resid = R.string.kazakhstan;		 
		}else if("Kenya".equals(country)){ 
           resid = R.string.kenya;		 
		}else if("Kosovo".equals(country)){ 
           resid = R.string.kosovo;		 
		}else if("Kyrgyzstan".equals(country)){ 
           resid = R.string.kyrgyzstan;		 
		}else if("Laos".equals(country)){ 
           resid = R.string.laos;		 
		}else if("Latvia".equals(country)){ 
           resid = R.string.latvia;		 
		}else if("Lceland".equals(country)){ 
           resid = R.string.lceland;		 
		}else if("Lebanon".equals(country)){ 
           resid = R.string.lebanon;		 
		}else if("Lesotho".equals(country)){ 
           resid = R.string.lesotho;		 
		}else if("Liberia".equals(country)){ 
           resid = R.string.liberia;		 
		}else if("Libya".equals(country)){ 
           resid = R.string.libya;		 
		}else if("Liechtenstein".equals(country)){ 
           resid = R.string.liechtenstein;		 
		}else if("Lithuania".equals(country)){ 
           resid = R.string.lithuania;		 
		}else if("Lndia".equals(country)){ 
           resid = R.string.lndia;		 
		}else if("Lndonesia".equals(country)){ 
           resid = R.string.lndonesia;		 
		}else if("Lran".equals(country)){ 
           resid = R.string.lran;		 
		}else if("Lraq".equals(country)){ 
           resid = R.string.lraq;		 
		}else if("Lreland".equals(country)){ 
           resid = R.string.lreland;		 
		}else if("Lsle Of The Man".equals(country)){ 
           resid = R.string.lsle_of_the_man;		 
		}else if("Lsrael".equals(country)){ 
           resid = R.string.lsrael;		 
		}else if("Italy".equals(country)){ 
           resid = R.string.ltaly;		 
		}else if("Luxembourg".equals(country)){ 
           resid = R.string.luxembourg;		 
		}else if("Lvory Coast".equals(country)){ 
           resid = R.string.lvory_coast;		 
		}else if("Macau".equals(country)){ 
           resid = R.string.macau;		 
		}else if("Macedonia".equals(country)){ 
           resid = R.string.macedonia;		 
		}else if("Madagascar".equals(country)){ 
           resid = R.string.madagascar;		 
		}else if("Malawi".equals(country)){ 
           resid = R.string.malawi;		 
		}else if("Malaysia".equals(country)){ 
           resid = R.string.malaysia;		 
		}else if("Maldives".equals(country)){ 
           resid = R.string.maldives;		 
		}else if("Mali".equals(country)){ 
           resid = R.string.mali;		 
		}else if("Malta".equals(country)){ 
           resid = R.string.malta;		 
		}else if("Martinique".equals(country)){ 
           resid = R.string.martinique;		 
		}else if("Mauritania".equals(country)){ 
           resid = R.string.mauritania;		 
		}else if("Mauritius".equals(country)){ 
           resid = R.string.mauritius;		 
		}else if("Mexico".equals(country)){ 
           resid = R.string.mexico;		 
		}else if("Moldova".equals(country)){ 
           resid = R.string.moldova;		 
		}else if("Mongolia".equals(country)){ 
           resid = R.string.mongolia;		 
		}else if("Montenegro".equals(country)){ 
           resid = R.string.montenegro;		 
		}else if("Montserrat".equals(country)){ 
           resid = R.string.montserrat;		 
		}else if("Morocco".equals(country)){ 
           resid = R.string.morocco;		 
		}else if("Mozambique".equals(country)){ 
           resid = R.string.mozambique;		 
		}else if("Myanmar".equals(country)){ 
           resid = R.string.myanmar;		 
		}else if("N.Antilles".equals(country)){ 
           resid = R.string.n_antilles;		 
		}else if("Namibia".equals(country)){ 
           resid = R.string.namibia;		 
		}else if("Netherlands".equals(country)){ 
           resid = R.string.netherlands;		 
		}else if("New Zeland".equals(country)){ 
           resid = R.string.new_zeland;		 
		}else if("Nicaragua".equals(country)){ 
           resid = R.string.nicaragua;		 
		}else if("Niger".equals(country)){ 
           resid = R.string.niger;		 
		}else if("Nigeria".equals(country)){ 
           resid = R.string.nigeria;		 
		}else if("Niue".equals(country)){ 
           resid = R.string.niue;		 
		}else if("North Korea".equals(country)){ 
           resid = R.string.north_korea;		 
		}else if("Norway".equals(country)){ 
           resid = R.string.norway;		 
		}else if("Oman".equals(country)){ 
           resid = R.string.oman;		 
		}else if("Pakistan".equals(country)){ 
           resid = R.string.pakistan;		 
		}else if("Palestine".equals(country)){ 
           resid = R.string.palestine;		 
		}else if("Panama".equals(country)){ 
           resid = R.string.panama;		 
		}else if("Paraguay".equals(country)){ 
           resid = R.string.paraguay;		 
		}else if("Peru".equals(country)){ 
           resid = R.string.peru;		 
		}else if("Philippines".equals(country)){ 
           resid = R.string.philippines;		 
		}else if("Poland".equals(country)){ 
           resid = R.string.poland;		 
		}else if("Portugal".equals(country)){ 
           resid = R.string.portugal;		 
		}else if("Puerto Rico".equals(country)){ 
           resid = R.string.puerto_rico;		 
		}else if("Qatar".equals(country)){ 
           resid = R.string.qatar;		 
		}else if("Republic Of Congo".equals(country)){ 
           resid = R.string.republic_of_congo;		 
		}else if("Reunion Island".equals(country)){ 
           resid = R.string.reunion_island;		 
		}else if("Romania".equals(country)){ 
           resid = R.string.romania;		 
		}else if("Russia".equals(country)){ 
           resid = R.string.russia;		 
		}else if("Rwanda".equals(country)){ 
           resid = R.string.rwanda;		 
		}else if("San Marino".equals(country)){ 
           resid = R.string.san_marino;		 
		}else if("Saudi Arabia".equals(country)){ 
           resid = R.string.saudi_arabia;		 
		}else if("Senegal".equals(country)){ 
           resid = R.string.senegal;		 
		}else if("Serbia".equals(country)){ 
           resid = R.string.serbia;		 
		}else if("Seychelles".equals(country)){ 
           resid = R.string.seychelles;		 
		}else if("Sierra Leone".equals(country)){ 
           resid = R.string.sierra_leone;		 
		}else if("Singapore".equals(country)){ 
           resid = R.string.singapore;		 
		}else if("Slovakia".equals(country)){ 
           resid = R.string.slovakia;		 
		}else if("Slovenia".equals(country)){ 
           resid = R.string.slovenia;		 
		}else if("Somalia".equals(country)){ 
           resid = R.string.somalia;		 
		}else if("South Africa".equals(country)){ 
           resid = R.string.south_africa;		 
		}else if("South_georgia".equals(country)){ 
           resid = R.string.south_georgia;		 
		}else if("South Korea".equals(country)){ 
           resid = R.string.south_korea;		 
		}else if("Spain".equals(country)){ 
           resid = R.string.spain;		 
		}else if("Sri Lanka".equals(country)){ 
           resid = R.string.sri_lanka;		 
		}else if("St Kitts Nevis".equals(country)){ 
           resid = R.string.st_kitts_nevis;		 
		}else if("St Lucia".equals(country)){ 
           resid = R.string.st_lucia;		 
		}else if("St Vincent".equals(country)){ 
           resid = R.string.st_vincent;		 
		}else if("Sudan".equals(country)){ 
           resid = R.string.sudan;		 
		}else if("Suriname".equals(country)){ 
           resid = R.string.suriname;		 
		}else if("Swaziland".equals(country)){ 
           resid = R.string.swaziland;		 
		}else if("Sweeden".equals(country)){ 
           resid = R.string.sweeden;		 
		}else if("Switzerland".equals(country)){ 
           resid = R.string.switzerland;		 
		}else if("Syria".equals(country)){ 
           resid = R.string.syria;		 
		}else if("Taiwan".equals(country)){ 
           resid = R.string.taiwan;		 
		}else if("Tajikistan".equals(country)){ 
           resid = R.string.tajikistan;		 
		}else if("Tanzania".equals(country)){ 
           resid = R.string.tanzania;		 
		}else if("Thailand".equals(country)){ 
           resid = R.string.thailand;		 
		}else if("The Comoros".equals(country)){ 
           resid = R.string.the_comoros;		 
		}else if("The Gambia".equals(country)){ 
           resid = R.string.the_gambia;		 
		}else if("Tinidad".equals(country)){ 
           resid = R.string.tinidad;		 
		}else if("Togo".equals(country)){ 
           resid = R.string.togo;		 
		}else if("Tonga".equals(country)){ 
           resid = R.string.tonga;		 
		}else if("Tunisia".equals(country)){ 
           resid = R.string.tunisia;		 
		}else if("Turkey".equals(country)){ 
           resid = R.string.turkey;		 
		}else if("Turkmenistan".equals(country)){ 
           resid = R.string.turkmenistan;		 
		}else if("Turks_caicos".equals(country)){ 
           resid = R.string.turks_caicos;		 
		}else if("Tuvalu".equals(country)){ 
           resid = R.string.tuvalu;		 
		}else if("Uganda".equals(country)){ 
           resid = R.string.uganda;		 
		}else if("Ukraine".equals(country)){ 
           resid = R.string.ukraine;		 
		}else if("United Arab E.".equals(country)){ 
           resid = R.string.united_arab_e;		 
		}else if("United Kingdom".equals(country)){ 
           resid = R.string.united_kingdom;		 
		}else if("United States".equals(country)){ 
           resid = R.string.united_states;		 
		}else if("Uruguay".equals(country)){ 
           resid = R.string.uruguay;		 
		}else if("Uzbekistan".equals(country)){ 
           resid = R.string.uzbekistan;		 
		}else if("Vanuatu".equals(country)){ 
           resid = R.string.vanuatu;		 
		}else if("Venezuela".equals(country)){ 
           resid = R.string.venezuela;		 
		}else if("Vietnam".equals(country)){ 
           resid = R.string.vietnam;		 
		}else if("Virgin Islands".equals(country)){ 
           resid = R.string.virgin_lslands;		 
		}else if("Yemen".equals(country)){ 
           resid = R.string.yemen;		 
		}else if("Zambia".equals(country)){ 
           resid = R.string.zambia;		 
		}else if("Zimbabwe".equals(country)){ 
           resid = R.string.zimbabwe;		 
		}
		// Every path assigns a R.string id before reaching this point, either a branch value or
		// the default. The caller never receives 0 and can pass the result straight to a string
		// lookup.
		return resid;
	}

	
	/**
	 * Returns the flag drawable id for a name using the same literal keys as getCountry, in the
	 * same order. A name that getCountry resolves to a country string resolves here to that
	 * country's flag, and a name getCountry rejects gets the default image. The two methods keep
	 * no shared table, so a key added to one and not the other makes them disagree.
	 */
	public static int getBanner(String country){
		// The fallback drawable for any name without a branch, including null and the empty
		// string.
		int resid = R.drawable.global;
		// As in getCountry, equals is called on the literal, so a null argument skips every branch
		// and returns R.drawable.global without throwing.
		if("Aaland".equals(country)){ 
           resid = R.drawable.aaland;		 
		}else if("Afghanistan".equals(country)){ 
           resid = R.drawable.afghanistan;		 
		}else if("African Union".equals(country)){ 
           resid = R.drawable.african_union;		 
		}else if("Albania".equals(country)){ 
           resid = R.drawable.albania;		 
		}else if("Algeria".equals(country)){ 
           resid = R.drawable.algeria;		 
		}else if("Andorra".equals(country)){ 
           resid = R.drawable.andorra;		 
		}else if("Angola".equals(country)){ 
           resid = R.drawable.angola;		 
		}else if("Anguilla".equals(country)){ 
           resid = R.drawable.anguilla;		 
		}else if("Antigua".equals(country)){ 
           resid = R.drawable.antigua;		 
		}else if("Argentina".equals(country)){ 
           resid = R.drawable.argentina;		 
		}else if("Armenia".equals(country)){ 
           resid = R.drawable.armenia;		 
		}else if("Aruba".equals(country)){ 
           resid = R.drawable.aruba;		 
		}else if("Australia".equals(country)){ 
           resid = R.drawable.australia;		 
		}else if("Austria".equals(country)){ 
           resid = R.drawable.austria;		 
		}else if("Azerbaijan".equals(country)){ 
           resid = R.drawable.azerbaijan;		 
		}else if("Bahamas".equals(country)){ 
           resid = R.drawable.bahamas;		 
		}else if("Bahrain".equals(country)){ 
           resid = R.drawable.bahrain;		 
		}else if("Barbados".equals(country)){ 
           resid = R.drawable.barbados;		 
		}else if("Belarus".equals(country)){ 
           resid = R.drawable.belarus;		 
		}else if("Belgium".equals(country)){ 
           resid = R.drawable.belgium;		 
		}else if("Belize".equals(country)){ 
           resid = R.drawable.belize;		 
		}else if("Benin".equals(country)){ 
           resid = R.drawable.benin;		 
		}else if("Bermuda".equals(country)){ 
           resid = R.drawable.bermuda;		 
		}else if("Bhutan".equals(country)){ 
           resid = R.drawable.bhutan;		 
		}else if("Bolivia".equals(country)){ 
           resid = R.drawable.bolivia;		 
		}else if("Bosnia".equals(country)){ 
           resid = R.drawable.bosnia;		 
		}else if("Botswana".equals(country)){ 
           resid = R.drawable.botswana;		 
		}else if("Brazil".equals(country)){ 
           resid = R.drawable.brazil;		 
		}else if("Brunei".equals(country)){ 
           resid = R.drawable.brunei;		 
		}else if("Bulgaria".equals(country)){ 
           resid = R.drawable.bulgaria;		 
		}else if("Burkina Faso".equals(country)){ 
           resid = R.drawable.burkina_faso;		 
		}else if("Burundi".equals(country)){ 
           resid = R.drawable.burundi;		 
		}else if("Cambodia".equals(country)){ 
           resid = R.drawable.cambodia;		 
		}else if("Cameroom".equals(country)){ 
           resid = R.drawable.cameroom;		 
		}else if("Canada".equals(country)){ 
           resid = R.drawable.canada;		 
		}else if("Cape Verde".equals(country)){ 
           resid = R.drawable.cape_verde;		 
		}else if("Cayman Lslands".equals(country)){ 
           resid = R.drawable.cayman_lslands;		 
		}else if("Central African R.".equals(country)){ 
           resid = R.drawable.central_african_r;		 
		}else if("Chad".equals(country)){ 
           resid = R.drawable.chad;		 
		}else if("Chile".equals(country)){ 
           resid = R.drawable.chile;		 
		}else if("China".equals(country)){ 
           resid = R.drawable.china;		 
		}else if("China".equals(country)){ 
           resid = R.drawable.china;		 
		}else if("Columbia".equals(country)){ 
           resid = R.drawable.columbia;		 
		}else if("Congo".equals(country)){ 
           resid = R.drawable.congo;		 
		}else if("Costa_rica".equals(country)){ 
           resid = R.drawable.costa_rica;		 
		}else if("Croatia".equals(country)){ 
           resid = R.drawable.croatia;		 
		}else if("Cuba".equals(country)){ 
           resid = R.drawable.cuba;		 
		}else if("Cyprus".equals(country)){ 
           resid = R.drawable.cyprus;		 
		}else if("Czech Republic".equals(country)){ 
           resid = R.drawable.czech_republic;		 
		}else if("Democratic Republic Of Sao Tome And Principe".equals(country)){ 
           resid = R.drawable.democratic_republic_of_sao_tome_and_principe;		 
		}else if("Denmark".equals(country)){ 
           resid = R.drawable.denmark;		 
		}else if("Djibouti".equals(country)){ 
           resid = R.drawable.djibouti;		 
		}else if("Dominica".equals(country)){ 
           resid = R.drawable.dominica;		 
		}else if("Dominican Rep".equals(country)){ 
           resid = R.drawable.dominican_rep;		 
		}else if("East_timor".equals(country)){ 
           resid = R.drawable.east_timor;		 
		}else if("Ecuador".equals(country)){ 
           resid = R.drawable.ecuador;		 
		}else if("Egypt".equals(country)){ 
           resid = R.drawable.egypt;		 
		}else if("El_salvador".equals(country)){ 
           resid = R.drawable.el_salvador;		 
		}else if("Equatorial Guinea".equals(country)){ 
           resid = R.drawable.equatorial_guinea;		 
		}else if("Eritrea".equals(country)){ 
           resid = R.drawable.eritrea;		 
		}else if("Estonia".equals(country)){ 
           resid = R.drawable.estonia;		 
		}else if("Ethiopia".equals(country)){ 
           resid = R.drawable.ethiopia;		 
		}else if("Falkland Lslands".equals(country)){ 
           resid = R.drawable.falkland_lslands;		 
		}else if("Faroe_lslands".equals(country)){ 
           resid = R.drawable.faroe_lslands;		 
		}else if("Finland".equals(country)){ 
           resid = R.drawable.finland;		 
		}else if("France".equals(country)){ 
           // Returns the same drawable that getNationals stores in the banner field of its
           // index-64 entry, the one appended without a local variable.
           resid = R.drawable.france;		 
		}else if("Gabon".equals(country)){ 
           resid = R.drawable.gabon;		 
		}else if("Gaza".equals(country)){ 
           resid = R.drawable.gaza;		 
		}else if("Georgia".equals(country)){ 
           resid = R.drawable.georgia;		 
		}else if("Germany".equals(country)){ 
           resid = R.drawable.germany;		 
		}else if("Ghana".equals(country)){ 
           resid = R.drawable.ghana;		 
		}else if("Gilbratar".equals(country)){ 
           resid = R.drawable.gilbratar;		 
		}else if("Greece".equals(country)){ 
           resid = R.drawable.greece;		 
		}else if("Greenland".equals(country)){ 
           resid = R.drawable.greenland;		 
		}else if("Grenada".equals(country)){ 
           resid = R.drawable.grenada;		 
		}else if("Guadeloupe".equals(country)){ 
           resid = R.drawable.guadeloupe;		 
		}else if("Guatemala".equals(country)){ 
           resid = R.drawable.guatemala;		 
		}else if("Guernsey".equals(country)){ 
           resid = R.drawable.guernsey;		 
		}else if("Guinea".equals(country)){ 
           resid = R.drawable.guinea;		 
		}else if("Guinea Bissau".equals(country)){ 
           resid = R.drawable.guinea_bissau;		 
		}else if("Guyana".equals(country)){ 
           resid = R.drawable.guyana;		 
		}else if("Haiti".equals(country)){ 
           resid = R.drawable.haiti;		 
		}else if("Honduras".equals(country)){ 
           resid = R.drawable.honduras;		 
		}else if("Hong Kong".equals(country)){ 
           resid = R.drawable.hong_kong;		 
		}else if("Hungary".equals(country)){ 
           resid = R.drawable.hungary;		 
		}else if("Jamaica".equals(country)){ 
           resid = R.drawable.jamaica;		 
		}else if("Japan".equals(country)){ 
           resid = R.drawable.japan;		 
		}else if("Jersey".equals(country)){ 
           resid = R.drawable.jersey;		 
		}else if("Jordan".equals(country)){ 
           resid = R.drawable.jordan;		 
		}else if("Kazakhstan".equals(country)){ 
           resid = R.drawable.kazakhstan;		 
		}else if("Kenya".equals(country)){ 
           resid = R.drawable.kenya;		 
		}else if("Kosovo".equals(country)){ 
           resid = R.drawable.kosovo;		 
		}else if("Kyrgyzstan".equals(country)){ 
           resid = R.drawable.kyrgyzstan;		 
		}else if("Laos".equals(country)){ 
           resid = R.drawable.laos;		 
		}else if("Latvia".equals(country)){ 
           resid = R.drawable.latvia;		 
		}else if("Lceland".equals(country)){ 
           resid = R.drawable.lceland;		 
		}else if("Lebanon".equals(country)){ 
           resid = R.drawable.lebanon;		 
		}else if("Lesotho".equals(country)){ 
           resid = R.drawable.lesotho;		 
		}else if("Liberia".equals(country)){ 
           resid = R.drawable.liberia;		 
		}else if("Libya".equals(country)){ 
           resid = R.drawable.libya;		 
		}else if("Liechtenstein".equals(country)){ 
           resid = R.drawable.liechtenstein;		 
		}else if("Lithuania".equals(country)){ 
           resid = R.drawable.lithuania;		 
		}else if("Lndia".equals(country)){ 
           resid = R.drawable.lndia;		 
		}else if("Lndonesia".equals(country)){ 
           resid = R.drawable.lndonesia;		 
		}else if("Lran".equals(country)){ 
           resid = R.drawable.lran;		 
		}else if("Lraq".equals(country)){ 
           resid = R.drawable.lraq;		 
		}else if("Lreland".equals(country)){ 
           resid = R.drawable.lreland;		 
		}else if("Lsle Of The Man".equals(country)){ 
           resid = R.drawable.lsle_of_the_man;		 
		}else if("Lsrael".equals(country)){ 
           resid = R.drawable.lsrael;		 
		}else if("Italy".equals(country)){ 
           // The input "Italy" selects R.drawable.ltaly. That matches the string getCountry
           // returns for the same key, so the image and the name for this input come from one
           // resource identifier.
           resid = R.drawable.ltaly;		 
		}else if("Luxembourg".equals(country)){ 
           resid = R.drawable.luxembourg;		 
		}else if("Lvory Coast".equals(country)){ 
           resid = R.drawable.lvory_coast;		 
		}else if("Macau".equals(country)){ 
           resid = R.drawable.macau;		 
		}else if("Macedonia".equals(country)){ 
           resid = R.drawable.macedonia;		 
		}else if("Madagascar".equals(country)){ 
           resid = R.drawable.madagascar;		 
		}else if("Malawi".equals(country)){ 
           resid = R.drawable.malawi;		 
		}else if("Malaysia".equals(country)){ 
           resid = R.drawable.malaysia;		 
		}else if("Maldives".equals(country)){ 
           resid = R.drawable.maldives;		 
		}else if("Mali".equals(country)){ 
           resid = R.drawable.mali;		 
		}else if("Malta".equals(country)){ 
           resid = R.drawable.malta;		 
		}else if("Martinique".equals(country)){ 
           resid = R.drawable.martinique;		 
		}else if("Mauritania".equals(country)){ 
           resid = R.drawable.mauritania;		 
		}else if("Mauritius".equals(country)){ 
           resid = R.drawable.mauritius;		 
		}else if("Mexico".equals(country)){ 
           resid = R.drawable.mexico;		 
		}else if("Moldova".equals(country)){ 
           resid = R.drawable.moldova;		 
		}else if("Mongolia".equals(country)){ 
           resid = R.drawable.mongolia;		 
		}else if("Montenegro".equals(country)){ 
           resid = R.drawable.montenegro;		 
		}else if("Montserrat".equals(country)){ 
           resid = R.drawable.montserrat;		 
		}else if("Morocco".equals(country)){ 
           resid = R.drawable.morocco;		 
		}else if("Mozambique".equals(country)){ 
           resid = R.drawable.mozambique;		 
		}else if("Myanmar".equals(country)){ 
           resid = R.drawable.myanmar;		 
		}else if("N.Antilles".equals(country)){ 
           // The dot is part of the key here as well. Only "N.Antilles" matches, and any other
           // spelling returns R.drawable.global.
           resid = R.drawable.n_antilles;		 
		}else if("Namibia".equals(country)){ 
           resid = R.drawable.namibia;		 
		}else if("Netherlands".equals(country)){ 
           resid = R.drawable.netherlands;		 
		}else if("New Zeland".equals(country)){ 
           resid = R.drawable.new_zeland;		 
		}else if("Nicaragua".equals(country)){ 
           resid = R.drawable.nicaragua;		 
		}else if("Niger".equals(country)){ 
           resid = R.drawable.niger;		 
		}else if("Nigeria".equals(country)){ 
           resid = R.drawable.nigeria;		 
		}else if("Niue".equals(country)){ 
           resid = R.drawable.niue;		 
		}else if("North Korea".equals(country)){ 
           resid = R.drawable.north_korea;		 
		}else if("Norway".equals(country)){ 
           resid = R.drawable.norway;		 
		}else if("Oman".equals(country)){ 
           resid = R.drawable.oman;		 
		}else if("Pakistan".equals(country)){ 
           resid = R.drawable.pakistan;		 
		}else if("Palestine".equals(country)){ 
           resid = R.drawable.palestine;		 
		}else if("Panama".equals(country)){ 
           resid = R.drawable.panama;		 
		}else if("Paraguay".equals(country)){ 
           resid = R.drawable.paraguay;		 
		}else if("Peru".equals(country)){ 
           resid = R.drawable.peru;		 
		}else if("Philippines".equals(country)){ 
           resid = R.drawable.philippines;		 
		}else if("Poland".equals(country)){ 
           resid = R.drawable.poland;		 
		}else if("Portugal".equals(country)){ 
           resid = R.drawable.portugal;		 
		}else if("Puerto Rico".equals(country)){ 
           resid = R.drawable.puerto_rico;		 
		}else if("Qatar".equals(country)){ 
           resid = R.drawable.qatar;		 
		}else if("Republic Of Congo".equals(country)){ 
           resid = R.drawable.republic_of_congo;		 
		}else if("Reunion Island".equals(country)){ 
           resid = R.drawable.reunion_island;		 
		}else if("Romania".equals(country)){ 
           resid = R.drawable.romania;		 
		}else if("Russia".equals(country)){ 
           resid = R.drawable.russia;		 
		}else if("Rwanda".equals(country)){ 
           resid = R.drawable.rwanda;		 
		}else if("San Marino".equals(country)){ 
           resid = R.drawable.san_marino;		 
		}else if("Saudi Arabia".equals(country)){ 
           resid = R.drawable.saudi_arabia;		 
		}else if("Senegal".equals(country)){ 
           resid = R.drawable.senegal;		 
		}else if("Serbia".equals(country)){ 
           resid = R.drawable.serbia;		 
		}else if("Seychelles".equals(country)){ 
           resid = R.drawable.seychelles;		 
		}else if("Sierra Leone".equals(country)){ 
           resid = R.drawable.sierra_leone;		 
		}else if("Singapore".equals(country)){ 
           resid = R.drawable.singapore;		 
		}else if("Slovakia".equals(country)){ 
           resid = R.drawable.slovakia;		 
		}else if("Slovenia".equals(country)){ 
           resid = R.drawable.slovenia;		 
		}else if("Somalia".equals(country)){ 
           resid = R.drawable.somalia;		 
		}else if("South Africa".equals(country)){ 
           resid = R.drawable.south_africa;		 
		}else if("South_georgia".equals(country)){ 
           resid = R.drawable.south_georgia;		 
		}else if("South Korea".equals(country)){ 
           resid = R.drawable.south_korea;		 
		}else if("Spain".equals(country)){ 
           resid = R.drawable.spain;		 
		}else if("Sri Lanka".equals(country)){ 
           resid = R.drawable.sri_lanka;		 
		}else if("St Kitts Nevis".equals(country)){ 
           resid = R.drawable.st_kitts_nevis;		 
		}else if("St Lucia".equals(country)){ 
           resid = R.drawable.st_lucia;		 
		}else if("St Vincent".equals(country)){ 
           resid = R.drawable.st_vincent;		 
		}else if("Sudan".equals(country)){ 
           resid = R.drawable.sudan;		 
		}else if("Suriname".equals(country)){ 
           resid = R.drawable.suriname;		 
		}else if("Swaziland".equals(country)){ 
           resid = R.drawable.swaziland;		 
		}else if("Sweeden".equals(country)){ 
           resid = R.drawable.sweeden;		 
		}else if("Switzerland".equals(country)){ 
           resid = R.drawable.switzerland;		 
		}else if("Syria".equals(country)){ 
           resid = R.drawable.syria;		 
		}else if("Taiwan".equals(country)){ 
           resid = R.drawable.taiwan;		 
		}else if("Tajikistan".equals(country)){ 
           resid = R.drawable.tajikistan;		 
		}else if("Tanzania".equals(country)){ 
           resid = R.drawable.tanzania;		 
		}else if("Thailand".equals(country)){ 
           resid = R.drawable.thailand;		 
		}else if("The Comoros".equals(country)){ 
           resid = R.drawable.the_comoros;		 
		}else if("The Gambia".equals(country)){ 
           resid = R.drawable.the_gambia;		 
		}else if("Tinidad".equals(country)){ 
           resid = R.drawable.tinidad;		 
		}else if("Togo".equals(country)){ 
           resid = R.drawable.togo;		 
		}else if("Tonga".equals(country)){ 
           resid = R.drawable.tonga;		 
		}else if("Tunisia".equals(country)){ 
           resid = R.drawable.tunisia;		 
		}else if("Turkey".equals(country)){ 
           resid = R.drawable.turkey;		 
		}else if("Turkmenistan".equals(country)){ 
           resid = R.drawable.turkmenistan;		 
		}else if("Turks_caicos".equals(country)){ 
           resid = R.drawable.turks_caicos;		 
		}else if("Tuvalu".equals(country)){ 
           resid = R.drawable.tuvalu;		 
		}else if("Uganda".equals(country)){ 
           resid = R.drawable.uganda;		 
		}else if("Ukraine".equals(country)){ 
           resid = R.drawable.ukraine;		 
		}else if("United Arab E.".equals(country)){ 
           resid = R.drawable.united_arab_e;		 
		}else if("United Kingdom".equals(country)){ 
           resid = R.drawable.united_kingdom;		 
		}else if("United States".equals(country)){ 
           resid = R.drawable.united_states;		 
		}else if("Uruguay".equals(country)){ 
           resid = R.drawable.uruguay;		 
		}else if("Uzbekistan".equals(country)){ 
           resid = R.drawable.uzbekistan;		 
		}else if("Vanuatu".equals(country)){ 
           resid = R.drawable.vanuatu;		 
		}else if("Venezuela".equals(country)){ 
           resid = R.drawable.venezuela;		 
		}else if("Vietnam".equals(country)){ 
           resid = R.drawable.vietnam;		 
		}else if("Virgin Islands".equals(country)){ 
           // The key "Virgin Islands" selects R.drawable.virgin_lslands, the same identifier
           // getCountry uses for its string. Both lookups agree for this input.
           resid = R.drawable.virgin_lslands;		 
		}else if("Yemen".equals(country)){ 
           resid = R.drawable.yemen;		 
		}else if("Zambia".equals(country)){ 
           resid = R.drawable.zambia;		 
		}else if("Zimbabwe".equals(country)){ 
           resid = R.drawable.zimbabwe;		 
		}
		// Every path assigns an R.drawable id before reaching this point, so the caller can pass
		// the result straight to an image view without a check for 0.
		return resid;
	}
	

}
