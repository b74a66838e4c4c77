package com.symerel.millionmoments.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.symerel.common.BitmapUtils;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.RectUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.common.extensions.WrappedException;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.BaseActivity;
import com.symerel.millionmoments.activity.PageActivity;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.dao.Page;
import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.core.layout.PageLayoutRepository;
import com.symerel.millionmoments.core.ui.BackupActions;
import com.symerel.millionmoments.core.utils.TouchGestureHandler;
import com.symerel.millionmoments.core.view.CustomView;
import com.symerel.millionmoments.core.view.ScaledSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PageFlipView extends ScaledSurfaceView implements
		SurfaceHolder.Callback, SelectionListener, SelectionValidator {

	static final int FLIP_NONE = 0;

	static final int FLIP_RIGHT = 1;

	static final int FLIP_LEFT = 2;

	/**
	 * Keeps track of rendered pages.
	 */
	PageWindow pageSet;

	int pageHeight;

	int shadowSize;

	int backShadowSize;

	/**
	 * Guide text describing tagging, drawn while {@link #tagMode} is set.
	 */
	FlickGuideDrawable taggingHint;

	/**
	 * Tag image loaded when the view is attached to the window.
	 */
	Bitmap snapshot;

	/**
	 * Touch-mode offset on either top or bottom side.
	 */
	float scrollOffset;

	/**
	 * Page offset for page area.
	 */
	float pageOffset;

	/**
	 * Offset for the content drawn above the page area.
	 */
	float backOffset;

	/**
	 * Offset for the menu panel below the page area.
	 */
	float frontOffset;

	/**
	 * Used to lay out menu buttons.
	 */
	SideMenuView menuView;

	/**
	 * Default gesture handler for the page area.
	 */
	TouchGestureHandler defaultListener;

	/**
	 * Alternate gesture handler; receives all touches while it is active.
	 */
	TouchGestureHandler tagListener;

	/**
	 * gestures for non-page areas are handled by this.
	 */
	final ShelfScrollListener gestureHelper;

	/**
	 * Currently "active" gesture listener. Set to defaultListener initially.
	 */
	TouchGestureHandler activeListener;

	/**
	 * Handles layout for each page.
	 */
	PageLayoutRepository layout;

	/**
	 * Lets the caller handle menu items first.
	 */
	SelectionValidator keyListener;

	/**
	 * Handles touches on the area above the pages.
	 */
	GestureDetector gestureDetector;

	/**
	 * Receives the path of a saved page image.
	 */
	StringListener callback;

	/**
	 * Y position of the last ACTION_DOWN.
	 */
	float touchY;

	/**
	 * Id of the displayed book.
	 */
	int bookId;

	/**
	 * Displayed book.
	 */
	Book book;

	/**
	 * Number of pages in book.
	 */
	public int pageCount;

	private int viewWidth;

	private int viewHeight;

	/**
	 * Page index of active page.
	 */
	int pageIndex;

	/**
	 * Used to paint picture content.
	 */
	StarRenderer renderer;

	Handler handler = new Handler();

	boolean pageSelected;

	Runnable redrawTask = new PageRedrawTask(this);

	/**
	 * True while an animation runs; touches are ignored meanwhile.
	 */
	boolean busy = false;

	/**
	 * Debug flag: while set, pages mark each photo's auto focus point in red.
	 */
	boolean animating = false;

	/**
	 * True while the tagging guide is shown.
	 */
	boolean tagMode = false;

	/**
	 * Runs the picture flip animation.
	 */
	Thread flipThread;

	int flipCount;

	/**
	 * Current vertical scroll state of the page area.
	 */
	int flipDirection;

	boolean firstFlip = true;

	/**
	 * Determines which pages are drawn, and in what order.
	 */
	int lastDirection;

	/**
	 * @param bookId
	 *            - book to be displayed.
	 * @param callback
	 *            - receives the path of a saved page image.
	 * @param keyListener
	 *            - lets the caller handle menu items first.
	 */
	public PageFlipView(Context context, int bookId, StringListener callback,
			SelectionValidator keyListener) {
		super(context);
		defaultListener = new PageGestureListener(this, getContext());
		tagListener = new PositioningTouchHandler(this, getContext());
		activeListener = defaultListener;
		adjustDensity();
		setFocusable(true);
		getHolder().addCallback(this);
		flipDirection = FLIP_NONE;
		lastDirection = FLIP_NONE;
		this.bookId = bookId;
		book = new AppDatabase().findBookById(bookId);
		layout = new PageLayoutRepository(screenSize());
		this.callback = callback;
		this.keyListener = keyListener;
		gestureHelper = new ShelfScrollListener(this);
		gestureHelper.setScale(CustomView.getDensity());
		taggingHint = new FlickGuideDrawable(ScApp.getAppContext().getString(
				R.string.pageview_tagging_desc), density);
		// A stored count of -1 turns the guide off for good; otherwise the count is raised on each
		// view creation up to 3, and tag mode starts only once it reaches 3.
		int flickGuideCount = AppPreferences.getFlickGuideCount();
		if (flickGuideCount != -1) {
			if (flickGuideCount < 3) {
				flickGuideCount++;
				AppPreferences.setFlickGuideCount(flickGuideCount);
			}
			if (flickGuideCount == 3) {
				tagMode = true;
			}
		}
	}

	/**
	 * Loads a tag drawable; darken selects the "tag_off" set.
	 * 
	 * @param page
	 *            - used to select correct tag image.
	 */
	final Bitmap createTagBitmap(boolean darken, int page) {
		// Resource names carry a two-digit, one-based page number, so page 0 maps to "tag_on01"
		// and page 26 to "tag_on27".
		String tagName = (darken ? "tag_off" : "tag_on")
				+ String.format("%1$02d", page + 1);
		int resid = getResources().getIdentifier(tagName, "drawable",
				getContext().getPackageName());
		Bitmap result = BitmapFactory.decodeResource(getResources(), resid);
		return result;
	}

	/**
	 * Draws single previously-rendered picture to SurfaceView.
	 * 
	 * @param index
	 *            - used to locate pre-rendered picture.
	 */
	final synchronized void drawPageToSurface(int index, int startTag,
			boolean clearFirst, int endTag) {
		SurfaceHolder holder = getHolder();
		// Picture bounds come from the layout of the current page; the offset by pageOffset moves
		// them into surface coordinates so that only that rectangle is locked and redrawn.
		Rect pageBounds = pageSet.pageAt(0).layout.photos.get(index);
		assert pageBounds != null;
		pageBounds = RectUtils.offset(pageBounds, new Point(0, (int) pageOffset));
		Canvas canvas = holder.lockCanvas(pageBounds);
		try {
			if (canvas != null) {
				canvas.save();
				// The background and shelf are repainted inside the locked rectangle before the
				// page, because a partial lock does not keep the previous pixels.
				super.onDraw(canvas);
				canvas.drawColor(Color.BLACK);
				gestureHelper.drawContent(canvas, (int) (-pageHeight
						+ pageOffset), (int) (-pageHeight + backOffset));
				Matrix translate = new Matrix();
				translate.postTranslate(0, pageOffset);
				canvas.setMatrix(translate);
				if (pageSet != null) {
					PageRenderer pageHost = pageSet.pageAt(0);
					if (pageHost != null) {
						PageRenderer.drawWithoutStars(pageHost, canvas);
						ArrayList<Rect> rects = pageHost.layout.photos;
						Picture picture = pageHost.page.getPicture(index);
						StarRenderer.drawOpaque(renderer, canvas, rects.get(index),
								picture.relationBookIDs, startTag, clearFirst,
								endTag);
					}
					// The matrix is reset before restore so that later drawing on this canvas is
					// not shifted by pageOffset.
					canvas.setMatrix(null);
					canvas.restore();
				}
			}
		} catch (RuntimeException er) {
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Prepare to animate flip on new direction.
	 * 
	 * @param currentAngle
	 *            - angle of page
	 * @param targetAngle
	 *            - angle at which the flip ends.
	 */
	final void startFlip(final int direction, final float currentAngle,
			final float targetAngle, final boolean firstHalf) {
		// The visit count is raised once per view, on the first page turn only.
		if (firstFlip) {
			AppPreferences.incrementVisitBookCount();
			firstFlip = false;
		}
		busy = true;
		// Animation distance is eight times the angle still to travel; a turn from 335 to 360
		// degrees gives a distance of 200.
		final float distance = 8 * Math.abs(targetAngle - currentAngle);
		final long startTime = System.currentTimeMillis();
		// The flip sound plays only for a first-half turn, so a page that springs back to where it
		// started stays silent.
		if (firstHalf) {
			PageActivity main = (PageActivity) getContext();
			if (main != null)
				PageActivity.playSoundEffect("flip");
		}
		Thread thread = new Thread(new PageFlipAnimator(this, startTime,
				distance, targetAngle, currentAngle, direction, firstHalf));
		thread.start();
	}

	/**
	 * Setup picture flip animation.
	 */
	final void startPictureFlip(Picture picture, int pageIndex,
			boolean selected, int bookIndex) {
		final float flipAngle;
		final int flipCount;
		// A selected picture turns a quarter turn over 3 steps, while tagging spins it through
		// 1000 degrees over 28 steps.
		if (selected) {
			flipAngle = 90;
			flipCount = 3;
		} else {
			flipAngle = 1000;
			flipCount = 28;
			PageActivity main = (PageActivity) getContext();
			if (main != null) {
				PageActivity.playSoundEffect("tag");
			}
		}
		// An earlier picture flip is interrupted so that two threads never animate pictures at the
		// same time.
		if (flipThread != null) {
			flipThread.interrupt();
		}
		flipThread = new Thread(new PictureFlipper(this, selected, picture,
				bookIndex, flipCount, flipAngle, pageIndex));
		flipThread.start();
	}

	final void updateScrollOffsets(float scrollOffset) {
		float base = baseOffset();
		// Past the upper limit the page no longer follows the finger; it eases into a shadowSize
		// band along a sine curve that stops growing at 90 units beyond the limit.
		if (scrollOffset > 0) {
			if (scrollOffset > -base + pageHeight + 1)
				this.pageOffset = (float) (pageHeight + shadowSize
						* Math.sin(Math.min(90, scrollOffset - pageHeight
								+ base)
								/ 180F * Math.PI));
			else
				this.pageOffset = base + scrollOffset;
			// When the shelf is opened, the content above the page moves with the page; otherwise
			// it trails at 70% to give a parallax effect.
			if (flipDirection == FLIP_RIGHT)
				this.backOffset = this.pageOffset;
			else
				this.backOffset = this.pageOffset * 0.7F;
			this.frontOffset = this.pageOffset;
		} else if (scrollOffset < 0) {
			// Past the menu limit the page likewise eases into a backShadowSize band instead of
			// moving further.
			if (scrollOffset < -base - maxScrollOffset() - 1) {
				this.pageOffset = (float) (-maxScrollOffset() - backShadowSize
						* Math.sin(Math.min(90, -scrollOffset - base
								- maxScrollOffset())
								/ 180F * Math.PI));
			} else {
				this.pageOffset = base + scrollOffset;
			}
			this.backOffset = this.pageOffset;
			if (flipDirection == FLIP_LEFT)
				this.frontOffset = this.pageOffset;
			else
				this.frontOffset = this.pageOffset * 0.7F;
		}
	}

	private void recycleSnapshot() {
		if (snapshot != null)
			snapshot.recycle();
	}

	static ImageSize screenSize() {
		Display display = SystemServices.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Height is capped at a 480:800 aspect ratio, so a 480x854 display is treated as 480x800.
		int height = Math.min(display.getHeight(), 800 * width / 480);
		return new ImageSize(width, height);
	}

	final int maxScrollOffset() {
		int bookTop = 0;
		// With no measured view yet, bookTop stays 0 and the whole menu height is scrollable.
		if ((viewHeight != 0) && (screenSize().height != 0)) {
			bookTop = viewHeight - screenSize().height;
		}
		return menuView.totalHeight() - bookTop;
	}

	/**
	 * Converts horizontal drag distance into an angle, relative to the view
	 * width.
	 */
	final float angleForDistance(float xoff) {
		// The drag is scaled by 1.4 over the view width and converted with acos; a drag of the
		// full width gives x = 1.4 and an angle of about 114 degrees. A value of x above 2 would
		// give NaN.
		float x = 1.4f * xoff / getWidth();
		double rads = Math.acos(1 - x);
		return (float) Math.toDegrees(rads);
	}

	/**
	 * Draw current content to region of Surfaceview.
	 */
	final synchronized void drawRect(Rect region) {
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas(region);
		try {
			if (canvas != null) {
				canvas.save();
				onDraw(canvas);
				canvas.restore();
			}
		} catch (RuntimeException er) {
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	final void showMessage(CharSequence message) {
		BaseActivity activity = (BaseActivity) getContext();
		activity.showCustomToast(message, Toast.LENGTH_LONG);
	}

	@Override
	public final boolean isSelectable(int slot) {
		int[] types = SideMenuView.itemTypesFor(App.getProductType());
		int eventType = types[slot];
		// Slot 4 is never passed to the caller, so the save-image action always runs here.
		if (keyListener.isSelectable(eventType) && slot != 4) {
			menuView.reset();
			drawFrame();
			return true;
		} else {
			switch (eventType) {
			case 3: {
				try {
					long time = Calendar.getInstance().getTimeInMillis();
					// The file name uses the current time in milliseconds, so each saved page gets
					// a new file.
					String name = String.format("page_%d.jpg", time);
					Bitmap bitmap = pageSet.pageAt(0).buffer;
					File output = BitmapUtils.saveAsJpeg(bitmap, name);
					callback.onPathSelected(output.getAbsolutePath());
				} catch (WrappedException er) {
					er.printStackTrace();
				}
				menuView.reset();
				drawFrame();
				return true;
			}
			case 4: {
				Bitmap pageImage = pageSet.pageAt(0).buffer;
				SdnaActivity activity = (SdnaActivity) getContext();
				BackupActions.savePageImage(activity, pageImage);
				menuView.reset();
				drawFrame();
				return true;
			}
			default:
				return false;
			}
		}
	}

	/**
	 * Used to adjust view angle for current page.
	 */
	final Matrix cameraTransform(float angle) {
		float yOffset = getHeight() / 2F;
		Camera camera = new Camera();
		Matrix cameraMatrix = new Matrix();
		// Camera.setLocation is used only from API level 12 on; older versions instead widen the
		// page by the sine of the angle, up to 1.6 times at 90 degrees.
		if (Build.VERSION.SDK_INT >= 12) {
			camera.setLocation(0, 0, -45F);
		}
		camera.rotateY(angle);
		camera.getMatrix(cameraMatrix);
		// The page is rotated about its vertical centre line, so the matrix is moved to the middle
		// of the view height before the camera transform and moved back afterwards.
		cameraMatrix.preTranslate(-0, -yOffset);
		if (Build.VERSION.SDK_INT < 12) {
			cameraMatrix
					.preScale(
							(float) Math.sin(angle * Math.PI / 180.0) / 2 * 1.2F + 1F,
							1F);
		}
		cameraMatrix.postTranslate(0F, yOffset);
		return cameraMatrix;
	}

	public final void release() {
		gestureHelper.recycleBackground();
		menuView.release();
		recycleSnapshot();
		Page.clearPicturePool();
		taggingHint.close();
		released = true;
	}

	// //////////////////////////////////////////
	// /DRAW METHODS
	// ////////////////////////////////////////////

	final synchronized void drawFrame() {
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		try {
			if (canvas != null) {
				canvas.save();
				onDraw(canvas);
				canvas.restore();
			}
		} catch (RuntimeException er) {
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public final void setCurrentPage(int pageIndex) {
		pageSet.goToPage(pageIndex);
	}

	public final void redrawVisible() {
		Rect r = new Rect(0, 0, viewWidth, (int) pageOffset);
		drawRect(r);
	}

	// ////////////////////////////////////////////
	// //CALLBACK METHODS
	// //////////////////////////////////////////

	/**
	 * The menu key scrolls the page area up to the menu panel.
	 */
	public final boolean onKeyDown(int key) {
		// In tag mode every key is consumed, so the guide cannot be skipped by using keys.
		if (tagMode) {
			return true;
		}
		if (key == KeyEvent.KEYCODE_MENU && flipDirection == FLIP_NONE) {
			if (flipThread != null) {
				flipThread.interrupt();
			}
			// The menu slides open in steps of 20 pixels, with a frame drawn at each step, on the
			// calling thread.
			for (int i = 0; i >= -(2 * maxScrollOffset()); i -= 20) {
				scrollOffset = Math.min(0, toPx(60) + i);
				updateScrollOffsets(scrollOffset);
				drawFrame();
			}
			activeListener.onDirectionChanged(1);
			return false;
		}
		return activeListener == null
				|| activeListener.isDirectionAllowed(key);
	}

	/**
	 * Base offset for swipe gestures in upward/downward animations.
	 */
	final float baseOffset() {
		// Each scroll state has its own resting position: the page sits at pageHeight when the
		// shelf is open, at minus the menu height when the menu is open, and at 0 otherwise.
		if (flipDirection == FLIP_RIGHT) {
			return pageHeight;
		} else if (flipDirection == FLIP_LEFT) {
			return -maxScrollOffset();
		}
		return 0;
	}

	// //////////////////////////////////////////////
	// //STANDARD METHODS
	// /////////////////////////////////////////////

	@Override
	public final void onHighlight(int pageIndex) {
		pageSet.goToPage(pageIndex);
		drawFrame();
	}

	@Override
	public final void onInvalidate() {
		drawFrame();
	}

	/**
	 * Set by release; the bitmaps are loaded again when the surface comes back or, when the
	 * surface was kept (a screen that only paused the activity), when the window gets focus again.
	 */
	boolean released;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (released) {
			loadResources();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus && released && pageSet != null) {
			loadResources();
			surfaceDestroyed(getHolder());
			surfaceChanged(getHolder(), 0, viewWidth, viewHeight);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadResources();
	}

	private void loadResources() {
		released = false;
		Page.clearPicturePool();
		gestureHelper.loadBackground();
		gestureDetector = new GestureDetector(getContext(), gestureHelper);
		menuView = new SideMenuView(getContext(), this, this, this, book);
		menuView.loadResources();
		recycleSnapshot();
		snapshot = createTagBitmap(false, 27);
		if (tagMode) {
			menuView.setInteractive(false);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		activeListener = defaultListener;
		pageSet.cache.evictAll();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.BLACK);
		if (pageOffset > 0)
			gestureHelper.drawContent(canvas, (int) (-pageHeight + pageOffset),
					(int) (-pageHeight + backOffset));
		ImageSize size = screenSize();
		menuView.drawBody(canvas, (int) (size.height + pageOffset),
				(int) (size.height + frontOffset));
		Matrix translate = new Matrix();
		translate.postTranslate(0, pageOffset);
		canvas.setMatrix(translate);
		if (pageSet != null) {
			int start = 0;
			int end = 0;
			// Only pages that can be seen during the current turn are drawn: the next page for a
			// turn to the right, and the previous page for a turn to the left.
			switch (lastDirection) {
			case PageFlipView.FLIP_NONE:
				end = 0;
				start = 0;
				break;
			case PageFlipView.FLIP_LEFT:
				end = 0;
				start = -1;
				break;
			case PageFlipView.FLIP_RIGHT:
				end = 1;
				start = 0;
				break;
			default:
				end = 1;
				start = -1;
				break;
			}
			// pages are drawn from the last one down to the first
			for (int i = end; i >= start; i--) {
				PageRenderer host = pageSet.pageAt(i);
				if (host != null) {
					host.draw(canvas);
				}
			}
			canvas.setMatrix(null);
			ImageSize size2 = screenSize();
			int bottomMenuTop = (int) (size2.height + pageOffset);
			int shelfTop = size2.height;
			float shelfScrollAmount = frontOffset;
			menuView.drawHeader(canvas, bottomMenuTop);
			if (tagMode) {
				// guide
				taggingHint.layoutText(viewWidth, viewHeight, pageOffset);
				// The guide fades out as the page is dragged down; it is fully opaque at offset 0
				// and fully transparent at pageHeight.
				float percentCompleted = Math.min(1, Math.max(pageOffset, 0)
						/ pageHeight);
				int alpha = (int) (255F - percentCompleted * 255F);
				taggingHint.setAlpha(alpha);
				FlickGuideDrawable flickGuide = taggingHint;
				flickGuide.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean shouldTagTouch = true;
		if (!busy) {
			int touch = event.getAction() & MotionEvent.ACTION_MASK;
			if (touch == MotionEvent.ACTION_DOWN) {
				touchY = event.getY();
			}
			// While the tag handler is active it takes every touch, ahead of any area checks.
			if (activeListener != null && tagListener == activeListener) {
				activeListener.getDetector().onTouchEvent(event);
				return shouldTagTouch;
			}
			// The area is chosen from the y position of ACTION_DOWN, so a drag that leaves its
			// starting area stays with the same handler.
			if (flipDirection == FLIP_RIGHT && touchY <= pageHeight) {
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					gestureHelper.clearSelection();
				}
				return gestureDetector.onTouchEvent(event);
			}
			if ((flipDirection == FLIP_LEFT && touchY > pageSet.height
					- maxScrollOffset())
					|| (flipDirection == FLIP_NONE && touchY >= pageSet.height)) {
				int currentBookTop = (int) (pageSet.height + pageOffset);
				return menuView.onTouch(event, currentBookTop);
			}
			if (activeListener != null) {
				activeListener.getDetector().onTouchEvent(event);
				return shouldTagTouch;
			}
		}
		super.onTouchEvent(event);
		return shouldTagTouch;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (gestureHelper != null) {
			gestureHelper.setViewWidth(width);
			gestureHelper.layoutPages();
			drawFrame();
		}
		gestureHelper.setViewWidth(width);
		pageHeight = gestureHelper.getHeight();
		shadowSize = (int) (pageHeight * 0.20F);
		menuView.layout(width);
		backShadowSize = (int) (maxScrollOffset() * 0.20F);
		viewWidth = width;
		viewHeight = height;
		renderer = new StarRenderer(this, book);
		// The page index is clamped to the last page; with pageCount 0 it becomes -1.
		pageIndex = Math.min(pageIndex, pageCount - 1);
		String[] pageNames = new String[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pageNames[i] = String.format("%d/%d", i + 1, pageCount);
		}
		menuView.setTagNames(pageNames);
		menuView.scrollTo(pageIndex);
		ImageSize size = screenSize();
		// The page window is rebuilt on every surface change, so cached page renders from the old
		// size are dropped.
		pageSet = new PageWindow(this, size.width, size.height);
		drawFrame();

	}
}
