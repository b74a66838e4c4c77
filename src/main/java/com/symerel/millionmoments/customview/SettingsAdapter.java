/*
 * Builds the settings list from header entries and item entries, each pairing a view factory with
 * an optional action. Each row is rendered by asking its factory for a new view. Which sections
 * appear depends on the product type and on the show-evaluation preference, both read once when
 * the adapter is built. Entries with no action, headers among them, are disabled and skipped by
 * the click listener. The newest adapter is kept in a static field so that actions can refresh the
 * list after changing a preference.
 */
package com.symerel.millionmoments.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.PackageUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.ShelfActivity;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.AppDatabase;

import java.util.ArrayList;
import java.util.List;

// List adapter for the app settings list.
final class SettingsAdapter extends ArrayAdapter<PageSpec> {
	/**
	 * Points at the most recently constructed adapter, and each new construction replaces it.
	 * NewlyArrivedToggleAction calls notifyDataSetChanged on it.
	 */
	static SettingsAdapter current;
	LayoutInflater inflater;

	public SettingsAdapter(ShelfActivity activity) {
		super(activity, R.layout.two_line_list_item, buildItems(activity));
		inflater = SystemServices.getLayoutInflater();
		current = this;
	}

	@Override
	public final boolean isEnabled(int position) {
		PageSpec spec = getItem(position);
		// Rows without an action, including headers, report themselves as disabled, so the list
		// does not treat them as clickable.
		return spec.action != null ? super.isEnabled(position) : false;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PageSpec spec = getItem(position);
		// convertView is ignored, so each call creates a new row view from the entry's factory.
		return spec.view.createView(inflater);
	}

	/**
	 * A single-line entry, built by passing a null summary.
	 */
	private static PageViewFactory plainItem(int titleId) {
		return twoLine(ScApp.getAppContext().getString(titleId), null);
	}

	private static PageViewFactory header(int titleId) {
		String text = ScApp.getAppContext().getString(titleId);
		return new HeaderItemFactory(text);
	}

	/**
	 * summaryId is unboxed when it is looked up, so a null id throws NullPointerException.
	 */
	private static PageViewFactory twoLineRes(int titleId, Integer summaryId) {
		return twoLine(ScApp.getAppContext().getString(titleId), ScApp.getAppContext().getString(summaryId));
	}

	private static PageViewFactory twoLine(String title, String summary) {
		return new TwoLineItemFactory(title, summary);
	}

