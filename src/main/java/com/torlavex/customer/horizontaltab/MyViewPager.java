/*
 * A ViewPager whose swiping can be turned off with setSwiped; swiping is on by default.
 */
package com.torlavex.customer.horizontaltab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private boolean mSwiped = true;
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
        this(context, null);
    }
	
	public void setSwiped(boolean swiped) {
		this.mSwiped = swiped;
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { 
    	// When swiping is off, returning false lets touches reach the child views instead of the
    	// pager.
    	return (mSwiped ? super.onInterceptTouchEvent(ev) : false); 
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) { 
    	// When swiping is off, returning true consumes the touch so the pager never scrolls.
    	return (mSwiped ? super.onTouchEvent(event) : true); 
    }
}
