/*
 * Provides thumbnails, a starting selection and a placeholder for a grid of local image paths, and
 * starts a folder analysis of the chosen positions. The path list is indexed by grid position
 * throughout.
 */
package com.symerel.millionmoments.common.takein;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.CheckBox;

import com.symerel.common.android.widget.ImageSource;
import com.symerel.common.android.widget.ScImageGridView;
import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.IntBitSet;
import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.ProgressDialogHost;
import com.symerel.millionmoments.core.dao.AppDatabase;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.BitSet;
import java.util.List;

/**
 * ローカルファイルのためのImageSource。
 */
public final class LocalImageSelector extends ImageSource {

	/**
	 * A weak reference, so this source does not keep the grid view alive.
	 */
	private WeakReference<ScImageGridView> gridView;
	private List<String> paths;
	
	
	public LocalImageSelector(
			final ScImageGridView view, final int padding, final List<String> paths,
			final CheckBox selectCheck, final Button commitButton) {
		// The grid gets one cell for each path, so paths must not be null.
		super(padding, paths.size(), selectCheck, commitButton);

		gridView = new WeakReference<ScImageGridView>(view);
		this.paths = paths;
	}


	@Override
	public final Bitmap getBitmap(int position) {
		
		String path = paths.get(position);
		
		// A path that has no media store entry ends with an AssertionError.
		ScMediaStoreImages image = ScMediaStoreImages.fromFile(new File(path));
		
		if(image == null) throw new AssertionError();
		
		// Returns the rotated micro thumbnail from the media store.
		return image.getRotatedThumbnail(ScMediaStoreImages.Kind.MICRO, null);
		
	}

	@Override
	public final IntBitSet createSelection() {

		// Sets one bit for each path whose file already has a picture in the database; one
		// database query is made per path.
		IntBitSet used = new IntBitSet(paths.size());
		
		for(int i = 0; i < paths.size(); i++){
			boolean exists = (new AppDatabase()).findPictureByFile(new File(paths.get(i))) != null;
			if(exists){
				used.set(i);
			}
		}
		
		// Returns the inverse, so with three paths where only the second is already imported,
		// positions 0 and 2 start selected.
		return used.invert();
	}
	
	public final void startLoading(final ProgressDialogHost host, final BitSet selectedPositions) {

		// A null host starts nothing. Otherwise the task receives both the grid's current
		// selection and the positions passed in.
		if(host != null){
			(new FolderAnalysisTask(
					host, gridView.get().getSelectedPositions(), paths, selectedPositions)).execute();
		}
		
	}

	@Override
	public final Drawable getPlaceholder(){

		// A missing drawable ends with an AssertionError instead of returning null.
		Drawable d = AppResources.getDrawable(R.drawable.ui_checkbox_on_normal);
		
		if(d == null) throw new AssertionError();
		
		return d;
	}

}
