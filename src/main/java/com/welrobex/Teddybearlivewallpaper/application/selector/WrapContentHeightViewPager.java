package com.welrobex.Teddybearlivewallpaper.application.selector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager as tall as the page it was last asked to measure (the current page at first).
 */
public class WrapContentHeightViewPager extends ViewPager {
    private int measuredPosition = -1;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void measurePage(int position) {
        measuredPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass creates the pages and gives the pager its width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = findPage(measuredPosition < 0 ? getCurrentItem() : measuredPosition);
        if (page != null) {
            int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            page.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Laid-out pages stand one page width (plus margin) apart, the page at position starting at
     * position times that step. Before the first layout every page is at 0, and the first child is
     * the current page, which the pager adds first.
     */
    private View findPage(int position) {
        if (getChildCount() == 0) {
            return null;
        }
        int step = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        int left = getPaddingLeft() + position * step;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor && child.getLeft() == left) {
                return child;
            }
        }
        return getChildAt(0);
    }
}
