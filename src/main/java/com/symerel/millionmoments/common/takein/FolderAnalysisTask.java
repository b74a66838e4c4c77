/*
 * Imports local image files as Picture records off the UI thread. Paths come either from column 1
 * of a cursor or from a list. The selection BitSet picks the indices, and PathIterator resolves
 * them to paths one at a time. Accepted images are saved in batches and added to the books in
 * bookIds, with progress published to the ProgressDialogHost after each batch.
 * AnalysisCancelListener sets the cancelled flag, which is checked between batches and during the
 * closing pause.
 */
package com.symerel.millionmoments.common.takein;

import android.database.Cursor;
import android.os.AsyncTask;

import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.collect.Supplier;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.ProgressDialogHost;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class FolderAnalysisTask extends AsyncTask {

    private ProgressDialogHost progress = null;
    Cursor cursor = null;
    List<String> paths = null;
    BitSet selection;
    Supplier<String> pathIterator;
    /**
     * A plain flag set by AnalysisCancelListener. AsyncTask.cancel is never called, so a stopped
     * run still ends in onPostExecute.
     */
    boolean cancelled;
    /**
     * Images whose width times height is at or below this value are rejected. The list constructor
     * leaves it at 0, so there only zero-area images fail this test.
     */
    private int minArea;
    private int errorCount;
    private BitSet bookIds;

    public FolderAnalysisTask(ProgressDialogHost progress, BitSet selection, Cursor cursor, int minArea, BitSet bookIds) {
    	this.errorCount = 0;
    	this.cancelled = false;
    	this.pathIterator = new PathIterator(this);
        this.progress = progress;
        this.cursor = cursor;
        this.selection = selection;
        this.bookIds = bookIds;
        this.minArea = minArea;
    }

    public FolderAnalysisTask(ProgressDialogHost progress, BitSet selection, List<String> paths, BitSet bookIds) {
    	this.errorCount = 0;
    	this.cancelled = false;
    	this.pathIterator = new PathIterator(this);
    	this.progress = progress;
    	this.selection = selection;
    	this.paths = paths;
        this.bookIds = bookIds;
    }

    private Void analyzePictures() {
    	publishProgress(new Integer[] { 0 });

        // With no selected bits, count is 0 and the loop never runs, so the division by count is
        // never reached.
        int count = selection.cardinality();

        for (int offset = 0; offset < count && !cancelled; ) {
        	ArrayList<Picture> batch = new ArrayList<Picture>();
            // Batches hold at most 50 files. For 120 selected files the batches are 50, 50 and 20,
            // publishing 41, 83 and 100 percent.
            int batchCount = Math.min(50, count - offset);

            for (int i = 0; i < batchCount; ++i) {
            	String path = pathIterator.get();
                ImageSize size = ImageSize.ofImageFile(new File(path));
                Boolean isPortrait;

                // Images whose size cannot be read are neither saved nor counted in errorCount.
                if (size == null) {
                    isPortrait = null;
                } else if (minArea >= size.width * size.height) {
                	isPortrait = false;
                } else {
                	// Only images with an aspect ratio below 2.0 are accepted. Wider images, like
                	// those at or below minArea, count as errors.
                	isPortrait = size.aspectRatio() < 2.0F;
                }

                if (isPortrait != null && !isPortrait) {
                	++errorCount;
                }

                if (isPortrait != null && isPortrait) {
                	Picture picture = new Picture();
                	picture.setPath(path);
                	picture.width = size.width;
                	picture.height = size.height;
                	picture.serviceId = 0;
                	picture.originalId = null;
                	picture.takePhotoDate = Picture.getPhotoCalendar(path).getTime();
                	picture.memo = "";
                	batch.add(picture);
                }

                ++offset;
            }

            final Picture[] pictures = new Picture[batch.size()];

            batch.toArray(pictures);

            AppDatabase database = new AppDatabase();

            // Each batch is saved as soon as it is built, so pictures from finished batches stay
            // stored if the run is cancelled later.
            database.savePictureArray(pictures);
			database.addPicturesToBookSet(bookIds, pictures);

            publishProgress(new Integer[] { offset * 100 / count });
        }

        if (!cancelled && progress != null) {
            // The pause is 20 steps of 100 ms (2 s) when every image was accepted, and 50 steps (5
            // s) when some were rejected. This keeps the result on screen before onPostExecute
            // dismisses it; cancelling ends the pause early.
            int waitSteps = 20;
            String message = ScApp.getAppContext().getString(R.string.import_progress_done);

            if (errorCount == 0) {
                progress.setTitle(message);
            } else {
            	String aspectError = AppResources.getString(R.string.import_progress_aspect_error, errorCount);

            	progress.setTitle(message + "\n" + aspectError);
            	waitSteps = 50;
            }

            try {
                for (int i = 0; i < waitSteps && !cancelled; ++i) {
                	Thread.sleep(100);
                }
            } catch (Throwable e) {
            	e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return analyzePictures();
    }

    @Override
    protected final void onProgressUpdate(Object... params) {
    	// publishProgress was given an Integer[] as its varargs array, so that same array arrives
    	// here and the cast holds.
    	final Integer[] values = (Integer[])params;

        if (progress != null) {
            progress.updateProgress(values[0]);
        }
    }

    @Override
    protected final void onCancelled() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (progress != null) {
        	final ProgressDialogHost progress = this.progress;

        	progress.dismiss();
            progress.reset();

            this.progress = null;
        }
    }

    @Override
    protected final void onPreExecute() {
    	progress.showProgress(new AnalysisCancelListener(this));
    }
}
