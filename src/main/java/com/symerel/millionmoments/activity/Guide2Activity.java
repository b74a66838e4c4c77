/*
 * Shows a four-page guide in a ViewFlipper and closes back to whatever activity lies below it.
 * Pages are added in a fixed order and the last child is shown first. flipBack turns the shown
 * page away toward lower indexes, and flipForward, also driven by Back, turns the next page in
 * toward higher indexes until Back reaches the last child and gets default handling. The page-turn
 * sound lives in an "se" bank that exists only between onResume and onPause, and the tag page
 * loads its books once in onCreate.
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
import com.symerel.millionmoments.customview.Guide2FirstPageView;
import com.symerel.millionmoments.customview.Guide2FourthPageView;
import com.symerel.millionmoments.customview.Guide2TagPageView;
import com.symerel.millionmoments.customview.Guide2ThirdPageView;

import java.util.ArrayList;
import java.util.List;

public class Guide2Activity extends BaseActivity {

	/**
	 * Set once in onCreate to thirdPage, after every page is attached.
	 */
	private Guide2TagPageView currentPage;

	private int focusCount;
	final Button[] nextButtons = new Button[4];
	/**
	 * Same indexing as the flipper children; slots 0 and 3 are null because those pages get no
	 * previous button.
	 */
	final Button[] previousButtons = new Button[4];

	private Guide2FirstPageView fourthPage;
	private Guide2TagPageView thirdPage;
	private Guide2ThirdPageView secondPage;
	private Guide2FourthPageView firstPage;

	private ViewFlipper flipper = null;

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, Guide2Activity.class));
	}

	/**
	 * 全ページの送り/戻りボタンのクリック可否を切り替える
	 */
	static void setButtonsClickable(Guide2Activity activity, boolean clickable) {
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
	 * Skips a null clip, so page turns still work while the "se" bank is absent.
	 */
	private static void playSound(String key) {
		SoundClip clip = SoundManager.getInstance()
				.getClip("se", key);
		if (clip != null) {
			clip.play();
		}
	}

	/**
	 * When true, Back is swallowed: onKeyDown returns false without flipping or calling the
	 * default handler.
	 */
	boolean backDisabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide2_base);
		flipper = (ViewFlipper) findViewById(R.id.details);

		// Children land at indexes 0 to 3 in this order, matching the button array slots.
		firstPage = new Guide2FourthPageView(this);
		flipper.addView(firstPage.getPageView());
		nextButtons[0] = (Button) firstPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[0] = null;

		secondPage = new Guide2ThirdPageView(this);
		flipper.addView(secondPage.getPageView());
		nextButtons[1] = (Button) secondPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[1] = (Button) secondPage.getPageView().findViewById(
				R.id.guide_previous_button);

		thirdPage = new Guide2TagPageView(this);
		flipper.addView(thirdPage.getPageView());
		nextButtons[2] = (Button) thirdPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[2] = (Button) thirdPage.getPageView().findViewById(
				R.id.guide_previous_button);

		fourthPage = new Guide2FirstPageView(this);
		flipper.addView(fourthPage.getPageView());
		nextButtons[3] = (Button) fourthPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[3] = null;

		// Opens on index 3 (fourthPage).
		flipper.setDisplayedChild(flipper.getChildCount() - 1);

		currentPage = thirdPage;
		// Runs once per created activity, after the pages are attached, not on each resume.
		currentPage.reloadBooks();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// 画面描画終了後に、guideのヘッダ部を縮小する。
		if (hasFocus) {
			// Incremented before the calls, so the first focus gain passes 1 to every page.
			focusCount++;
			shrinkGuideHeader(fourthPage.getPageView(), focusCount);
			shrinkGuideHeader(thirdPage.getPageView(), focusCount);
			shrinkGuideHeader(secondPage.getPageView(), focusCount);
			shrinkGuideHeader(firstPage.getPageView(), focusCount);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() > 0) {
			return super.onKeyDown(keyCode, event);
		}
		if (backDisabled) {
			return false;
		}
		// Default handling only at index 3; from 0 to 2 Back flips one page forward and is
		// consumed.
		if (flipper.getDisplayedChild() >= flipper.getChildCount() -1 ) {
			return super.onKeyDown(keyCode, event);
		}
		flipForward();
		return true;
	}

	@Override
	public void onPause() {
		// Removed here and rebuilt in onResume, so "flip" resolves only while the screen is
		// resumed.
		SoundManager.getInstance().removeBank("se");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		{
			SoundManager sm = SoundManager.getInstance();
			List seList = new ArrayList();
			seList.add(new Pair<String, Guide2SoundLoader>("flip",
					new Guide2SoundLoader(this, this)));
			sm.addBank("se", new SoundBank(seList));
			// Mute state is reapplied from the stored preference on every resume.
			sm.setMuted(AppPreferences.isSeMuted());
		}
	}

	/**
	 * 前にめくる
	 */
	public final void flipBack() {
		// The shown page turns out over 630 ms about the vertical middle; the previous page gets
		// no in animation. At index 0, showPrevious wraps to the last child.
		float centerY = flipper.getHeight() / 2f;
		long duration = 630;
		FlipAnimation animation = new FlipAnimation(0f, -90f, centerY);
		animation.setDuration(duration);
		animation.setAnimationListener(new Guide2AnimationListener(this));
		flipper.setOutAnimation(animation);
		flipper.setInAnimation(null);
		flipper.showPrevious();
		playSound("flip");
	}

	/**
	 * 次を戻す
	 */
	public final void flipForward() {
		// The incoming page turns in while an EmptyAnimation of the same 630 ms covers the
		// outgoing page; from the last child showNext wraps to 0.
		float centerY = flipper.getHeight() / 2f;
		long duration = 630;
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
		// No view is removed and no other screen is launched; finishing returns to the activity
		// below, using the fade pair.
		AppPreferences.setFirstTimeNewBook();
		finish();
		overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
	}
}
