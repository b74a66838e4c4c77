/*
 * Shows the bookshelf: a header frame and a footer tile drawn across the view, with book, blog and
 * guide tiles placed two per column in columns that extend to the right. loadBooks rebuilds the
 * tile list from the database, onMeasure sets the view width from the tile count and the shelf
 * height, and layoutItems places each tile using the same scale factor. onTouch records which tile
 * is pressed and reports a tap through the listener on release. onLongClick reports a removal and
 * sets longPressed so that the release which follows is not reported as a tap.
 */
package com.symerel.millionmoments.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.drawables.AlbumDrawable;
import com.symerel.millionmoments.core.drawables.BlogDrawable;
import com.symerel.millionmoments.core.drawables.GuideDrawable;
import com.symerel.millionmoments.core.drawables.ShelfFrameDrawable;
import com.symerel.millionmoments.core.drawables.ShelfItemDrawable;
import com.symerel.millionmoments.core.drawables.ShelfTileDrawable;
import com.symerel.millionmoments.core.utils.ItemListener;
import com.symerel.millionmoments.core.view.CustomView;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookShelfView extends CustomView
    implements View.OnLongClickListener, View.OnTouchListener, Closeable {

  /**
   * Set from the first measured or laid-out height and reused afterwards, so later height changes
   * do not alter the scale.
   */
  private int shelfHeight;

  private int viewWidth;

  /**
   * Pixels per base unit: the shelf height divided by the frame's base height plus 96.
   */
  private float scale = 1;

  List<ShelfItemDrawable> items = new ArrayList<ShelfItemDrawable>();

  ShelfFrameDrawable header = new ShelfFrameDrawable();

  ShelfTileDrawable footer = new ShelfTileDrawable();

  private ItemListener listener;

  /**
   * The tile under the current touch, or null. It is shared by onTouch, onLongClick and the
   * highlight in onDraw.
   */
  ShelfItemDrawable pressedItem;

  private boolean longPressed;

  public BookShelfView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnTouchListener(this);
    setOnLongClickListener(this);
  }

  private void layoutItems() {
    if (shelfHeight == 0) {
      shelfHeight = getHeight();
    }
    // For example, a shelf 600 pixels tall with a base frame height of 504 gives 600 / 600 = 1.0.
    scale = shelfHeight / (ShelfFrameDrawable.baseBounds.height() + 96.0F);
    for (int i = 0; i < items.size(); i++) {
      ShelfItemDrawable item = items.get(i);
      // Tiles fill each column top first, then bottom: index 3 goes to column 1, row 1, and index
      // 4 starts column 2.
      int column = i / 2;
      int row = i % 2;
      int left = (int) (scale * (column * (AlbumDrawable.baseBounds.width() + 22) + 36));
      int top = (int) (scale * (row * (AlbumDrawable.baseBounds.height() + 22) + 1));
      // Here right and bottom hold the scaled tile width and height; the Rect adds them to left
      // and top.
      int right = (int) (scale * (AlbumDrawable.baseBounds.width()));
      int bottom = (int) (scale * (AlbumDrawable.baseBounds.height()));
      Rect bounds = new Rect(left, top, right + left, bottom + top);
      item.setBounds(bounds);
    }
    requestLayout();
  }

  public final void loadBooks() {
    // The old tiles are recycled before the list is cleared, so the dropped drawables release
    // their resources.
    close();
    items.clear();
    List<Book> books = new AppDatabase().getAllBooks();
    Iterator<Book> it = books.iterator();
    while (it.hasNext()) {
      Book book = it.next();
      // Books with no date are skipped, except the all-books entry, which is always kept.
      if ((book.getId() != Book.ALL_BOOK_ID) && (book.getDateMillis() == 0)) {
        continue;
      }
      AlbumDrawable album = new AlbumDrawable(book);
      // Only album tiles get this view as their callback, so only their invalidations reach
      // invalidateDrawable.
      album.setCallback(this);
      items.add(album);
    }
    if (App.getProductType() != ProductType.SDNA) {
      // Places the blog tile second, after the first entry. List.add at index 1 needs at least one
      // tile to be in the list already.
      items.add(1, new BlogDrawable());
    }
    items.add(new GuideDrawable(GuideDrawable.guide1Type));
    items.add(new GuideDrawable(GuideDrawable.guide2Type));
    // Positions are recomputed because the tile count, and with it the column count, may have
    // changed.
    layoutItems();
    invalidate();
  }

  @Override
  public void close() {
    // Tiles are recycled here but not removed from the list; loadBooks clears the list afterwards.
    footer.close();
    header.close();
    Iterator<ShelfItemDrawable> iter = items.iterator();
    while (iter.hasNext()) {
      ShelfItemDrawable d = iter.next();
      if (d != null) {
        d.recycle();
      }
    }
  }

  public final void reload() {
    loadBooks();
  }

  public final void refreshSideViews() {
    header.refreshTheme();
    footer.refreshTheme();
  }

  public final void setListener(ItemListener listener) {
    this.listener = listener;
  }

  @Override
  public void invalidateDrawable(Drawable drawable) {
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int height = (int) (scale * (ShelfFrameDrawable.baseBounds.height()));
    header.scale = scale;
    // The header reaches one pixel below height and the footer starts one pixel above it, so the
    // two overlap by two pixels at the seam.
    header.setBounds(0, 0, viewWidth, height + 1);
    header.draw(canvas);
    footer.setBounds(0, height - 1, viewWidth, shelfHeight);
    footer.draw(canvas);
    for (ShelfItemDrawable item : items) {
      // The highlight follows pressedItem by identity, so each redraw after a touch event updates
      // it.
      item.highlighted = item == pressedItem;
      item.draw(canvas);
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // Marks the press as long so that the following ACTION_UP does not also report the tile as
    // added.
    longPressed = true;
    if (listener != null && pressedItem != null) {
      // A removal is reported only for tiles whose theme id is -1 or higher.
      if (pressedItem.getThemeId() >= -1) {
        listener.onItemRemoved(pressedItem);
      }
    }
    // Returning false leaves the long click unconsumed.
    return false;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // In landscape only the default measure is applied and the items are not laid out.
    int o = ScApp.getAppContext().getResources().getConfiguration().orientation;
    if (o == Configuration.ORIENTATION_PORTRAIT) {
      WindowManager wm = SystemServices.getWindowManager();
      Display display = wm.getDefaultDisplay();
      ImageSize size = ImageSize.ofDisplay(display);
      int displayWidth = size.width;
      int h = MeasureSpec.getSize(heightMeasureSpec);
      if (shelfHeight == 0) {
        shelfHeight = h;
      }
      scale = shelfHeight / (ShelfFrameDrawable.baseBounds.height() + 96.0F);
      // Columns hold two tiles each, rounded up: five tiles need three columns.
      int numShelves = (items.size() + 1) / 2;
      // The 72 covers the 36-unit left offset from layoutItems on both sides. For example, three
      // columns give scale × (3 × tile width + 2 × 22 + 72).
      viewWidth = (int) (scale
          * (numShelves * AlbumDrawable.baseBounds.width() + (numShelves - 1) * 22 + 72));
      // The view is never narrower than the display, so a short shelf still fills the screen.
      viewWidth = Math.max(viewWidth, displayWidth);

      widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      layoutItems();
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int actionType = event.getAction();
    switch (actionType & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        float x = event.getX();
        float y = event.getY();
        int ix = (int) x;
        int iy = (int) y;
        // Takes the first tile whose bounds contain the touch point; if no tile does, pressedItem
        // becomes null.
        Iterator<ShelfItemDrawable> iter = items.iterator();
        while (true) {
          ShelfItemDrawable item = null;
          if (iter.hasNext()) {
            item = iter.next();
          } else {
            pressedItem = null;
            break;
          }
          if (item != null && item.getBounds().contains(ix, iy)) {
            pressedItem = item;
            break;
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        // A long press has already reported a removal, so the release only clears the state.
        if (longPressed) {
          longPressed = false;
          pressedItem = null;
        } else {
          if (pressedItem != null && listener != null) {
            listener.onItemAdded(pressedItem);
          }
          pressedItem = null;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        longPressed = false;
        pressedItem = null;
        break;
      default:
        break;
    }
    // Redraws after every event so the highlight tracks pressedItem.
    invalidate();
    // Returning false lets the view's own touch handling run, and that handling is what detects
    // the long click.
    return false;
  }
}
