package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * Questions were added to or removed from a list.
 */
public interface ListChangeListener {
	/**
	 * QaUIListenerRelay passes the ids of newly followed questions here; removals go to
	 * onItemsRemoved.
	 */
	void onItemsAdded(List<String> items);

	void onItemsRemoved(List<String> items);
}
