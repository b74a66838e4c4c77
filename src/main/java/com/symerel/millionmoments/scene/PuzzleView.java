/*
 * Runs a sliding-tile puzzle on a SurfaceView, cutting a centred square of the image file into
 * gridSize by gridSize tiles, with the last cell as the blank. Surface callbacks drive setup:
 * surfaceChanged sizes the board to the shorter side, renders the cropped image into a board-sized
 * bitmap, and shuffles. Each touch release maps to a cell and slides the tile there into an
 * adjacent blank. draw() repaints the whole surface after every change.
 */
package com.symerel.millionmoments.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.symerel.common.extensions.Toasts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////////////////////////
public final class PuzzleView implements SurfaceHolder.Callback {
	int surfaceWidth;
	int surfaceHeight;
	
	private Context context;
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private int gridSize = 4;
	int boardSize;
	float density;
	Bitmap image;
	Canvas canvas;
	String imagePath;

	/**
	 * Index is the board cell (row * gridSize + col), and the value is the home cell of the tile
	 * shown there; the value gridSize * gridSize - 1 marks the blank.
	 */
	List<Integer> tiles = new ArrayList<Integer>();
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	public PuzzleView(Context context, SurfaceView surfaceView, String imagePath) {
		this.context = context;
		this.surfaceView = surfaceView;
		holder = surfaceView.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.addCallback(this);

		density = context.getResources().getDisplayMetrics().density;
		
		this.imagePath = imagePath;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	private static int parity(int[] sequence) {
		int[] seq = sequence.clone();
		int parity = 0;
		for (int i = 0; i < seq.length; ++i) {
			if (0 <= seq[i]) {
				int j = seq[i];
				int cycle = 0;
				while (0 <= seq[i] && j != i) {
					int next = seq[j];
					seq[j] = -1;
					j = next;
					cycle++;
				}
				parity += cycle + 1 - 1;
			}
		}
		return 0 == parity % 2 ? 1 : -1;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	private void shuffle() {
		List<Integer> source = new ArrayList<Integer>();
		final int TILES = gridSize * gridSize;
		// Only the non-blank tiles are shuffled; the blank is appended last, so every start has it
		// in the bottom-right cell.
		for (int i = 0; i < TILES - 1; ++i) {
			source.add(i);
		}
		int[] candidate = new int[source.size()];
		for (;;) {
			Collections.shuffle(source);
			for (int i = 0; i < candidate.length; ++i) {
				candidate[i] = source.get(i);
			}
			// Only even permutations are kept; with the blank fixed in the last cell, these are
			// the sliding-puzzle arrangements that can be solved.
			if (1 == parity(candidate)) {
				break;
			}
		}
		
		tiles.clear();
		for (int i = 0; i < candidate.length; ++i) {
			tiles.add(candidate[i]);
		}
		tiles.add(TILES - 1);
		
		draw();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	private void slide(int row, int col) {
		int index = row * gridSize + col;

		// find an empty neighbor to slide
		int candidate = -1;
		// Neighbours are tried in the order up, down, left, right. With one blank, at most one of
		// them matches, and tapping the blank itself matches none, so nothing moves.
		if (isEmptyCell(row - 1, col)) {
			candidate = (row - 1) * gridSize + col;
		} else if (isEmptyCell(row + 1, col)) {
			candidate = (row + 1) * gridSize + col;
		} else if (isEmptyCell(row, col - 1)) {
			candidate = row * gridSize + col - 1;
		} else if (isEmptyCell(row, col + 1)) {
			candidate = row * gridSize + col + 1;
		}

		// swap with empty neighbor
		if (0 <= candidate) {
			int temp = tiles.get(index);
			tiles.set(index, tiles.get(candidate));
			tiles.set(candidate, temp);
			draw();
		}
		
		// check clear
		boolean clear = true;
		// The puzzle is solved when every cell holds its own index, with the blank in the last
		// cell.
		for (int i = 0; i < tiles.size(); ++i) {
			if (tiles.get(i) != i) {
				clear = false;
				break;
			}
		}
		if (clear) {
			Toasts.makeLongToast("Congratulations!").show();
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	private void draw() {
		if (null == image) {
			return;
		}
		
		// lockCanvas returns null when the surface is not ready, and then nothing is drawn.
		Canvas cv = holder.lockCanvas();
		if (null != cv) {
			Matrix matrix = new Matrix();
			cv.save();
			cv.concat(matrix);
			
			final float margin = 10.0f;
			
			Paint paint = new Paint();
			// CLEAR wipes the surface to transparent pixels, which the TRANSPARENT format set in
			// the constructor lets show through.
			cv.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
			paint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(margin * 0.2f * density);
			// mr is the board margin and lw the outline width, both in pixels; the outline sits lw
			// outside the board on every side.
			int mr = (int)(margin * density), lw = (int)(margin * 0.2f * density);
			cv.drawRect(new Rect(mr - lw, mr - lw, boardSize + mr + lw, boardSize + mr + lw), paint);
			paint.setColor(Color.argb(0xff, 0xff, 0xff, 0xff));
			
			Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
			tp.setTextSize((int)(16 * density));
			tp.setColor(Color.WHITE);
			
			int tileSize = boardSize / gridSize;
			for (int i = 0; i < tiles.size(); ++i) {
				int sv = tiles.get(i);
				if (sv == gridSize * gridSize - 1) {
					continue;
				}
				
				// The source is the tile's home square in image, and the destination is the
				// current cell shifted by the margin. For example, with gridSize 4 and tileSize
				// 100, tile 5 in cell 0 copies (100,100)-(200,200) to the cell at (mr, mr).
				int sx = (sv % gridSize) * tileSize, sy = (sv / gridSize) * tileSize;
				Rect sr = new Rect(sx, sy, sx + tileSize, sy + tileSize);
				int dx = (i % gridSize) * tileSize + mr, dy = (i / gridSize) * tileSize + mr;
				Rect dr = new Rect(dx, dy, dx + tileSize, dy + tileSize);
				cv.drawBitmap(image, sr, dr, paint);
				cv.drawText(String.format("%d", sv + 1), dx, dy + tp.getFontSpacing(), tp);
			}
			
			Rect sr = new Rect(0, 0, boardSize, boardSize);
			// A one-third-size preview of the whole image is placed two margins below the board's
			// bottom edge.
			int boardOffset = mr * 3 + boardSize;
			Rect dr = new Rect(mr, boardOffset, mr + boardSize / 3, boardOffset + boardSize / 3);
			cv.drawBitmap(image, sr, dr, paint);
			
			cv.restore();
			holder.unlockCanvasAndPost(cv);
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean isEmptyCell(int row, int col) {
		// Cells off the board count as not empty, which keeps slide from indexing past the edges.
		if (row < 0 || gridSize <= row || col < 0 || gridSize <= col) {
			return false;
		}
		
		int index = row * gridSize + col;
		if (tiles.get(index) == gridSize * gridSize - 1) {
			return true;
		} else {
			return false;
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	public final void setGridSize(int size) {
		// shuffle rebuilds tiles for the new size; the board bitmap stays as it is and is cut into
		// tiles boardSize / size wide.
		gridSize = size;
		shuffle();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	public final void onTouch(MotionEvent e) {
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				Rect vr = new Rect();
				surfaceView.getGlobalVisibleRect(vr);

				int margin = (int)(10 * density);

				int size = boardSize / gridSize;
				// The cell comes from the touch point minus the view origin and the margin,
				// divided by the tile size; for example, x 260, left 0, margin 20 and size 120
				// give column 2.
				int col = ((int)e.getX() - vr.left - margin) / size;
				int row = ((int)e.getY() - vr.top - margin) / size;
				if (0 <= col && col < gridSize && 0 <= row && row < gridSize) {
					slide(row, col);
				}
				break;
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {}

	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		
		final float margin = 10.0f;
		if (surfaceWidth > surfaceHeight) {
			// The board edge is the shorter surface side minus one margin at each end; for
			// example, 1080x1920 at density 3 gives 1080 - 60 = 1020.
			boardSize = (int)(surfaceHeight - margin * density * 2);
		} else {
			boardSize = (int)(surfaceWidth - margin * density * 2);
		}
		image = Bitmap.createBitmap(boardSize, boardSize, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// read image
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first decode only reads the image bounds, so the sample size can be chosen before
		// any pixels are loaded.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opt);
		// Downsamples toward 512 pixels on the longer measure; for example, a 2048x1536 file gives
		// max(4, 3) = 4.
		opt.inSampleSize = Math.max(opt.outWidth / 512, opt.outHeight / 512);

		// decode
		int baseSize = boardSize;
		opt.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opt);
		if (null != image && null != bitmap) {
			canvas.save();
			int iw = bitmap.getWidth(), ih = bitmap.getHeight();
			Rect srector;
			if (iw > ih) {
				// Centre-crops the longer side, then scales the crop into the full board bitmap;
				// for example, an 800x600 image gives source (100, 0, 700, 600).
				srector = new Rect((iw - ih) / 2, 0, (iw + ih) / 2, ih);
			} else {
				srector = new Rect(0, (ih - iw) / 2, iw, (ih + iw) / 2);
			}
			canvas.drawBitmap(bitmap, srector, new Rect(0, 0, baseSize, baseSize), null);
			canvas.restore();
		}
		
		// Shuffling here also triggers the first draw, now that image and boardSize are set.
		shuffle();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (null != image) {
			image.recycle();
		}
	}
}
