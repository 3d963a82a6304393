package com.fenvino.utils;

/**
 * One entry of a {@link QuickAction} menu: the id reported back on a tap and the text shown.
 */
public class ActionItem {

	/**
	 * Reported to the listener together with the item's position.
	 */
	private int actionId;

	private String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
