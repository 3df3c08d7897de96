package com.renvotec.view.wheelview;

/**
 * The items of a WheelView.
 */
public interface WheelAdapter {
	/** number of items */
	int getItemsCount();

	/** the text of an item, or null for an index out of range */
	String getItem(int index);

	/** the widest item's length in characters */
	int getMaximumLength();
}
