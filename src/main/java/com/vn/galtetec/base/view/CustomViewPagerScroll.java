/*
 * ViewPager whose swiping can be switched off as a whole through bStatusScrollEnable. It can also
 * leave horizontal drags to certain child views. Once setViewFlowComponent registers a list of
 * views, move events whose raw screen point lies inside any of them are not intercepted, so that
 * view handles the drag. A positive child id takes priority: interception by ancestors is
 * disallowed for the view with that id, and ViewPager's own decision still applies.
 */
package com.vn.galtetec.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CustomViewPagerScroll extends ViewPager {
    public boolean mIsCheckControl = false;
    /**
     * When false, both touch methods return false, so the pager neither swipes nor steals touches.
     */
    public boolean bStatusScrollEnable = true;
    /**
     * -1 means unset; only ids above 0 switch on the child-pager branch.
     */
    private int childId = -1;

    public CustomViewPagerScroll(Context context) {
        super(context);
    }

    public CustomViewPagerScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int viewX;
    private int viewY;
    private int[] location;
    private int viewWidth;
    private int viewHeight;
    private ArrayList<View> mView;

    /**
     * mIsCheckControl becomes true only here, together with allocating location, so
     * isPointInsideView never runs with a null location.
     */
    public void setViewFlowComponent(ArrayList<View> viewflow) {
        mView = viewflow;
        location = new int[2];
        mIsCheckControl = true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.bStatusScrollEnable ? super.onTouchEvent(event) : false;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (this.bStatusScrollEnable) {
            if (this.mIsCheckControl == true) {
                // Asks the view with childId to stop its ancestors from intercepting, then still
                // defers to ViewPager's normal interception.
                if (this.childId > 0) {
                    ViewPager viewPagerParent = (ViewPager) this.findViewById(childId);
                    if (viewPagerParent != null)
                        viewPagerParent.requestDisallowInterceptTouchEvent(true);
                    ret = super.onInterceptTouchEvent(ev);
                } else {
                    // moves over a registered view are left to that view
                    if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                        // Raw coordinates are used because they are in the same screen space as
                        // getLocationOnScreen.
                        if (!isPointInsideView(ev.getRawX(), ev.getRawY()))
                            ret = super.onInterceptTouchEvent(ev);
                    } else
                        ret = super.onInterceptTouchEvent(ev);
                }

            } else {
                ret = super.onInterceptTouchEvent(ev);
            }
        }
        return ret;
    }

    /**
     * Returns true at the first registered view containing the point. It returns false when none
     * does, or when the list is null or empty.
     */
    private boolean isPointInsideView(float x, float y) {
        boolean result = false;
        if (mView != null && mView.size() > 0) {
            result = true;
            for (int i = 0; i < mView.size(); i++) {
                viewWidth = mView.get(i).getWidth();
                viewHeight = mView.get(i).getHeight();
                mView.get(i).getLocationOnScreen(location);
                viewX = location[0];
                viewY = location[1];
                // Bounds are strict on every edge. For a view at (100, 200) sized 50 by 40, the
                // point (120, 220) is inside, but (100, 220) and (150, 220) are not.
                if ((x > viewX && x < (viewX + viewWidth))
                        && (y > viewY && y < (viewY + viewHeight))) {
                    result = true;
                    break;
                } else
                    result = false;
            }

        }
        return result;
    }

    public void setChildId(int id) {
        childId = id;
    }

}
