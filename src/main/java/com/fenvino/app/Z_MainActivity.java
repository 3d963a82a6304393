package com.fenvino.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvino.fragment.A_NearbyFragment;
import com.fenvino.fragment.B_DiscoverFragment;
import com.fenvino.fragment.C_MessageFragment;
import com.fenvino.fragment.D_ContactFrament;
import com.fenvino.fragment.E_MyFrament;
import com.fenvino.immessage.IMClient;
import com.fenvino.immessage.JPushReceiver;
import com.fenvino.modelimpl.LoginModel;
import com.fenvino.utils.ConstantTools;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.PositionUtil;

/**
 * Main screen: hosts the five tabs (nearby, discover, message, contact, me). Splash auto-login,
 * login, registration and the language rebuild all end here, so it also connects the IM client,
 * starts location when the setting is on and sets the push alias to the user's id.
 */
public class Z_MainActivity extends BaseFragmentActivity {

	private static final String TAG_PREFIX = "tab";

	/**
	 * Tab i in main_tab_bottom shows fragments[i]. The tab bar's children must be TextViews in
	 * this same order.
	 */
	private Fragment[] fragments = new Fragment[5];
	private ViewGroup main_tab_bottom;
	/**
	 * -1 means no tab is shown yet, so the first selectTab has nothing to hide.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		initFragments();
		initTabs();
		// E4 sets initItem before the language rebuild so the screen comes back on "me"; it is used
		// once.
		int item = GlobalTools.initItem;
		GlobalTools.initItem = 0;
		selectTab(item);
		initServices();
	}

	/**
	 * All five fragments are added once and then only shown or hidden, so each keeps its state and
	 * its receivers. After a restore the fragment manager already holds them.
	 */
	private void initFragments() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// Looking fragments up by tag reuses the restored ones instead of adding duplicates.
			fragments[i] = fm.findFragmentByTag(TAG_PREFIX + i);
			if (fragments[i] == null) {
				fragments[i] = newFragment(i);
				ft.add(R.id.main_content, fragments[i], TAG_PREFIX + i);
			}
			// Restored fragments are hidden too, so only selectTab decides which one is visible.
			ft.hide(fragments[i]);
		}
		ft.commit();
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 0:
			return new A_NearbyFragment();
		case 1:
			return new B_DiscoverFragment();
		case 2:
			return new C_MessageFragment();
		case 3:
			return new D_ContactFrament();
		// Index 4, and any other index, gets the "me" fragment.
		default:
			return new E_MyFrament();
		}
	}

	private void initTabs() {
		main_tab_bottom = (ViewGroup) findViewById(R.id.main_tab_bottom);
		for (int i = 0; i < main_tab_bottom.getChildCount(); i++) {
			final int index = i;
			main_tab_bottom.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
	}

	private void selectTab(int index) {
		// An index out of range, from initItem or an extra tab view, falls back to the nearby tab.
		if (index < 0 || index >= fragments.length) {
			index = 0;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Only the previously shown fragment is hidden; the rest stay hidden from initFragments.
		if (current >= 0) {
			ft.hide(fragments[current]);
		}
		ft.show(fragments[index]);
		ft.commit();
		current = index;
		for (int i = 0; i < main_tab_bottom.getChildCount(); i++) {
			TextView tab = (TextView) main_tab_bottom.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(getResources().getColor(i == index ? R.color.reg_select : R.color.text_gray));
		}
	}

	/**
	 * Start-up work no other screen does: IM connection, location when enabled (absent setting
	 * counts as on) and the push alias, which logout resets to "00000000".
	 */
	private void initServices() {
		// The application context keeps these long-lived services from holding this activity.
		IMClient.getInstance().connect(getApplicationContext());
		if (ConstantTools.getAcaCheConfig(this, "position_setting")) {
			PositionUtil.start(getApplicationContext());
		}
		JPushReceiver.setJPushAlias(getApplicationContext(), LoginModel.getCurrentUid(this));
	}
}
