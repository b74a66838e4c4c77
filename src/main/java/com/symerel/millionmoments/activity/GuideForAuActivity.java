/*
 * Runs a six-page guide in a ViewFlipper on the guide1_base layout, optionally behind a splash
 * hold, and opens the shelf screen when done. Pages go in at indexes 0 to 5 and the last is shown
 * first. flipBack turns the shown page away toward lower indexes, and flipForward turns the next
 * page in toward higher ones; Back calls flipForward until the last child is shown. The page-turn
 * clip sits in a "se" bank that exists from onResume to onPause. onCreate records the requested
 * hold and its start time, and onResume blocks until the hold has passed.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.EmptyAnimation;
import com.symerel.millionmoments.common.FlipAnimation;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.sound.SoundBank;
import com.symerel.millionmoments.core.sound.SoundClip;
import com.symerel.millionmoments.core.sound.SoundManager;
import com.symerel.millionmoments.customview.GuideForAuFifthPageView;
import com.symerel.millionmoments.customview.GuideForAuFirstPageView;
import com.symerel.millionmoments.customview.GuideForAuFourthPageView;
import com.symerel.millionmoments.customview.GuideForAuSecondPageView;
import com.symerel.millionmoments.customview.GuideForAuSixthPageView;
import com.symerel.millionmoments.customview.GuideForAuThirdPageView;

import java.util.ArrayList;
import java.util.List;

public class GuideForAuActivity extends BaseActivity {

	private int focusCount;
	final Button[] nextButtons = new Button[6];
	/**
	 * One slot per page. Every previous slot is looked up, but a page without that button id
	 * leaves null, which setButtonsClickable skips.
	 */
	final Button[] previousButtons = new Button[6];

	private GuideForAuSixthPageView firstPage;
	private GuideForAuFifthPageView secondPage;
	private GuideForAuFourthPageView thirdPage;
	private GuideForAuThirdPageView fourthPage;
	private GuideForAuSecondPageView fifthPage;
	private GuideForAuFirstPageView sixthPage;

	private ViewFlipper flipper = null;

	/**
	 * No intent flags are set here; a newly created instance reads the 2000 ms extra in onCreate.
	 */
	public static void startWithSplash(Activity activity) {
		Intent intent = new Intent(activity, GuideForAuActivity.class);
		intent.putExtra("SplashDisplayMilisec", 2000L);
		activity.startActivity(intent);
	}

	/**
	 * 全ページの送り/戻りボタンのクリック可否を切り替える
	 */
	static void setButtonsClickable(GuideForAuActivity activity, boolean clickable) {
		for (Button button : activity.nextButtons) {
			button.setClickable(clickable);
		}
		for (Button button : activity.previousButtons) {
			if (button != null) {
				button.setClickable(clickable);
			}
		}
	}

	/**
	 * Sends no extra, so splashDelay stays 0 and onResume does not wait.
	 */
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, GuideForAuActivity.class));
	}

	/**
	 * A null clip is skipped, so flips work even if the "se" bank is missing.
	 */
	private static void playSound(String key) {
		SoundClip clip = SoundManager.getInstance().getClip("se", key);
		if (clip != null) {
			clip.play();
		}
	}

	/**
	 * When true, onKeyDown returns false for Back without flipping or calling the default handler.
	 */
	boolean backDisabled;
	private long splashDelay = 0;
	/**
	 * Captured at the start of onCreate, before super.onCreate, so page inflation counts toward
	 * the hold.
	 */
	private long startTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		splashDelay = getIntent().getLongExtra("SplashDisplayMilisec", 0);
		startTime = System.currentTimeMillis();

		super.onCreate(savedInstanceState);

		// Shares the guide1_base layout, so the flipper is found under the same details id.
		setContentView(R.layout.guide1_base);
		flipper = (ViewFlipper) findViewById(R.id.details);

		// Children are added at indexes 0 to 5 in this order, and each page's buttons fill the
		// matching array slot.
		firstPage = new GuideForAuSixthPageView(this);
		flipper.addView(firstPage.getPageView());
		nextButtons[0] = (Button) firstPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[0] = (Button) firstPage.getPageView().findViewById(
				R.id.guide_previous_button);

		secondPage = new GuideForAuFifthPageView(this);
		flipper.addView(secondPage.getPageView());
		nextButtons[1] = (Button) secondPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[1] = (Button) secondPage.getPageView().findViewById(
				R.id.guide_previous_button);

		thirdPage = new GuideForAuFourthPageView(this);
		flipper.addView(thirdPage.getPageView());
		nextButtons[2] = (Button) thirdPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[2] = (Button) thirdPage.getPageView().findViewById(
				R.id.guide_previous_button);
		
		fourthPage = new GuideForAuThirdPageView(this);
		flipper.addView(fourthPage.getPageView());
		nextButtons[3] = (Button) fourthPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[3] = (Button) fourthPage.getPageView().findViewById(
				R.id.guide_previous_button);
		
		fifthPage = new GuideForAuSecondPageView(this);
		flipper.addView(fifthPage.getPageView());
		nextButtons[4] = (Button) fifthPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[4] = (Button) fifthPage.getPageView().findViewById(
				R.id.guide_previous_button);
		
		sixthPage = new GuideForAuFirstPageView(this);
		flipper.addView(sixthPage.getPageView());
		nextButtons[5] = (Button) sixthPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[5] = (Button) sixthPage.getPageView().findViewById(
				R.id.guide_previous_button);

		// Opens on index 5 (sixthPage), the highest index.
		flipper.setDisplayedChild(flipper.getChildCount() - 1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// 画面描画終了後に、guideのヘッダ部を縮小する。
		if (hasFocus) {
			// Incremented before the calls, so the first focus gain passes 1 to all six pages.
			focusCount++;
			shrinkGuideHeader(sixthPage.getPageView(), focusCount);
			shrinkGuideHeader(fifthPage.getPageView(), focusCount);
			shrinkGuideHeader(fourthPage.getPageView(), focusCount);
			shrinkGuideHeader(thirdPage.getPageView(), focusCount);
			shrinkGuideHeader(secondPage.getPageView(), focusCount);
			shrinkGuideHeader(firstPage.getPageView(), focusCount);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK
				|| event.getRepeatCount() > 0) {
			return super.onKeyDown(keyCode, event);
		}
		if (backDisabled) {
			return false;
		}
		// Default Back handling applies only at index 5; from 0 to 4 Back flips one page forward
		// and is consumed.
		if (flipper.getDisplayedChild() >= flipper.getChildCount()-1) {
			return super.onKeyDown(keyCode, event);
		}
		flipForward();
		return true;
	}

	@Override
	public void onPause() {
		// Removed on pause and rebuilt on resume, so the sound is registered only while resumed.
		SoundManager.getInstance().removeBank("se");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		{
			SoundManager sm = SoundManager.getInstance();
			List seList = new ArrayList();
			seList.add(new Pair<String, GuideForAuSoundLoader>("flip",
					new GuideForAuSoundLoader(this, this)));
			sm.addBank("se", new SoundBank(seList));
			sm.setMuted(AppPreferences.isSeMuted());
		}

		long now = System.currentTimeMillis();
		long elapsed = now - startTime;
		// Blocks the main thread for what is left of the hold, e.g. 2000 ms requested with 1200 ms
		// spent sleeps 800 ms. With no extra the delay is 0 and nothing waits.
		if (elapsed < splashDelay) {
			try {
				Thread.sleep(splashDelay - elapsed);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 前にめくる
	 */
	public final void flipBack() {
		float centerY = flipper.getHeight() / 2f;
		long duration = 630;
		// The shown page turns out over 630 ms about the flipper's vertical middle with no in
		// animation; at index 0, showPrevious wraps to the last child.
		FlipAnimation animation = new FlipAnimation(0f, -90f, centerY);
		animation.setDuration(duration);
		animation
				.setAnimationListener(new GuideForAuAnimationListener(this));
		flipper.setOutAnimation(animation);
		flipper.setInAnimation(null);
		flipper.showPrevious();
		playSound("flip");
	}

	/**
	 * 次を戻す
	 */
	public final void flipForward() {
		float centerY = flipper.getHeight() / 2f;
		long duration = 630;
		// The next page turns in, and an EmptyAnimation of the same 630 ms keeps both animations
		// equal in length. From index 5 showNext wraps to 0.
		FlipAnimation animation = new FlipAnimation(-90f, 0f, centerY);
		animation.setDuration(duration);
		flipper.setInAnimation(animation);
		EmptyAnimation holdAnimation = new EmptyAnimation();
		holdAnimation.setDuration(duration);
		flipper.setOutAnimation(holdAnimation);
		flipper.showNext();
		playSound("flip");
	}

	public final void finishGuide() {
		// Opens the shelf and then finishes with the fade pair; no preference is written here.
		ShelfActivity.launch(this);
		finish();
		overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
	}
	
}
