/*
 * Grid adapter for the smile ranking: it reads the faces list and the column width from the
 * activity, shows position plus one as the rank, and builds each cell in code as a square image
 * above a centred white caption. The face image is cut from the picture's rotated mini thumbnail
 * on every getView call, so nothing is cached between calls.
 */
package com.symerel.millionmoments.ee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Face;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;

/**
 * Cells of the smile ranking: each face cut out of its picture, with its rank and smile score.
 */
public class SmileRankingAdapter extends BaseAdapter {

	private final Context context;

	// Holds the faces and the column width.
	private final EESmileRankingActivity activity;

	public SmileRankingAdapter(Context context, EESmileRankingActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing until the activity sets it.
		return (null == this.activity.faces) ? 0 : this.activity.faces.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cuts the face out of its picture. The face's position and size are fractions of the rotated
	 * mini thumbnail, the image the analysis looked at.
	 */
	private Bitmap loadFace(Face face) {
		// Any missing step, whether picture row, image or thumbnail, gives null, which leaves the
		// cell's image empty.
		Picture picture = new AppDatabase().findPictureById(face.pictureId);
		if (null == picture) {
			return null;
		}
		ScMediaStoreImages image = ScMediaStoreImages.fromFile(new File(picture.getAbsolutePath()));
		if (null == image) {
			return null;
		}
		Bitmap bitmap = image.getRotatedThumbnail(ScMediaStoreImages.Kind.MINI, null);
		if (null == bitmap) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Example: face.x 0.25 and width 0.5 on a 96-pixel-wide thumbnail give left 24 and right
		// 72; the clamps keep the crop inside the bitmap and at least one pixel wide and high.
		int left = Math.max(0, Math.min(w - 1, (int)(face.x * w)));
		int top = Math.max(0, Math.min(h - 1, (int)(face.y * h)));
		int right = Math.max(left + 1, Math.min(w, (int)((face.x + face.width) * w)));
		int bottom = Math.max(top + 1, Math.min(h, (int)((face.y + face.height) * h)));
		Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
		// createBitmap can hand back the source itself when the crop covers it whole, so the
		// source is recycled only when a new bitmap was made.
		if (cropped != bitmap) {
			bitmap.recycle();
		}
		return cropped;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int columnWidth = this.activity.columnWidth;
		LinearLayout cell;
		ImageView imageView;
		TextView textView;
		// A recycled cell is reused as is; its children keep the column width they were created
		// with.
		if (convertView instanceof LinearLayout) {
			cell = (LinearLayout)convertView;
			imageView = (ImageView)cell.getChildAt(0);
			textView = (TextView)cell.getChildAt(1);
		} else {
			cell = new LinearLayout(this.context);
			cell.setOrientation(LinearLayout.VERTICAL);
			imageView = new ImageView(this.context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(imageView, new LinearLayout.LayoutParams(columnWidth, columnWidth));
			textView = new TextView(this.context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			cell.addView(textView, new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			cell.setLayoutParams(new AbsListView.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		Face face = this.activity.faces.get(position);
		imageView.setImageBitmap(loadFace(face));
		// A missing score shows as 0.00.
		double smile = (null == face.scoreSmile) ? 0.0 : face.scoreSmile.doubleValue();
		// Shows the one-based rank and the score with two decimals; for example position 0 and
		// score 0.876 give rank 1 and 0.88.
		textView.setText(String.format("%d位  スマイル %.2f", position + 1, smile));
		return cell;
	}
}
