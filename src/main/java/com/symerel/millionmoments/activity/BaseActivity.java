/*
 * Supplies the window setup, dialog builders and sharing/upload flow that the app's screens
 * inherit. onCreate drops the title bar and, on Honeycomb and later, locks a portrait start to
 * sensor portrait. onResume registers the media-eject callback each time the screen returns. The
 * dialog helpers resolve text and wrap the caller's callback in listener classes. Sharing starts
 * at showShareDialog, which passes item indices to ShareDialogClickListener. From there the flow
 * goes to shareToFacebook or startYahooUpload. The Yahoo path signs in first if no root directory
 * is known, then shows the upload progress dialog. Both paths clear uploadInProgress when there is
 * no network.
 */
package com.symerel.millionmoments.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.symerel.common.extensions.NetworkUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.common.extensions.Toasts;
import com.symerel.common.lang.EjectListener;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.web.facebook.FacebookLoginActivity;
import com.symerel.common.web.yahoobox.YahooBoxClient;
import com.symerel.common.web.yahoobox.YahooBoxLoginActivity;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.customview.MenuPopupWindow;

import java.io.File;
import java.util.Locale;

public class BaseActivity extends SdnaActivity {

	protected boolean uploadInProgress = false;
	
    
	/**
	 * True when the all-books collection holds at least one picture.
	 */
	static protected boolean hasBooks() {
		AppDatabase dao = new AppDatabase();
		return 0 < dao.countPicturesInBook(Book.ALL_BOOK_ID);
    }

    /**
     * Show confirm
     * @param listener 
     *
     * @return  the alert dialog
     */
    protected final Dialog createConfirmDialog(int title, int message, int positiveText, int negativeText, DialogCallback listener) {
    	
    	String titleStr, messageStr, positiveTextStr, negativeTextStr;
    	
    	titleStr = ScApp.getAppContext().getString(title);
    	messageStr = ScApp.getAppContext().getString(message);
    	positiveTextStr = ScApp.getAppContext().getString(positiveText);
    	negativeTextStr = ScApp.getAppContext().getString(negativeText);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(titleStr);
    	builder.setMessage(messageStr);
    	builder.setPositiveButton(positiveTextStr, new DialogButtonListener(this, listener));
    	builder.setNegativeButton(negativeTextStr, new ChoiceClickListener(this, listener));
		AlertDialog d = builder.create();
		return d;
    }
    

	public final Dialog createOkDialog(CharSequence title, CharSequence message, final DialogResultListener confirmOkListener) {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(title);
		builder.setMessage(message);

		android.content.DialogInterface.OnClickListener positiveListener = new ConfirmPositiveListener(this, confirmOkListener);
	    builder.setPositiveButton(R.string.ok, positiveListener);

		return builder.create();
    }

