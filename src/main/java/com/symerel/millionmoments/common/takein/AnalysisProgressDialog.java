/*
 * Keeps at most one analysis progress dialog in the static field current. show replaces any
 * existing dialog, and any dismissal clears the field through the dismiss listener. The dialog
 * shows a message, a percentage bar and a cancel button. setProgress writes the views directly.
 * setMessage stores the text and posts ProgressUpdateRunnable to the handler, which switches the
 * dialog into its finished state.
 */
package com.symerel.millionmoments.common.takein;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symerel.millionmoments.R;

public final class AnalysisProgressDialog extends AlertDialog {
	
    /**
     * The single live dialog. CancelButtonClickListener and ProgressDismissListener act on this
     * field rather than on their own owner.
     */
    static AnalysisProgressDialog current = null;
    private int dialogId;
    /**
     * Bound to the looper of the thread that builds the dialog, so runnables posted by setMessage
     * run on that thread.
     */
    private Handler handler = new Handler();
    private ProgressBar progressBar;
    private TextView progressText;
    
    TextView analysisText;
    /**
     * Read later by ProgressUpdateRunnable, so setMessage must store the text here before posting.
     */
    String message;
    Button cancelButton;

    private AnalysisProgressDialog(Context context, String initialMessage) {
        super(context);

        View view = getLayoutInflater().inflate(R.layout.analysis_picture_progress, null);

        progressBar = (ProgressBar)view.findViewById(R.id.analysis_progress_bar);
        analysisText = (TextView)view.findViewById(R.id.analysis_text);
        progressText = (TextView)view.findViewById(R.id.progress_text);
        cancelButton = (Button)view.findViewById(R.id.cancel_button);

        setView(view);

        analysisText.setText(initialMessage);
        // Matches the percentage given to setProgress, so a value of 0 to 100 maps straight onto
        // the bar.
        progressBar.setMax(100);
        setCancelable(true);

        cancelButton.setOnClickListener(new CancelButtonClickListener(this));

        setOnDismissListener(new ProgressDismissListener(this));
    }

    public static AnalysisProgressDialog getCurrent() {
        return current;
    }

    /**
     * Returns null and leaves current untouched when either argument is null. The new dialog is
     * built here but not displayed, so the caller must show it.
     */
    public static AnalysisProgressDialog show(Context activity, String initialMessage) {
        AnalysisProgressDialog dialog;

        if (activity != null && initialMessage != null) {
            if (current != null) {
            	dismissCurrent();
            }

            current = new AnalysisProgressDialog(activity, initialMessage);
            current.dialogId = 1;
            current.setCanceledOnTouchOutside(false);

            dialog = current;
        } else {
        	dialog = null;
        }

        return dialog;
    }

    public static void dismissCurrent() {
        if (current != null) {
            current.getOwnerActivity().removeDialog(current.dialogId);
            current = null;
        }
    }

    /**
     * Touches the views directly, so call it on the UI thread. For example, 42 shows "42%" and
     * fills the bar to 42 of 100.
     */
    public final void setProgress(int progress) {
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    public final void setMessage(String message) {
    	// The posted runnable reads this field only when it runs, so it shows whatever message was
    	// stored last at that moment.
    	this.message = message;
        handler.post(new ProgressUpdateRunnable(this));
    }
}
