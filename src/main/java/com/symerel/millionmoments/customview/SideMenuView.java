/*
 * Draws a menu panel and handles its touches: a header with a page scroll bar above a row of icon
 * buttons chosen by product type. The constructor loads button images and labels. layout sizes the
 * header, item row and buttons from the view width. loadResources must run before drawBody, and
 * release frees every bitmap. onTouch sends a press or drag in the header to the scroll bar and
 * reports index changes through onHighlight. Lifting from the header starts a FadeOutRunnable,
 * which reads scrollBar, listener, parentView and dragging directly. A tap lifted over a button
 * marks it selected and passes its index to the validator.
 */
package com.symerel.millionmoments.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.symerel.common.LayoutTextPaint;
import com.symerel.common.TextDrawer;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.view.ScaledSurfaceView;

public final class SideMenuView {
	ScaledSurfaceView parentView;
	private int headerHeight;
	private int itemHeight;
	/**
	 * Guard that blocks a second selection while one is being handled in onTouch.
	 */
	private Boolean selecting = Boolean.valueOf(false);
	private PageMenuItem[] items;
	private int[] itemTypes;
	private Context context;
	ScrollBar scrollBar;
	/**
	 * -1 until the first header touch; afterwards the last scroll bar index reported through
	 * onHighlight.
	 */
	private int selectedIndex = -1;
	SelectionListener listener;
	private SelectionValidator selector;
	String title;
	LayoutTextPaint paint;
	private String[] tagNames;
	private boolean headerPressed = false;
	/**
	 * Set while the header is pressed or dragged and cleared when that touch is lifted;
	 * FadeOutRunnable stops reposting once it is true.
	 */
	boolean dragging;
	private Bitmap bottomBitmap;
	private Bitmap backgroundBitmap;
	private NinePatchDrawable backgroundDrawable;
	private int viewWidth;
	private boolean interactive = true;

	public SideMenuView(Context context,
			ScaledSurfaceView parentView,
			SelectionListener listener,
			SelectionValidator selector, Book book) {
		this.listener = listener;
		this.selector = selector;
		this.parentView = parentView;
		this.context = context;
		scrollBar = new ScrollBar(parentView.density);
		// Codes map to buttons in the switch below: 0 camera, 1 import, 2 setting, 3 upload, 4
		// photo collection upload; any other code leaves the item without bitmaps or label.
		itemTypes = itemTypesFor(App.getProductType());
		items = new PageMenuItem[itemTypes.length];
		for (int i = 0; i < itemTypes.length; ++i) {
			items[i] = new PageMenuItem(parentView.density);
			switch (itemTypes[i]) {
			case 0:
				items[i].loadBitmaps(R.drawable.ui_menu_camera_normal,
						R.drawable.ui_menu_camera_pushed);
				items[i].setLabel(ScApp.getAppContext().getString(
						R.string.grand_menu_cameraf));
				break;
			case 2:
				items[i].loadBitmaps(R.drawable.ui_menu_setting_normal,
						R.drawable.ui_menu_setting_pushed);
				items[i].setLabel(ScApp.getAppContext().getString(
						R.string.shelf_menu_book_setting));
				break;
			case 3:
				items[i].loadBitmaps(R.drawable.ui_menu_upload_normal,
						R.drawable.ui_menu_upload_pushed);
				items[i].setLabel(ScApp.getAppContext().getString(
						R.string.upload_btn_text));
				break;
			case 4:
				items[i].loadBitmaps(
						R.drawable.ui_menu_pc_upload_detail_normal,
						R.drawable.ui_menu_pc_upload_detail_pushed);
				items[i].setLabel(ScApp.getAppContext().getString(
						R.string.photo_collection_upload_btn_txt));
				break;
			case 1:
				items[i].loadBitmaps(R.drawable.ui_menu_inport_normal,
						R.drawable.ui_menu_inport_pushed);
				items[i].setLabel(ScApp.getAppContext().getString(
						R.string.import_button));
			}
		}
		paint = new LayoutTextPaint(Color.WHITE, parentView.toPx(12));
		// Half-transparent white title text.
		paint.setAlpha(128);
		title = null;
		if (book != null) {
			// Only day and week filters give a title; other filters and a null book leave it null,
			// and drawBody then skips it.
			switch (book.getFilterType()) {
			case Book.FILTER_TYPE_DAY:
				title = ScApp.getAppContext().getString(R.string.span_filter_2);
				break;
			case Book.FILTER_TYPE_WEEK:
				title = ScApp.getAppContext().getString(R.string.span_filter_3);
				break;
			default:

			}
		}
	}

