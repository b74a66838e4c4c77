/*
 * Runs the about screen: the title and version text come from resources and package info, and
 * product-type checks switch the carrier notices on or off. onCreate loads two short sounds into a
 * SoundPool. onTouchEvent then reads them back while it turns press timing into the tap code. The
 * touch fields form a small state machine shared between the down and up branches. isTouching and
 * touchDownTime carry a press from ACTION_DOWN to ACTION_UP, and lastTapTime marks the end of the
 * previous press so that gaps can be measured. onActivityResult keeps the path returned by the
 * extra started with request code 12345.
 */
package com.symerel.millionmoments.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.PackageUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.ee.EESmileRankingActivity;
import com.symerel.millionmoments.scene.EE2Activity;
import com.symerel.millionmoments.scene.EE3Activity;

/**
 * About screen. Touches on the app icon build a string of dots and dashes from press lengths,
 * shown in the app_ee_text view; three codes start the hidden extras.
 */
public class AboutAppActivity extends BaseActivity {
    private int seBow1Id;
    private int seBow2Id;
    private SoundPool soundPool;

    long lastEventTime = 0;
    int tapCount = 0;
    boolean isTouching = false;
    long touchDownTime = 0;
    long lastTapTime = 0;
    /**
     * Holds the code built so far, with spaces between groups. It is cleared when a press is too
     * long or a code matches.
     */
    String tapSequence = "";
    /**
     * Holds the "SelectedPath" extra returned from the request that uses code 12345.
     */
    String selectedPath = "";

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 12345 is the request code passed when EE2Activity is started from onTouchEvent, so only
        // that result is read here.
        if (resultCode == RESULT_OK && requestCode == 12345) {
            this.selectedPath = data.getExtras().getString("SelectedPath");
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_app);
        
		// AU builds hide both face-recognition notice views; INVISIBLE keeps their space in the
		// layout.
		if(App.getProductType() == ProductType.AU)
		{
			View useFaceRecNotices = findViewById(R.id.use_face_rec);
			View useFaceRecNoticesText = findViewById(R.id.use_face_rec_text);
			useFaceRecNotices.setVisibility(View.INVISIBLE);
			useFaceRecNoticesText.setVisibility(View.INVISIBLE);
		}
	

        String about_app_title = AppResources.getString(R.string.app_setting_about_app_title, getString(R.string.app_name));
        ((TextView)findViewById(R.id.about_app_title_text)).setText(about_app_title);
        
        // set version info
        String version = ScApp.getAppContext().getString(R.string.app_setting_version_label);
        ((TextView)findViewById(R.id.app_version_text)).setText(version + " " + PackageUtils.getOwnPackageInfo().versionName);
        
 		if (App.getProductType() == ProductType.AU)  {
			
			View auProductTextView = findViewById(R.id.app_au_product_text);
			auProductTextView.setVisibility(View.VISIBLE);

		}
 		
		// Docomo is tested with isDocomo() rather than an equality check, so every product type
		// that reports true shows this notice.
		if (App.getProductType().isDocomo())  {
			View docomoProductTextView = findViewById(R.id.app_docomo_product_text);
			docomoProductTextView.setVisibility(View.VISIBLE);

		}
        
        // Two sound slots let the dot and dash sounds overlap. Both are played on the music stream
        // with the volume ratio worked out in onTouchEvent.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        seBow1Id = soundPool.load(this.getApplicationContext(), R.raw.se_bow1, 1);
        seBow2Id = soundPool.load(this.getApplicationContext(), R.raw.se_bow2, 1);
        
        // Sends the hardware volume keys to the music stream, the stream both tap sounds play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        TextView about_app_title_text = (TextView)findViewById(R.id.about_app_title_text);
        
        TextView.OnClickListener clicklistener = new AboutAppClickListener(this);

        about_app_title_text.setOnClickListener(clicklistener );
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event){
    	
    	long touchUpTime = System.currentTimeMillis();
    	
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        
        float volume;
        final AudioManager audioManager = SystemServices.getAudioManager();
		// Scales playback to the user's music volume as a 0..1 fraction. For example, a current
		// volume of 5 with a maximum of 15 gives about 0.33 for both channels.
		volume = ((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) /
                 (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		switch (action) {
        case MotionEvent.ACTION_DOWN:{

            
            final ImageView icon = (ImageView)findViewById(R.id.about_app_icon);
            Rect rect = new Rect(); 
            icon.getGlobalVisibleRect(rect);
            int ex = (int)event.getX();
            int ey = (int)event.getY();
            // Only presses that start inside the icon's visible rectangle arm isTouching. An up
            // event without an armed press still updates lastTapTime but adds no symbol.
            if(rect.contains(ex, ey))
            {

            	isTouching = true;

            	touchDownTime = touchUpTime;
            	
            	// A lastTapTime of 0 means no earlier press in the current code, so no separator
            	// is added. Otherwise, a gap of more than 300 ms since the last release starts a
            	// new group. For example, a release at t=1000 and a press at t=1400 appends a
            	// space.
            	if(lastTapTime > 0)
            	{
            		long diff = touchDownTime - lastTapTime;
            		if(diff > 300)
            		{
            			tapSequence = tapSequence + " ";
            		}
            	}

            }

            break;
        	}
        // A cancel falls through to the up branch, so an interrupted press is still timed and
        // classified like a release.
        case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {

			lastTapTime = touchUpTime;

            if(isTouching)
            {
            	long touchDuration = touchUpTime - touchDownTime;
            	isTouching = false;
            	
            	// Press length picks the symbol: 0-200 ms is a dot, 201-1000 ms is a dash, and
            	// anything longer wipes the whole sequence. For example, a 450 ms press appends
            	// "-".
            	if(touchDuration <= 200)
            	{
            		tapSequence = tapSequence + ".";
                 	soundPool.play(seBow1Id , volume, volume, 0, 0, 1.0f);

            	}
            	else if(touchDuration <= 1000)
            	{
            		tapSequence = tapSequence + "-";
                 	soundPool.play(seBow2Id , volume, volume, 0, 0, 1.0f);

            	}
            	else
            	{
            		tapSequence = "";
            	}

            	// Spaces only group the symbols on screen; the codes are compared without them.
            	String code = tapSequence.replace(" ", ""); 

            	TextView tapSequenceDisplay = (TextView)findViewById(R.id.app_ee_text);

            	// The display shows the sequence before a match clears it, so the completed code
            	// stays visible while the next screen opens.
            	tapSequenceDisplay.setText(tapSequence);

            	// Three dots, three dashes and three dots open EE3Activity. Each match clears the
            	// sequence so the same presses cannot trigger twice.
            	if (code.equals("...---...")) {
            		startActivity(new Intent(this, EE3Activity.class));
            		tapSequence = "";
            	} else if (code.equals("-.-.-.")) {
            		startActivityForResult(new Intent(this, EE2Activity.class), 12345);
            		tapSequence = "";
            	} else if (code.equals(".-.-.-")) {
            		startActivity(new Intent(this, EESmileRankingActivity.class));
            		tapSequence = "";
            	}
            	
            	// Once the sequence is empty, whether after a match or a long press, lastTapTime
            	// is reset. The next press then begins a fresh code without a leading space.
            	if(TextUtils.isEmpty(tapSequence))
            	{
            		lastTapTime = 0;
            	}
            	
            	
            	
            }


            break;
        	}
        }
        return super.onTouchEvent(event);
    }

}
