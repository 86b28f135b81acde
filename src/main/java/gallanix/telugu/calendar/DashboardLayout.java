/*
 * Arranges its visible children in an evenly spaced grid of equal cells. onMeasure finds the
 * largest child size, keeps it in cellWidth and cellHeight, and measures every child to exactly
 * that size. onLayout reads those fields, tries increasing column counts to find the one where
 * horizontal and vertical gaps are closest, and then places the children row by row. onLayout
 * therefore depends on onMeasure having run first.
 */
package gallanix.telugu.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DashboardLayout extends ViewGroup {
  /**
   * Largest child width and height from the last onMeasure; onLayout uses them to score the column
   * counts.
   */
  private int cellWidth = 0, cellHeight = 0;

  public DashboardLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public DashboardLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DashboardLayout(Context context) {
    super(context, null);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int desiredWidth = r - l;
    int desiredHeight = b - t;

    int childCount = getChildCount();
    int visibleCount = 0;
    // Children marked GONE are skipped and take no cell.
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        visibleCount++;
      }
    }

    if (visibleCount == 0) {
      return;
    }

    // Worked example with a 1000x1000 area, 200x200 cells and 8 children. Column counts 1, 2, 3
    // and 4 score 466, 160, 0 and 160, so the loop stops at 4 and steps back to 3 columns with 100
    // px gaps.
    int cols = 1, rows;
    int bestSpaceDiff = Integer.MAX_VALUE;
    int leftoverHorizontalSpace;
    int leftoverVerticalSpace;
    // Make sure we always compute at least one iteration of the loop
    while (true) {
      // Ceiling division: 8 children in 3 columns give 7/3+1 = 3 rows.
      rows = (visibleCount - 1) / cols + 1;
      int horizontalSpaceDiff = desiredWidth - (cellWidth * cols);
      int verticalSpaceDiff = desiredHeight - cellHeight * rows;
      // The spare space is split over cols+1 gaps, one at each edge and one between each pair of
      // columns; the result is negative when the cells overflow.
      leftoverHorizontalSpace = horizontalSpaceDiff / (cols + 1);
      leftoverVerticalSpace = verticalSpaceDiff / (rows + 1);

      int spaceDiff = Math.abs(leftoverVerticalSpace - leftoverHorizontalSpace);
      // penalize solutions where all items don't fit
      if (rows * cols != visibleCount) {
        spaceDiff *= 10;
      }
      // The first column count that does not beat the previous one ends the search, and the
      // previous count is restored and recomputed.
      if (spaceDiff >= bestSpaceDiff) {
        // We've found the best match
        cols--;
        rows = (visibleCount - 1) / cols + 1;
        horizontalSpaceDiff = desiredWidth - (cellWidth * cols);
        verticalSpaceDiff = desiredHeight - (cellHeight * rows);
        leftoverHorizontalSpace = horizontalSpaceDiff / (cols + 1);
        leftoverVerticalSpace = verticalSpaceDiff / (rows + 1);
        break;
      }
      bestSpaceDiff = spaceDiff;
      // With one row, adding columns only leaves cells empty, so the search stops here.
      if (rows == 1) {
        break;
      }
      cols++;
    }

    // Negative gaps mean the cells don't fit; they are clamped to zero, and the cells shrink below
    // instead.
    leftoverHorizontalSpace = Math.max(0, leftoverHorizontalSpace);
    leftoverVerticalSpace = Math.max(0, leftoverVerticalSpace);

    int widthForCells = desiredWidth - (leftoverHorizontalSpace * (cols + 1));
    int heightForCells = desiredHeight - (leftoverVerticalSpace * (rows + 1));

    // Local values shadow the fields: cells expand to fill what the gaps leave, e.g. (1000 -
    // 4*100) / 3 = 200.
    int cellWidth = widthForCells / cols;
    int cellHeight = heightForCells / rows;

    int index = 0;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        // Row-major order: index 4 with 3 columns lands at row 1, column 1.
        int row = index / cols;
        int col = index % cols;

        int left = (leftoverHorizontalSpace * (col + 1)) + (cellWidth * col);
        int right = left + cellWidth;
        int top = (leftoverVerticalSpace * (row + 1)) + (cellHeight * row);
        int bottom = top + cellHeight;

        // With no gap, the last column and row extend to the edge to absorb the remainder of
        // integer division.
        if (leftoverHorizontalSpace == 0 && col == (cols - 1)) {
          right = desiredWidth;
        }
        if (leftoverVerticalSpace == 0 && row == (rows - 1)) {
          bottom = desiredHeight;
        }

        // Position the child
        child.layout(left, top, right, bottom);

        index++;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    cellWidth = 0;
    cellHeight = 0;

    int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    // Both bounds use the width size, so a child's first measured height is capped by the
    // available width.
    int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
    int heightSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);

    int childCount = getChildCount();
    // Find the max cell size (max width + max height)
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == View.GONE) {
        continue;
      }
      child.measure(widthSpec, heightSpec);
      cellWidth = Math.max(cellWidth, child.getMeasuredWidth());
      cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
    }

    // Second pass forces every visible child to the common cell size so all cells match.
    widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
    heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
    // Measure all of the children using the cell dimensions
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == View.GONE) {
        continue;
      }
      child.measure(widthSpec, heightSpec);
    }

    // Reports one cell's size resolved against the parent's spec; an EXACTLY spec makes the
    // parent's size win.
    setMeasuredDimension(
        resolveSize(cellWidth, widthMeasureSpec),
        resolveSize(cellHeight, heightMeasureSpec));
  }
}