	/**
	 * AU is checked before docomo and gets {2, 3}; docomo products get all five codes; every other
	 * product gets {0, 1, 2, 3}.
	 */
	public static int[] itemTypesFor(ProductType productType) {
		if (productType == ProductType.AU) {
			return ITEMS_AU;
		} else if (productType.isDocomo()) {
			return ITEMS_EXTENDED;
		} else {
			return ITEMS_DEFAULT;
		}
	}

	public final int totalHeight() {
		// Zero until layout has run.
		return headerHeight + itemHeight;
	}

	public final void layout(int width) {
		viewWidth = width;
		headerHeight = parentView.toPx(38);
		itemHeight = parentView.toPx(68);
		int buttonWidth = parentView.toPx(48);
		int buttonHeight = parentView.toPx(48);
		int spacing = parentView.toPx(ListItemSizes.itemHeight);
		// Centres the row by subtracting the width of all buttons and the gaps between them from
		// the view width and halving the rest. With width 480, four buttons 48 pixels wide and
		// gaps of s, left is (480 - 192 - 3s) / 2.
		int left = (width - itemTypes.length * buttonWidth - (-1 + itemTypes.length)
				* spacing) / 2;
		PageMenuItem[] values = items;
		int length = values.length;
		for (int x = 0; x < length; ++x) {
			PageMenuItem item = values[x];
			item.setBounds(left, parentView.toPx(10), buttonWidth, buttonHeight);
			left += buttonWidth + spacing;
		}
		// Relayout also clears any pressed or selected button state.
		reset();
	}

	/**
	 * Only the scroll bar's label bubble is drawn in the header.
	 */
	protected final void drawHeader(Canvas canvas, int top) {
		int width = viewWidth;
		int height = headerHeight;
		scrollBar.drawLabel(canvas, top);
	}

	/**
	 * y places the bottom image, scroll bar and title, while top places the background and
	 * buttons; both images stretch to 1.2 times totalHeight. Needs layout and loadResources first.
	 */
	protected final void drawBody(Canvas canvas, int y, int top) {
		canvas.drawBitmap(bottomBitmap, new Rect(0, 0, bottomBitmap.getWidth(),
				bottomBitmap.getHeight()), new Rect(0, 0 + y, viewWidth,
				(int) (1.2F * totalHeight())
				+ y), null);

		backgroundDrawable.setBounds(new Rect(0, top + headerHeight, viewWidth,
				(int) (1.2F * totalHeight()) + top));
		backgroundDrawable.draw(canvas);

		int width = this.viewWidth;
		int height = this.headerHeight;
		this.scrollBar.drawBar(canvas, viewWidth, y);

		if (!TextUtils.isEmpty(title)) {

			TextDrawer.drawCenteredText(canvas, 0, 0 + y + parentView.toPx(26),
					viewWidth, parentView.toPx(12), title, paint);
		}
		PageMenuItem[] menuItems = items;
		int count = menuItems.length;
		for (int index = 0; index < count; ++index) {

			// Item bounds are relative to the body, so the row is shifted down by the header
			// height.
			menuItems[index].draw(canvas, top + headerHeight);
		}
	}

