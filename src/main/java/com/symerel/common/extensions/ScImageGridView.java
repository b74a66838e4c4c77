/*
 * Grid view that owns its ImageGridAdapter and scroll listener. setSource is the only way to
 * install them, because the public setters throw. Visibility, window focus and detach events are
 * forwarded to the adapter as setActive or release calls, and getCheckedPositions and reset read
 * or clear the adapter's state.
 */
package com.symerel.common.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.BitSet;

/**
 * 画像一覧表示用の GridView。
 * <p>
 * Adapterとスクロールリスナーは内部で設定し、外部からの設定は禁止する。
 */
public class ScImageGridView extends GridView {
	/**
	 * True when assertions are disabled for this class, read from desiredAssertionStatus.
	 */
	static final boolean $assertionsOff = !ScImageGridView.class.desiredAssertionStatus();

	public ScImageGridView(Context context) {
		super(context);
	}

	public ScImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//設定済みの Adapterをカスタム Adapterの型で取得する
	final ImageGridAdapter getGridAdapter() {
		// The cast holds because only setSource installs an adapter; the result is null before
		// setSource is called.
		return (ImageGridAdapter)getAdapter();
	}
	
	/**
	 * 指定の画像ソースで Adapterとスクロールリスナーを設定し直す。
	 * <p>
	 * 既に Adapterが設定済みの場合、古い Adapterの解放も行う。
	 * @param source 使用する画像ソース。
	 */
	public final void setSource(ImageSource source) {
		//既に使用中のアダプタが存在する場合、解放処理
		ImageGridAdapter oldAdapter = (ImageGridAdapter)getAdapter();
		// On the first call there is no old adapter; later calls release the previous one before
		// it is replaced.
		if (oldAdapter != null)
			oldAdapter.release();
		
		super.setAdapter(new ImageGridAdapter(this, source));
		// Goes through super because the overrides below throw.
		super.setOnScrollListener(new ImageGridScrollListener(this));
	}
	
	public final BitSet getCheckedPositions() {
		ImageGridAdapter adapter = (ImageGridAdapter)getAdapter();
		// Null before any source is set; otherwise a BitSet of the adapter's selected positions.
		final BitSet result = (adapter != null ? adapter.getSelection().toBitSet() : null);
		return result;
	}
	
	public final void reset() {
		ImageGridAdapter adapter = (ImageGridAdapter)getAdapter();
		if (adapter != null) {
			adapter.clear();
			// After clearing, the grid is told its data is invalid so it rebuilds its views.
			adapter.notifyDataSetInvalidated();
		}
	}

	//Adapterとスクロールリスナーは内部で設定するため、外部からの設定を禁止する
	
	@Override
	public final void setAdapter(ListAdapter adapter) { throw new AssertionError(); }
	/**
	 * Like setAdapter above, this throws AssertionError whatever the argument.
	 */
	@Override
	public final void setOnScrollListener(OnScrollListener l) { throw new AssertionError(); }

	
	//Adapter内の展開済みのビューに対して、表示状態の更新をする
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		ImageGridAdapter adapter = (ImageGridAdapter)getAdapter();
		// VISIBLE makes the adapter active; INVISIBLE or GONE makes it inactive.
		if (adapter != null)
			adapter.setActive(visibility == View.VISIBLE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		ImageGridAdapter adapter = (ImageGridAdapter)getAdapter();
		if (adapter != null)
			adapter.setActive(hasWindowFocus);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		//解放忘れがないように、Viewが切り離された場合必要であれば解放
		ImageGridAdapter adapter = (ImageGridAdapter)getAdapter();
		// Releases the adapter when the view leaves the window, even if setSource is never called
		// again.
		if (adapter != null)
			adapter.release();
	}
}
