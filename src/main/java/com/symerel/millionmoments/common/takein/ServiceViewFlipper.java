/*
 * Hosts the import screen: the first child lists the import sources, and later children are
 * listing views and a temporary progress bar. The source list depends on the product type and the
 * locale. A progress bar is added and removed as the last child, so those calls must come in
 * pairs.
 */
package com.symerel.millionmoments.common.takein;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.ui.TransparentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServiceViewFlipper extends ViewFlipper {

	/**
	 * True from showProgress until hideProgress.
	 */
	public boolean importing = false;
	
	ImportSource[] sources;

	public ServiceViewFlipper(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
        // Compares only the language code of the default locale, so any Japanese locale counts.
        final boolean jpLang = TextUtils.equals(Locale.getDefault()
                .getLanguage(), Locale.JAPANESE.getLanguage());
		
		List<ImportSource> sources = new ArrayList<ImportSource>();
		
		// The folder source is always present. Web and Yahoo Box sources are left out for the
		// DOCOMO type, Yahoo Box also needs a Japanese locale, and the Docomo source is added only
		// when isDocomo() is true.
		sources.add(new FolderImportSource(this));
		if(App.getProductType() != ProductType.DOCOMO){
			sources.add(new WebImportSource(this));
		}
		if(App.getProductType() != ProductType.DOCOMO && jpLang){
			sources.add(new YahooBoxImportSource(this));
		}
		if(App.getProductType().isDocomo()){
			sources.add(new DocomoImportSource(this));
		}
		
		this.sources = sources.toArray(new ImportSource[]{});
		
		// This list view must stay child 0, because resetViews keeps only the first child.
		this.addView(new WebLinkListView(context, this.sources));
		
	}
	
	public final ImportSource findSource(Class<?> type) {
		for (ImportSource source : sources) {
			// Compares the exact runtime class, so a subclass instance does not match the class
			// asked for; null is returned when nothing matches.
			if (source.getClass().equals(type)) {
				return source;
			}
		}
		return null;
	}
	
	
	final void showProgress(){
		
		TransparentActivity.start(getContext());
		
		FrameLayout.LayoutParams p = 
			new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		this.addView(new ProgressBar(getContext()), p);
		importing = true;
	}

	final void hideProgress(){

		TransparentActivity.finishExisting();
		
		// Removes the last child, which is the progress bar only if no view was added since
		// showProgress.
		removeViewAt(getChildCount() - 1);
		importing = false;
	}

	
	public final void resetViews(){
		// Removes every child after the first, returning to the source list.
		this.removeViews(1, this.getChildCount() - 1);
	}
	
	public final void cancelAll() {
		for (ImportSource source : sources) {
			source.cancel();
		}
	}

}
