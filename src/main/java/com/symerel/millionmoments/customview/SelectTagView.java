/*
 * Horizontal strip of selectable tags, one for each book after the first one that AppDatabase
 * returns. loadTags builds the tag items and a parallel selection array and computes the strip
 * width; layoutTags then positions the items, and select reloads the tags before pre-selecting
 * one. Drag and fling gestures move a scroll offset that TagItem holds statically, so every
 * instance shares it; the constructor and release reset it. Tapping a tag toggles its selection,
 * with at most eight tags selected, and getSelection returns the selected indices as a BitSet.
 */
package com.symerel.millionmoments.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.Toasts;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.view.CustomView;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class SelectTagView extends CustomView implements GestureDetector.OnGestureListener {
  /**
   * -1 means no tag is excluded. Any other value leaves indices from activeIndex upward out of
   * getSelection and stops the tag at activeIndex from being selected by tapping.
   */
  private int activeIndex = -1;

  /**
   * Full strip width in pixels; onScroll and onFling use it as the scroll limit.
   */
  int contentWidth;

  private int defaultHeight;

  boolean flinging;

  private PageMarker listener;

  Scroller scroller;

  /**
   * The scroll offset when the current gesture started; drag deltas are added to it.
   */
  int scrollStart;

  private boolean[] selected;

  private TagItem[] tagViews;

  private String addLabel;

  public SelectTagView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The offset is static in TagItem, so a new strip starts unscrolled.
    TagItem.setScrollOffset(0);
    addLabel = ScApp.getAppContext().getString(R.string.add_tag_label);
    GestureDetector gestureDetector = new GestureDetector(this);
    setOnTouchListener(new SwipeTouchListener(this, gestureDetector));
  }

  public final void select(int tag) {
    loadTags();
    BitSet selection = new BitSet();
    // -1 means nothing is pre-selected. Other negative tags make BitSet.set throw, and tags at or
    // beyond the tag count have no effect because the loop below reads only valid indices.
    if (tag != -1) {
      selection.set(tag); // pre-select the tag
    }

    for (int i = 0; i < selected.length; i++) {
      selected[i] = selection.get(i); // pass selection into safe boolean array
    }
  }

  public final void loadTags() {
    activeIndex = -1;
    // Load tag titles
    ArrayList<Book> books = new AppDatabase().getAllBooks();
    // Book 0 gets no tag, so tag i shows book i + 1. An empty book list would give a negative
    // array size.
    tagViews = new TagItem[books.size() - 1];
    selected = new boolean[books.size() - 1];
    for (int i = 0; i < tagViews.length; i++) {
      tagViews[i] = new TagItem(density);
      tagViews[i].applyTint(i);
      Book book = books.get(i + 1);
      tagViews[i].setText(book.name);
    }

    float tagWidth = scale(78);
    float tagSpace = scale(0);
    float margin = scale(0);
    // For example, five tags at density 2 give 5 × 156 = 780 pixels, since the spacing and margin
    // are zero.
    contentWidth = (int) (tagWidth * tagViews.length + margin * 2 + Math.max(0,
        tagSpace * (tagViews.length - 1)));

    // Given in dp; onMeasure scales it for wrap-content heights.
    defaultHeight = 91;
  }

  public final void layoutTags() {
    // Must run after loadTags, which creates the items that this loop positions.
    TagItem.loadBitmaps();
    int xPos = (int) scale(0);
    int y = (int) scale(30);
    int tagWidth = (int) scale(78);
    int tagHeight = (int) scale(40);
    int tagSpace = (int) scale(0);
    for (TagItem item : tagViews) {
      if (item != null) {
        // Tags sit edge to edge from x 0 at y 30 dp, each 78 × 40 dp.
        item.setRect(xPos, y, tagWidth, tagHeight);
        xPos += tagWidth + tagSpace;
        item.setNormal();
      }
    }
  }

  public final void release() {
    TagItem.recycleBitmaps();
    TagItem.setScrollOffset(0);
    // While tagViews is null, onDraw draws nothing and onSingleTapUp returns false, until loadTags
    // runs again.
    tagViews = null;
  }

  public final BitSet getSelection() {
    ArrayList<Integer> v = new ArrayList<Integer>();
    // For example, selected {false, true, false, true} with activeIndex -1 gives bits 1 and 3;
    // with activeIndex 2 it gives only bit 1.
    int length = (activeIndex == -1 ? tagViews.length : activeIndex);
    for (int i = 0; i < length; i++) {
      if (selected[i]) {
        v.add(i);
      }
    }
    int[] selection = new int[v.size()];
    for (int i = 0; i < v.size(); i++) {
      selection[i] = v.get(i);
    }
    BitSet bits = new BitSet();
    for (int i : selection) {
      bits.set(i);
    }
    return bits;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Recording the offset lets onScroll measure the drag from where this gesture began.
    scrollStart = TagItem.getScrollOffset();
    if (flinging) {
      flinging = false;
    }
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (tagViews == null) {
      return; // Tag views are not initialized yet
    }

    List<TagItem> selectedTags = new ArrayList<TagItem>();
    for (int i = 0; i < tagViews.length; i++) {
      if (tagViews[i] == null) {
        continue; // Tag views are not initialized yet
      }
      if (selected[i]) {
        // Selected and unselected tags go through different draw methods, each with the tag's own
        // colour filter.
        selectedTags.add(tagViews[i]);
        tagViews[i].drawSelected(canvas, tagViews[i].getColorFilter());
      } else {
        tagViews[i].drawTag(canvas, tagViews[i].getColorFilter());
      }
    }
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    scroller = new Scroller(App.getAppContext());
    scrollStart = TagItem.getScrollOffset();
    // The fling starts mirrored against the content width; TagStripFlingRunnable works from that value.
    int startX = (int) (contentWidth - (scrollStart + e2.getX()));
    // Scroller.fling keeps x between 0 and contentWidth, with y fixed at 0. For example,
    // contentWidth 780, offset 100 and e2 at x 200 give startX 480.
    scroller.fling(startX, 0, (int) velocityX, 0, 0, contentWidth, 0, 0);
    flinging = true;
    post(new TagStripFlingRunnable(this, startX));
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int w = MeasureSpec.getSize(widthMeasureSpec);
    int h = MeasureSpec.getSize(heightMeasureSpec);
    ViewGroup.LayoutParams lp = getLayoutParams();
    // Wrap-content uses defaultHeight in dp, scaled; an explicit height comes in pixels already.
    if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
      h = (int) scale(defaultHeight);
    }
    setMeasuredDimension(w, h);
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    int windowWidth = getWidth();
    // If the content is narrower than the view, maxOffset is negative, and the zero clamp below
    // takes over.
    int maxOffset = contentWidth - windowWidth;
    int delta = (int) (e1.getX() - e2.getX());
    // For example, a start offset of 100 and a drag from x 300 to x 250 give a delta of 50 and an
    // offset of 150.
    int newOffset = scrollStart + delta;
    if (newOffset > maxOffset) {
      newOffset = maxOffset;
    }
    if (newOffset < 0) {
      newOffset = 0;
    }
    TagItem.setScrollOffset(newOffset);
    invalidate();
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    if (tagViews == null) {
      return false;
    } else {
      // See if user touched a tag
      int x = (int) e.getX();
      int y = (int) e.getY();
      Integer tag = null;
      // The first tag whose rect contains the point wins; a tap between tags leaves tag null and
      // changes nothing.
      for (int i = 0; i < tagViews.length; i++) {
        if (tagViews[i].contains(x, y)) {
          tag = i;
          break;
        }
      }
      if (tag != null) {
        // Switch the state of the selected tag
        if (selected[tag]) {
          // Deselecting needs no check against the limit.
          selected[tag] = false;
        } else if (tag != activeIndex) {
          // Make sure at most 8 tags are selected
          int numSelected = 0;
          if (selected != null) {
            for (int i = 0; i < selected.length; i++) {
              if (selected[i]) {
                numSelected++;
              }
            }
          }
          if (numSelected < 8) {
            selected[tag] = true;
          } else {
            // At the limit, the tap only shows an error toast and the selection stays as it was.
            Toasts.makeLongToastRes(R.string.add_tag_error).show();
          }
        }
        // Redraws so the tag switches between its selected and normal look.
        invalidate();

        if (listener != null) {
          if (tag == activeIndex) {
            PageMarker tagSelected = listener;
          }
        }
      }
      // Returns true even when no tag was hit, so the tap still counts as handled.
      return true;
    }
  }
}
