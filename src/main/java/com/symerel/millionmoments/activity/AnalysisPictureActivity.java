/*
 * Drives face detection over the stored pictures from a Runnable and reports progress in a modal
 * dialog. run() counts pending pictures once, calls detectFace once per counted picture and posts
 * an updater to a Handler created in onCreate. The updater calls updateViews, which reads the
 * views captured when dialog 0 was built, so dialog 0 must exist before progress is posted. A
 * generation counter stops an old run from touching progress or the running flag after setRunning
 * starts or stops another. Pressing back on the progress dialog opens dialog 1, whose Yes button
 * goes to confirmStopListener.
 */
package com.symerel.millionmoments.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.dao.AppDatabase;

public class AnalysisPictureActivity extends BaseActivity implements DialogInterface.OnKeyListener, Runnable {
	
	/**
	 * The progress value is a whole percentage. The bar and label show the same number, and the
	 * message changes to the finished text only at 100.
	 */
	final void updateViews() {
		progressText.setText(getProgress() + "%");
		progressBar.setProgress((int)getProgress());
		if(getProgress() < 100) {
			analysisText.setText(R.string.app_setting_start_analysis_text);
		} else {
			analysisText.setText(R.string.app_setting_finish_analysis_text);
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.analysis_picture);

		// The Handler is bound to the thread running onCreate, so the updaters and the dismiss
		// task posted by run() execute there.
		handler = new Handler();
		
		Button analysisStartBtn = (Button)findViewById(R.id.start_analysis_btn);
		analysisStartBtn.setOnClickListener(startClickListener);
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
        View layoutView;
		switch(id){
		case 0:
	        layoutView = getLayoutInflater().inflate(R.layout.analysis_picture_progress, null);
	        progressBar = (ProgressBar)layoutView.findViewById(R.id.analysis_progress_bar);
	        analysisText = (TextView)layoutView.findViewById(R.id.analysis_text);
	        progressText = (TextView)layoutView.findViewById(R.id.progress_text);
	        cancelButton = (Button)layoutView.findViewById(R.id.cancel_button);
	        // The progress dialog cannot be cancelled. Back presses reach onKey instead, which
	        // asks for confirmation.
	        progressDialog = new AlertDialog.Builder(this)
	            .setOnKeyListener(this)
	            .setCancelable(false)
	            .setView(layoutView)
	            .create();
	        dialog = progressDialog;
			break;

		case 1:
	        layoutView = getLayoutInflater().inflate(R.layout.check_stop_analysis_picture, null);
			dialog = new AlertDialog.Builder(this)
			.setView(layoutView)
			.setPositiveButton(R.string.yes, confirmStopListener)
			.setNegativeButton(R.string.no, null)
			.create();
			break;
			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false does not consume the key. The dialog still stays open because it is not
		// cancelable, so back only raises the stop confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null
				&& progressDialog.isShowing()) {
			showDialog(1);
		}
		return false;		
	}
	
		private View.OnClickListener startClickListener = new AnalysisStartClickListener(this);

		View.OnClickListener stopClickListener = new AnalysisPictureDialogClickListener(this);

		private DialogInterface.OnClickListener confirmStopListener  = new AnalysisDialogClickListener(this);
		
		private TextView analysisText;
		private TextView progressText;
		ProgressBar progressBar;
		private boolean analysisRunning;
		/**
		 * Incremented by every setRunning call, so each start or stop gives a new generation
		 * number.
		 */
		private int runGeneration;
		private long progress;
		private Handler handler;
		/**
		 * Every access to the progress and run state goes through this object's monitor, so the
		 * thread executing run() and the UI thread see consistent values.
		 */
		private synchronized void setProgress(long p) {
			progress = p;
		}
		synchronized void setRunning(boolean b) {
			analysisRunning = b;
			runGeneration++;
		}
		private synchronized int currentGeneration() {
			return runGeneration;
		}
		private synchronized boolean isCurrentRun(int gen) {
			return analysisRunning && runGeneration == gen;
		}
		/**
		 * Clears the flag only when gen is still current. A superseded run that ends late
		 * therefore cannot mark a newer run as stopped.
		 */
		private synchronized void finishRun(int gen) {
			if (runGeneration == gen) {
				analysisRunning = false;
			}
		}
		final synchronized void resetProgress() {
			progress = 0;
		}
		final synchronized boolean isRunning() {
			return analysisRunning;
		}
		@Override
		public void run() {
			// The generation is captured on entry, and the loop checks it before and after each
			// detectFace call. A stop requested during detection ends the loop without posting
			// further progress.
			final int gen = currentGeneration();
			AppDatabase table = new AppDatabase();
			// The count is taken once, so the loop bound is fixed even if the database changes
			// during the run. A count of 0 skips the loop, leaves progress untouched and still
			// posts the dismiss task.
			long total = table.countPicturesWithoutFaceDetection();
			for(int i = 0; i < total && isCurrentRun(gen); i++) {
				table = new AppDatabase();
				table.detectFace();
				if (!isCurrentRun(gen)) {
					break;
				}
				
				// Long arithmetic gives a truncated percentage. For example, with 3 pictures the
				// steps are 33, 66 and 100.
				setProgress((i + 1) * 100 / total);
				handler.post(new AnalysisPictureUpdater(this));
			}
			if (isCurrentRun(gen)) {
				// A one-second delay keeps the 100% state on screen before the dismiss-and-finish
				// task runs. It is posted only if this run was not stopped or replaced.
				handler.postDelayed(new DismissAndFinishRunnable(this), 1000);
			}
			finishRun(gen);
		}
		private synchronized long getProgress() {
			return progress;
		}
		Button cancelButton;
		Dialog progressDialog ;
	
	}