	/**
	 * Entries appear in the order they are added here. For an AU product, the image capture, news
	 * feed and remove-photos entries are left out, while the backup and restore header with its
	 * backup and restore entries appears for every product.
	 */
	private static List<PageSpec> buildItems(final ShelfActivity activity) {
		final ProductType productType = App.getProductType();
		final boolean auProduct = productType == ProductType.AU;
		final boolean showEvaluate = AppPreferences.isShowEvaluation();

		List<PageSpec> items = new ArrayList<PageSpec>();
		// [Tags]
		items.add(new PageSpec(header(R.string.setting_tags_header_title), null));
		// Adds one tag entry per book, with indexes from 0 to count - 1. The book count is queried
		// from a new AppDatabase on every loop test.
		for (int tagIndex = 0; tagIndex < new AppDatabase().countBooks(); tagIndex++) {
			PageViewFactory viewFactory = new TagItemFactory(tagIndex);
			ActivityAction action = new EditTagAction(tagIndex);
			items.add(new PageSpec(viewFactory, action));
		}

		// [Theme](docomo only)
		if (productType.isDocomo()) {
			items.add(new PageSpec(header(R.string.theme), null));
			items.add(new PageSpec(plainItem(R.string.change_theme), new ShowThemePickerAction(activity)));
		}

		// [Contacts]
		if (productType.isStandalone()) {
			items.add(new PageSpec(header(R.string.setting_contacts_header_title), null));
			items.add(new PageSpec(plainItem(R.string.setting_contacts_twitter_title), new OpenTwitterAction()));
			items.add(new PageSpec(plainItem(R.string.setting_contacts_facebook_title), new FacebookLinkAction()));
		}

		// [Image capture] (not AU)
		if (!auProduct) {
			items.add(new PageSpec(header(R.string.setting_photo_title), null));
			items.add(new PageSpec(
					twoLineRes(R.string.app_setting_analysis_picture_title, R.string.app_setting_analysis_picture_summary),
					new AnalysisPictureAction()));
		}

		// [Backup & Restore]
		items.add(new PageSpec(header(R.string.setting_category_backup_and_restore), null));
		// This check, like the FAQ and EULA checks below, compares against DOCOMO exactly rather
		// than calling isDocomo.
		if (App.getProductType() != ProductType.DOCOMO) {
			items.add(new PageSpec(plainItem(R.string.about_backup_and_restore), new BackupHelpAction()));
		}
		items.add(new PageSpec(plainItem(R.string.setting_backup), new BackupAction()));
		items.add(new PageSpec(plainItem(R.string.setting_restore), new RestoreAction()));

		// [News feed] (not AU)
		if (!auProduct) {
			items.add(new PageSpec(header(R.string.setting_newly_arrived_title), null));
			String desc = ScApp.getAppContext().getString(R.string.setting_newly_arrived_desc);
			String label = ScApp.getAppContext().getString(R.string.setting_newly_arrived_label);
			items.add(new PageSpec(new NewPictureItemFactory(label, desc), new NewlyArrivedToggleAction()));
		}

		// [Photo Collection] (docomo only)
		if (productType.isDocomo()) {
			items.add(new PageSpec(header(R.string.photo_collection_setting), null));
			items.add(new PageSpec(plainItem(R.string.logout), new LogoutAction(activity)));
		}

		// [Evaluate and Introduction]
		if (showEvaluate && productType.isStandalone()) {
			items.add(new PageSpec(header(R.string.setting_intro_eva), null));
			if (productType.isStandalone()) {
				items.add(new PageSpec(plainItem(R.string.setting_evaluate_title), new ProductUrlAction(productType)));
			}
			items.add(new PageSpec(plainItem(R.string.setting_introduction_title), new IntroductionAction()));
		}

		// [Others]
		items.add(new PageSpec(header(R.string.setting_others_header_title), null));
		if (App.getProductType() == ProductType.DOCOMO_GP) {
			items.add(new PageSpec(plainItem(R.string.photo_collection_restore_from_normal_version), new ShelfConfirmAction(
					activity)));
		}
		if (productType.isStandalone()) {
			items.add(new PageSpec(twoLineRes(R.string.setting_restorelink_title, R.string.setting_restorelink_desc),
					new ShowShelfDialogAction(activity)));
		}
		if ((productType == ProductType.DOCOMO_GP) || (productType == ProductType.SDNA)) {
			items.add(new PageSpec(plainItem(R.string.blog_link_title), new OpenBlogAction()));
		}
		// The about entry's title template is filled with the app name, and its summary is the
		// installed version name.
		items.add(new PageSpec(twoLine(AppResources.getString(R.string.app_setting_about_app_title,
				ScApp.getAppContext().getString(R.string.app_name)), PackageUtils.getOwnPackageInfo().versionName),
				new OpenAboutAction()));
		if (App.getProductType() != ProductType.DOCOMO) {
			items.add(new PageSpec(plainItem(R.string.app_setting_faq_title), new OpenProductPageAction()));
		}
		if (productType.isStandalone()) {
			items.add(new PageSpec(plainItem(R.string.setting_send_feedback), new OpenSupportPageAction()));
		}
		items.add(new PageSpec(plainItem(R.string.app_setting__link_license_label), new OpenLicenseAction()));
		if (App.getProductType() != ProductType.DOCOMO) {
			items.add(new PageSpec(plainItem(R.string.app_setting_eula_title), new OpenEulaAction()));
		}
		if (productType.isStandalone()) {
			items.add(new PageSpec(plainItem(R.string.app_setting_special_site_title), new OpenSpecialPageAction()));
		}
		String effectSoundLabel = ScApp.getAppContext().getString(R.string.setting_se_title);
		items.add(new PageSpec(new SoundSettingItemFactory(effectSoundLabel), new ToggleSoundAction()));

		if (!auProduct) {
			items.add(new PageSpec(plainItem(R.string.app_setting_remove_photos_title), new ShowOptionsDialogAction(activity)));
		}
		return items;
	}
}
