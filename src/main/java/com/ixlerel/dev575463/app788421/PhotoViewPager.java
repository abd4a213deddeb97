/*
 * A ViewPager with one public pageState slot; the (Context, AttributeSet) constructor is the one
 * layout inflation calls.
 */
package com.ixlerel.dev575463.app788421;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery screens' pager, inflated from photo_main.
 */
public class PhotoViewPager extends ViewPager {

	/**
	 * State of the shown page alone: the gallery screens clear it whenever a page is selected.
	 */
	public Object pageState;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
