/*
 * onMeasure walks the visible children once and wraps to a new row when the next child's width,
 * margins included, would overflow the width left after padding. It adds the row heights and the
 * widest row into the wanted size. onLayout walks the children again with the same wrap rule
 * against the width it was actually given, shifts each row by gravity and places the children from
 * left to right. It uses the measured sizes that onMeasure stored.
 */
package com.q2.app.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row when the next child would not
 * fit in the width left. Each row is as tall as its tallest child, margins included. The
 * horizontal part of android:gravity places each row: start (the default), center_horizontal or
 * end. Children marked GONE take no space.
 */
public class FlowLayout extends ViewGroup {

	private int gravity = Gravity.START;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Only android:gravity is read, and when it is absent START stays. The finally returns the
		// TypedArray to its pool even if reading it fails.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.gravity}, defStyleAttr, 0);
		try {
			gravity = a.getInt(0, Gravity.START);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit everything goes on one row.
		int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int rowWidth = 0;
		int rowHeight = 0;
		int widestRow = 0;
		int totalHeight = 0;
		int childState = 0;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against the whole parent spec with no space marked as used,
			// so it may be offered the full width. Wrapping is decided afterwards from the
			// measured size.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			// rowWidth > 0 puts a child wider than the limit on a row of its own rather than
			// leaving an empty row first. For example, with a limit of 300 and widths 120, 120 and
			// 100, the sum 240 + 100 exceeds 300, so the third child starts row two and the widest
			// row is 240.
			if (rowWidth > 0 && rowWidth + childWidth > maxRowWidth) {
				widestRow = Math.max(widestRow, rowWidth);
				totalHeight += rowHeight;
				rowWidth = 0;
				rowHeight = 0;
			}
			rowWidth += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
			childState = combineMeasuredStates(childState, child.getMeasuredState());
		}
		// This closes the last open row. With no visible children both values stay 0, so only
		// padding counts.
		widestRow = Math.max(widestRow, rowWidth);
		totalHeight += rowHeight;

		int width = widestRow + getPaddingLeft() + getPaddingRight();
		int height = totalHeight + getPaddingTop() + getPaddingBottom();
		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());

		// getMeasuredState holds the height flag shifted down, so it is shifted back up here.
		// resolveSizeAndState then fits the size to the spec and adds the too-small flag.
		setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, childState),
				resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
		// Absolute gravity turns START and END into LEFT or RIGHT for the layout direction. Any
		// value other than center or right starts the row at the left.
		int horizontalGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
				& Gravity.HORIZONTAL_GRAVITY_MASK;

		int top = getPaddingTop();
		int rowStart = 0;
		int count = getChildCount();
		while (rowStart < count) {
			// Collect one row: the children that fit in the content width.
			int rowWidth = 0;
			int rowHeight = 0;
			int rowEnd = rowStart;
			while (rowEnd < count) {
				View child = getChildAt(rowEnd);
				if (child.getVisibility() != GONE) {
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
					if (rowWidth > 0 && rowWidth + childWidth > contentWidth) {
						break;
					}
					rowWidth += childWidth;
					rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
				}
				// GONE children still advance rowEnd, so they fall inside a row's range but are
				// skipped when it is placed.
				rowEnd++;
			}

			int left = getPaddingLeft();
			if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
				// The free space is split evenly: with a content width of 300 and a row of 240,
				// the row starts 30 past the padding. Math.max pins a row wider than the content
				// to the left edge.
				left += Math.max(0, (contentWidth - rowWidth) / 2);
			} else if (horizontalGravity == Gravity.RIGHT) {
				left += Math.max(0, contentWidth - rowWidth);
			}

			for (int i = rowStart; i < rowEnd; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int childLeft = left + lp.leftMargin;
				int childTop = top + lp.topMargin;
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
						childTop + child.getMeasuredHeight());
				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}

			top += rowHeight;
			rowStart = rowEnd;
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof MarginLayoutParams) {
			// This keeps the margins of MarginLayoutParams. Any other params get zero margins.
			return new LayoutParams((MarginLayoutParams) p);
		}
		return new LayoutParams(p);
	}

	/**
	 * Width, height and margins of a child of a FlowLayout.
	 */
	public static class LayoutParams extends MarginLayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}
	}
}
