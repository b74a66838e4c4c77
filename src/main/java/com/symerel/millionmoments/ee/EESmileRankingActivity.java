/*
 * Loads faces from a FaceDao and shows them in a GridView whose column width is set to the
 * display's full width. Everything happens in onCreate: inflate the layout, measure the screen,
 * load the faces, then attach a SmileRankingAdapter.
 */
package com.symerel.millionmoments.ee;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.GridView;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.dao.Face;
import com.symerel.millionmoments.core.dao.FaceDao;

import java.util.ArrayList;

public class EESmileRankingActivity extends Activity {

	ArrayList<Face> faces;
	FaceDao faceDao;
	int columnWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smile_ranking);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int w = wm.getDefaultDisplay().getWidth();
		// Each column gets the full display width, for example 720 pixels on a screen 720 pixels
		// wide.
		columnWidth = w;

		faceDao = new FaceDao();
		// The list is loaded before the adapter is built, so it is already set when the activity
		// is handed to the adapter.
		faces = faceDao.getFaces();

		GridView gridView = (GridView) findViewById(R.id.gridView);

		gridView.setColumnWidth(columnWidth);
		gridView.setAdapter(new SmileRankingAdapter(this, this));
		gridView.invalidate();
	}
}