	/**
	 * The single button shows the caller's text but is wired through ConfirmNegativeListener,
	 * unlike createOkDialog.
	 */
	public final Dialog createMessageDialog(CharSequence title, CharSequence message,CharSequence buttonText, final DialogResultListener confirmOkListener) {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(title);
		builder.setMessage(message);

		android.content.DialogInterface.OnClickListener positiveListener = new ConfirmNegativeListener(this, confirmOkListener);
	    builder.setPositiveButton(buttonText, positiveListener);
		return builder.create();
    }

public final Dialog createProgressDialog( CharSequence title, CharSequence message,CharSequence buttonText, final DialogDismissListener confirmOkListener) {
		
		ProgressDialog waiting = new ProgressDialog(this);
		
		// The dialog is a spinner that cannot be cancelled, so its negative button, handled by
		// ActionClickListener, is the only way for the user to leave it.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.setTitle(title);
		dialog.setMessage(message);

		DialogInterface.OnClickListener cancelListener = new ActionClickListener(this, confirmOkListener);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonText, cancelListener);
		return dialog;
	}
	
    protected final Dialog showShareDialog(final String selectedImagePath,final boolean upload)
    {
        int otherOptionIndex = 2; 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String mFacebookAction = ScApp.getAppContext().getString(R.string.share_to_facebook);
        String mYahooAction = ScApp.getAppContext().getString(R.string.import_web_linklist_yahoo_box);
        String mOtherAppsAction = ScApp.getAppContext().getString(R.string.share_to_other_apps);
        int yahooBoxOptionIndex;
        String [] dialogActions = null;

        // Yahoo Box is offered only for Japanese. There the items are Facebook, Yahoo and other
        // apps, at indices 0, 1 and 2. Elsewhere the list is Facebook and other apps, and the
        // Yahoo index is Integer.MAX_VALUE, which no item position can equal. otherOptionIndex is
        // moved to 1 to match the shorter list.
        if (TextUtils.equals(Locale.getDefault().getLanguage(), Locale.JAPANESE.getLanguage())) 
        {
        	dialogActions = new String[] {
        			mFacebookAction,
        			mYahooAction, mOtherAppsAction};
        	yahooBoxOptionIndex = 1;
        }
        else
        {
        	yahooBoxOptionIndex = Integer.MAX_VALUE;
        	dialogActions = new String[] {
        			mFacebookAction, mOtherAppsAction};
        	otherOptionIndex = 1;
 
        }

        int actionResource = R.string.upload_selecting_title;
        
        if(!upload)
        {
        	actionResource = R.string.dialog_sharedetailpicture_title;
        }
        // The title shows the upload wording unless upload is false. Cancelling is handled by
        // RemoveDialogOnCancelListener.
        builder.setTitle(ScApp.getAppContext().getString(actionResource))
                .setOnCancelListener(new RemoveDialogOnCancelListener(this))
                .setItems(dialogActions, new ShareDialogClickListener(this, selectedImagePath, upload, yahooBoxOptionIndex, otherOptionIndex));

        return builder.create();
    }

	/**
	 * Only the language part is compared in isSupportedLanguage. The two regional Chinese entries
	 * therefore behave the same as Locale.CHINESE: any "zh" locale matches.
	 */
	protected final Locale[] supportedLocales = {
        Locale.ENGLISH,
        Locale.JAPANESE,
        Locale.ITALIAN,
        Locale.CHINESE,
        Locale.KOREAN,
        Locale.FRENCH,
        Locale.GERMAN,
        new Locale("es"),
        new Locale("ru"),
        new Locale("pt"),
        new Locale("zh", "rHK"),
        new Locale("zh", "rTW")
	};

	
	protected void onInitViews() {

	}

	protected void onInitData() {

	}

	
	protected final void enableFullscreen() {
		// hide the status bar
		Window wnd = getWindow();
		wnd.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	protected final boolean isSupportedLanguage() {
		String currentLang = Locale.getDefault().getLanguage();
		for (Locale loc : supportedLocales) {
			if (TextUtils.equals(currentLang, loc.getLanguage()))
				return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before any content view is set, so subclasses
		// must call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The lock applies only when the screen starts in portrait. SENSOR_PORTRAIT still allows
        // the upside-down portrait rotation.
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT && 
            getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // ejectListener is initialised at construction, so this branch does not run; onResume
        // registers it.
        if(ejectListener == null) {
        	registerMediaEject(ejectListener);
        }

	}

	final void startYahooUpload(File file) { 

		// Without a network, the flag is cleared and a toast is shown. No login or upload is
		// attempted.
		if (!NetworkUtils.isNetworkConnected())
		{
			uploadInProgress = false;
			Toasts.makeShortToast(R.string.caution_dialog_network).show();
		}
		else
		{
			// A null root directory means no Yahoo Box session. The login activity runs first, and
			// UploadAfterLoginListener continues with the file afterwards.
			if(YahooBoxClient.getRootDirectory() == null) {

				launchActivity(YahooBoxLoginActivity.class, new UploadAfterLoginListener(this, file));
			}
			else {
				
				doUpload(file);
			}
		}
	}

	protected final void shareToFacebook(String path, boolean upload)
	{
        if (!NetworkUtils.isNetworkConnected())
        {
        	uploadInProgress = false;
            Toasts.makeShortToast(R.string.caution_dialog_network).show();
        }  else  {
            // The Facebook login screen is given a ready-made intent for
            // FacebookUploadDialogActivity, carrying the path and upload flag.
            FacebookLoginActivity.launch
            (this,  ScApp.getAppContext().getString(R.string.facebook_login_title),  FacebookUploadDialogActivity.createIntent(this, path, upload));
        }
	}

	final Dialog showRestoreLinkDialog(boolean bookPage) {
        int title = R.string.setting_restorelink_title;
        // bookPage chooses between the page and the shelf message. RestoreLinkConfirmAction
        // receives the same flag.
        int message = bookPage ? R.string.dialog_page_restorelink_message :
                                 R.string.dialog_shelf_restorelink_message;
        int ok = R.string.yes;
        int cancel = R.string.no;
        return createConfirmDialog(title, message, ok, cancel, 
        new RestoreLinkConfirmAction(this, bookPage));
	}

	protected final void applyAppTypeface(TextView textView) {
		final AssetManager am = getAssets();
		// The typeface is loaded from the bundled asset on every call.
		Typeface tf = Typeface.createFromAsset(am, "TBTVM_0P002.TTF");
		textView.setTypeface(tf);
	}

	final void doUpload(File file) {
		
		showDialog(new YahooBoxUploadProgressDialogFactory(this, file));
	}

	/**
	 * Created together with the activity, so it is non-null by the time onCreate and onResume run.
	 */
	EjectListener ejectListener = new NoExternalStorageCallback(this);
	private MenuPopupWindow toastPopup;

	public static void shrinkGuideHeader(View childViewOfHeaderLayout, int internalStorageState) {
        if(childViewOfHeaderLayout != null) {
            switch(internalStorageState){
            case 1:
                TextView headerText = (TextView)childViewOfHeaderLayout.findViewById(R.id.guide_header_text);
                // Only state 1 acts. A header that wraps onto more than one line is shrunk to 80%
                // and centered, for example 40 px to 32 px. getLineCount is 0 before layout, so
                // the text must already be laid out.
                if(1 < headerText.getLineCount()) {
                    headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerText.getTextSize() * 0.80f);
                    headerText.setGravity(Gravity.CENTER);
                }
                break;
            default:
                break;
            }
        } 
	}

	public final void showCustomToast(CharSequence message, int duration) {
		
		View layout = getLayoutInflater().inflate(R.layout.custom_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.toast_message);
		text.setText(message);
		text.setGravity(Gravity.CENTER);
		
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(duration);
		// The custom toast spans the full width at the bottom of the screen.
		toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
		toast.setView(layout);
		toast.show();
	}

	@Override
    protected void onPause() {
        super.onPause();
	}

	@Override
    protected void onResume() {
        super.onResume();
        
        registerMediaEject(ejectListener);
    }

	public final void showPopupToast(String message) {
		View image = findViewById(R.id.shelf_main_image);

		LayoutInflater layoutInflater = SystemServices.getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.custom_toast, null);

		// A popup that is not showing is rebuilt with the freshly inflated layout, so the text
		// set below is the one shown.
		if (toastPopup == null || !toastPopup.isShowing()) {
			toastPopup = new MenuPopupWindow(layout);
		}
		// While a popup is showing, new messages are dropped until dismissToast closes it.
		if( !toastPopup.isShowing() ) {			
			TextView text = (TextView) layout.findViewById(R.id.toast_message);			
			text.setText(message);			
			toastPopup.showAtLocation(image, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
		}
	}
	
	public final void dismissToast() {
		if (toastPopup != null && toastPopup.isShowing() ) {
			toastPopup.dismiss();
		}
	}
}
