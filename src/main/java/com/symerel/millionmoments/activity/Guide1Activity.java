/*
 * Runs a four-page introductory guide in a ViewFlipper, then hands over to the shelf screen.
 * onCreate adds the pages in a fixed order and opens on the last child. flipBack turns the shown
 * page away toward lower indexes, while flipForward, which Back also calls, turns the next page in
 * toward higher indexes until the last child is shown. A "se" sound bank holding the page-turn
 * clip is registered in onResume and removed in onPause. As a ProgressDialogHost it shows and
 * updates a managed progress dialog under id 1, and reset turns one page back.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.EmptyAnimation;
import com.symerel.millionmoments.common.FlipAnimation;
import com.symerel.millionmoments.common.ProgressDialogHost;
import com.symerel.millionmoments.common.takein.AnalysisProgressDialog;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.sound.SoundBank;
import com.symerel.millionmoments.core.sound.SoundClip;
import com.symerel.millionmoments.core.sound.SoundManager;
import com.symerel.millionmoments.customview.Guide1LastPageView;
import com.symerel.millionmoments.customview.Guide1Page1;
import com.symerel.millionmoments.customview.Guide1Page2;
import com.symerel.millionmoments.customview.Guide1Page3;

import java.util.ArrayList;
import java.util.List;

public class Guide1Activity extends BaseActivity implements ProgressDialogHost {

	/**
	 * Grows by one on each focus gain and is passed with every page to shrinkGuideHeader; the
	 * first gain passes 1.
	 */
	private int focusCount;
	final Button[] nextButtons = new Button[4];
	/**
	 * Indexed like the flipper children; slots 0 and 3 are set to null because the first and last
	 * pages get no previous button.
	 */
	final Button[] previousButtons = new Button[4];

	private Guide1Page1 finalPage;
	private Guide1Page2 thirdPage;
	private Guide1Page3 secondPage;
	private Guide1LastPageView firstPage;

	private ViewFlipper flipper = null;

	/**
	 * Passes a 2000 ms hold that onCreate reads and onResume waits out. With CLEAR_TOP and
	 * SINGLE_TOP an existing instance at the top is reused without onCreate, so the extra only
	 * takes effect in a newly created instance.
	 */
	public static void startWithSplash(Activity activity) {
		Intent intent = new Intent(activity, Guide1Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SplashDisplayMilisec", 2000L);
		activity.startActivity(intent);
	}

	/**
	 * Sends no extra, so splashDelay stays 0 and onResume does not wait.
	 */
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, Guide1Activity.class));
	}

	/**
	 * 全ページの送り/戻りボタンのクリック可否を切り替える
	 */
	static void setButtonsClickable(Guide1Activity activity, boolean clickable) {
		for (Button button : activity.nextButtons) {
			button.setClickable(clickable);
		}
		// Previous slots can be null, hence the check here; the next-button loop expects every
		// slot filled.
		for (Button button : activity.previousButtons) {
			if (button != null) {
				button.setClickable(clickable);
			}
		}
	}

	/**
	 * A null clip from getClip is skipped, so a page turn still works while the "se" bank is
	 * missing or lacks the key.
	 */
	private static void playSound(String key) {
		SoundClip clip = SoundManager.getInstance().getClip("se", key);
		if (clip != null) {
			clip.play();
		}
	}

	/**
	 * When true, onKeyDown swallows Back by returning false without flipping or calling the
	 * default handler.
	 */
	boolean backDisabled;
	private long splashDelay = 0;
	/**
	 * Taken at the start of onCreate, before super.onCreate and page inflation, so setup time
	 * counts toward the splash hold.
	 */
	private long startTime = 0;

	/**
	 * 2ページ目を表示中ならグリッドを更新する
	 */
	private void resetSecondPage() {
		// Index 1 is secondPage. Callers run this right after showNext or showPrevious, so
		// getDisplayedChild already reports the newly shown page.
		if (flipper.getDisplayedChild() == 1) {
			secondPage.refreshGrid(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		splashDelay = getIntent().getLongExtra("SplashDisplayMilisec", 0);
		startTime = System.currentTimeMillis();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide1_base);
		flipper = (ViewFlipper) findViewById(R.id.details);

		// Pages go in at indexes 0 to 3 in this order; the button slots, the index 1 check in
		// resetSecondPage and the removals in finishGuide all depend on it.
		firstPage = new Guide1LastPageView(this);
		flipper.addView(firstPage.getPageView());
		nextButtons[0] = (Button) firstPage.getPageView().findViewById(
				R.id.guide_next_button);
		previousButtons[0] = null;

		secondPage = new Guide1Page3(this);
		flipper.addView(secondPage.getView());
		nextButtons[1] = (Button) secondPage.getView().findViewById(
				R.id.guide_next_button);
		previousButtons[1] = (Button) secondPage.getView().findViewById(
				R.id.guide_previous_button);

		thirdPage = new Guide1Page2(this);
		flipper.addView(thirdPage.getView());
		nextButtons[2] = (Button) thirdPage.getView().findViewById(
				R.id.guide_next_button);
		previousButtons[2] = (Button) thirdPage.getView().findViewById(
				R.id.guide_previous_button);

		finalPage = new Guide1Page1(this);
		nextButtons[3] = (Button) finalPage.getView().findViewById(
				R.id.guide_next_button);
		previousButtons[3] = null;

		flipper.addView(finalPage.getView());

		// Opens on index 3 (finalPage), so flipBack moves toward index 0.
		flipper.setDisplayedChild(flipper.getChildCount() - 1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// 画面描画終了後に、guideのヘッダ部を縮小する。
		if (hasFocus) {
			focusCount++;
			shrinkGuideHeader(finalPage.getView(), focusCount);
			shrinkGuideHeader(thirdPage.getView(), focusCount);
			shrinkGuideHeader(secondPage.getView(), focusCount);
			shrinkGuideHeader(firstPage.getPageView(), focusCount);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Android creates a managed dialog on the first showDialog for an id and reuses it on
		// later calls without calling here again.
		switch (id) {
		// Id 1 is the one showProgress requests through showDialog.
		case 1: {
			// 取り込み進捗ダイアログ
			dialog = AnalysisProgressDialog.show(this, ScApp.getAppContext()
					.getString(R.string.import_progress));
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is handled here; other keys and auto-repeats go to the default
		// handler.
		if (keyCode != KeyEvent.KEYCODE_BACK
				|| event.getRepeatCount() > 0) {
			return super.onKeyDown(keyCode, event);
		}
		if (backDisabled) {
			return false;
		}
		// On the last child Back gets default handling; from any lower index it flips one page
		// forward, e.g. from 1 to 2, and is consumed.
		if (flipper.getDisplayedChild() >= flipper.getChildCount()-1) {
			return super.onKeyDown(keyCode, event);
		}
		flipForward();
		return true;
	}

	@Override
	public void onPause() {
		// Dropped on pause and rebuilt in onResume, so the page-turn sound is registered only
		// while this screen is resumed.
		SoundManager.getInstance().removeBank("se");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		{
			SoundManager sm = SoundManager.getInstance();
			List seList = new ArrayList();
			seList.add(new Pair<String, Guide1SoundLoader>("flip",
					new Guide1SoundLoader(this, this)));
			sm.addBank("se", new SoundBank(seList));
			sm.setMuted(AppPreferences.isSeMuted());
		}

		long now = System.currentTimeMillis();
		long elapsed = now - startTime;
		// Blocks the main thread for the rest of the hold, e.g. a 2000 ms delay with 350 ms
		// elapsed sleeps 1650 ms. An interrupt just ends the wait early.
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
		// The shown page turns out over 630 ms about the flipper's vertical middle while the
		// previous page appears with no in animation. At index 0, showPrevious wraps to the last
		// child.
		float centerY = flipper.getHeight() / 2f;
		long duration = 630;
		FlipAnimation animation = new FlipAnimation(0f, -90f, centerY);
		animation.setDuration(duration);
		animation
				.setAnimationListener(new Guide1AnimationListener(this));
		flipper.setOutAnimation(animation);
		flipper.setInAnimation(null);
		flipper.showPrevious();
		resetSecondPage();
		playSound("flip");
	}

	/**
	 * 次を戻す
	 */
	public final void flipForward() {
		// The next page turns in, and the outgoing page gets an EmptyAnimation of the same 630 ms
		// so both animations last equally long. From the last child showNext wraps to 0, which
		// onKeyDown avoids.
		float centerY = flipper.getHeight() / 2f;
		long duration = 630;
		FlipAnimation animation = new FlipAnimation(-90f, 0f, centerY);
		animation.setDuration(duration);
		flipper.setInAnimation(animation);
		EmptyAnimation holdAnimation = new EmptyAnimation();
		holdAnimation.setDuration(duration);
		flipper.setOutAnimation(holdAnimation);
		flipper.showNext();
		resetSecondPage();
		playSound("flip");
	}

	public final void finishGuide() {

		/*
		 * 不要になったページを消去
		 */
		flipper.removeViewAt(3);
		// Removal runs from the highest index down so the remaining indexes do not shift; only
		// child 0 (firstPage) stays.
		flipper.removeViewAt(2);
		flipper.removeViewAt(1);

		AppPreferences.setFirstTimeShowShelf();
		ShelfActivity.launch(this);
		finish();
		overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
	}

	@Override
	public final AnalysisProgressDialog showProgress(
			DialogInterface.OnCancelListener cancelListener) {
		// The dialog comes from getCurrent rather than from showDialog; with none current, no
		// cancel listener is attached and null is returned.
		showDialog(1);
		AnalysisProgressDialog dlg = AnalysisProgressDialog.getCurrent();
		if (dlg != null) {
			dlg.setOnCancelListener(cancelListener);
		}
		return dlg;
	}

	@Override
	public final void updateProgress(int value) {
		AnalysisProgressDialog dlg = AnalysisProgressDialog.getCurrent();
		if (dlg != null) {
			dlg.setProgress(value);
		}
	};

	@Override
	public final void setTitle(String title) {
		AnalysisProgressDialog dlg = AnalysisProgressDialog.getCurrent();
		if (dlg != null)
			dlg.setMessage(title);
	};

	@Override
	public final void dismiss() {
		AnalysisProgressDialog.dismissCurrent();
	}

	@Override
	public final void reset() {
		// Turns one page back with the same animation, sound and listener as a user flipBack.
		flipBack();
	}
}