	public final boolean onTouch(MotionEvent event, int yOffset) {
		if (interactive) {
			int x = (int) event.getX();
			// y becomes relative to the menu's top so it can be compared with headerHeight.
			int y = (int) event.getY() - yOffset;
			// Masking with 0xFF drops the pointer index bits and leaves only the action code.
			int action = 0xFF & event.getAction();
			switch (action) {
			// Any other action, such as a second pointer, is consumed without effect.
			default:
				return true;

			case MotionEvent.ACTION_DOWN:
				// Decides once per gesture whether later move and up events belong to the scroll
				// bar or to the buttons.
				if (y <= headerHeight) {
					headerPressed = true;
				} else {
					headerPressed = false;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (headerPressed) {
					// Ending a header gesture shows the bar fully and starts an 800 ms fade on a
					// new thread.
					this.dragging = false;
					scrollBar.setOpacity(255);
					long fadeEnd = System.currentTimeMillis() + 800L;
					new Thread(new FadeOutRunnable(this, fadeEnd)).start();
					return true;
				}

				int itemIndex = -1;
				for (int i = 0; i < this.items.length; i++) {
					// Buttons are hit tested in body coordinates, so headerHeight is removed from
					// y; the first matching button wins.
					if (this.items[i].contains(x, y - this.headerHeight)) {
						itemIndex = i;
						break;
					}
				}

				if (itemIndex != -1) {
					// The selected flag and the redraw happen before the validator call, and the
					// guard is cleared right after it returns.
					if (!this.selecting) {
						this.selecting = Boolean.valueOf(true);
						this.items[itemIndex].setSelected(true);
						this.listener.onInvalidate();
						this.selector.isSelectable(itemIndex);
						this.selecting = Boolean.valueOf(false);
					}
				}
				return true;

			case MotionEvent.ACTION_MOVE:
				// DOWN and MOVE both fall through to the header handling below, so the thumb jumps
				// on the first touch.
				break;
			}

			// touching or dragging on the header moves the scroll bar
			if (headerPressed) {
				// setTagNames must have been called; the tag count sets the number of scroll bar
				// cells.
				int index = this.scrollBar.indexAt(event.getX(),
						this.viewWidth, this.tagNames.length);
				if (this.selectedIndex != index) {
					this.selectedIndex = index;
					this.listener.onHighlight(this.selectedIndex);
				}
				this.dragging = true;
				this.scrollBar.setOpacity(255);
				if (this.tagNames != null) {
					// The label shows the tag name at the current index.
					this.scrollBar.setLabel(this.tagNames[this.selectedIndex]);
				}
				this.listener.onInvalidate();
			}
		}
		return true;

	}

	public final void reset() {
		PageMenuItem[] menuItems = items;
		int count = menuItems.length;
		for (int index = 0; index < count; ++index) {
			PageMenuItem item = menuItems[index];
			item.resetAlpha();
			item.setSelected(false);
		}
	}

	/**
	 * Places the thumb for a page change made elsewhere without calling the listener; tagNames
	 * must be set.
	 */
	public final void scrollTo(int page) {
		if (scrollBar != null) {
			scrollBar.positionFor(page, viewWidth, tagNames.length);
		}
	}

	public final void loadResources() {
		Context ctx = context;
		scrollBar.loadResources();
		bottomBitmap = ImageUtils.decodeResource(R.drawable.book_bg_bottom);
		backgroundBitmap = ImageUtils.decodeResource(R.drawable.ui_menu_bg);
		backgroundDrawable = new NinePatchDrawable(backgroundBitmap,
				backgroundBitmap.getNinePatchChunk(), new Rect(0, 0, 0, 0),
				null);
	}

	/**
	 * Bitmaps are recycled and drawable callbacks cleared; loadResources must run again before
	 * drawing.
	 */
	public final void release() {
		scrollBar.release();
		PageMenuItem[] menuItems = items;
		int count = menuItems.length;
		for (int index = 0; index < count; ++index) {
			menuItems[index].recycleBitmaps();
		}
		if (bottomBitmap != null) {
			bottomBitmap.recycle();
			bottomBitmap = null;
		}
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
		}
	}

	/**
	 * While false, onTouch consumes events without acting on them.
	 */
	public final void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public final void setTagNames(String[] tagNames) {
		this.tagNames = tagNames;
	}

	public static final int ITEMS_DEFAULT[] = new int[] { 0, 1, 2, 3 };
	public static final int ITEMS_EXTENDED[];
	public static final int ITEMS_AU[] = new int[] { 2, 3 };

	static {
		// values[0] keeps its default zero, so the array is {0, 1, 2, 3, 4}.
		int values[] = new int[5];
		values[1] = 1;
		values[2] = 2;
		values[3] = 3;
		values[4] = 4;
		ITEMS_EXTENDED = values;
	}
}
