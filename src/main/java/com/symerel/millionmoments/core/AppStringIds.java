/*
 * Gives string resource ids names by role for code in the core package. Several roles share one
 * resource, so the same text can appear under different names.
 */
package com.symerel.millionmoments.core;

import com.symerel.millionmoments.R;

/**
 * String resource ids used by the core package, named for their role.
 */
public final class AppStringIds {

	// Product titles, store URIs and web pages (ProductType).
	public static final int TITLE_SDNA = R.string.title_sdna;
	public static final int TITLE_AU = R.string.title_au;
	public static final int TITLE_DOCOMO = R.string.title_docomo;
	public static final int URI_SDNA = R.string.uri_sdna;
	public static final int URI_DOCOMO_GP = R.string.uri_docomo_gp;
	public static final int URL_SDNA = R.string.url_sdna;
	public static final int URL_AU = R.string.url_au;
	public static final int URL_DOCOMO = R.string.url_docomo;
	public static final int URL_ALT = R.string.url_alt;

	// Font and book titles.
	public static final int FONT_NAME = R.string.tv_mincho_font;
	/**
	 * Same resource as FONT_NAME; the two constants are separate names for one id.
	 */
	public static final int fontFamilyName = R.string.tv_mincho_font;
	public static final int allAlbumTitle = R.string.all_book_title;
	public static final int untitledAlbumName = R.string.tag_untitled;
	/**
	 * untitledBook repeats the resource of allAlbumTitle.
	 */
	public static final int untitledBook = R.string.all_book_title;
	/**
	 * bookTitleFallback repeats the resource of untitledAlbumName.
	 */
	public static final int bookTitleFallback = R.string.tag_untitled;

	// Units and the share target package.
	public static final int countUnit = R.string.label_mage_unit;
	/**
	 * Same resource as countUnit.
	 */
	public static final int pictureUnitLabel = R.string.label_mage_unit;
	public static final int sharePackageName = R.string.share_target_package;

	// Theme names.
	public static final int pageTheme1Label = R.string.page_theme1_label;
	public static final int pageTheme2Label = R.string.page_theme2_label;
	public static final int pageTheme3Label = R.string.page_theme3_label;
	public static final int shelfTheme1Label = R.string.shelf_theme1_label;
	public static final int shelfTheme2Label = R.string.shelf_theme2_label;
	public static final int shelfTheme3Label = R.string.shelf_theme3_label;

	// Login errors.
	public static final int loginErrorTitle = R.string.dialog_error_title;
	/**
	 * AppStrings.networkErrorMessage reads its text through this id.
	 */
	public static final int networkErrorMessage = R.string.caution_dialog_network;
	public static final int sessionExpiredMessage = R.string.login_session_expired_message;
	public static final int tokenErrorMessage = R.string.error_invalid_access_token;
	public static final int serverErrorMessage = R.string.error_server;
	public static final int contractErrorMessage = R.string.error_no_service_user;
	public static final int retryErrorMessage = R.string.login_retry_error_message;
	public static final int noticeTitle = R.string.notice_title;
	public static final int noticeMessage = R.string.notice_message;

	// Backup and login prompts.
	public static final int notLoggedInTitle = R.string.not_logged_in_title;
	public static final int notLoggedInMessage = R.string.not_logged_in_message;
	/**
	 * noBackupTitle and restoreDoneTitle both use the setting_restore text.
	 */
	public static final int noBackupTitle = R.string.setting_restore;
	public static final int noBackupMessage = R.string.dialog_select_restore_no_data;
	public static final int restoreConfirmTitle = R.string.dialog_comfirm_first_restore_title;
	public static final int restoreConfirmMessage = R.string.dialog_comfirm_first_restore_message;
	/**
	 * The restore confirmation buttons use the shared yes and no strings.
	 */
	public static final int restoreConfirmPositive = R.string.yes;
	public static final int restoreConfirmNegative = R.string.no;
	public static final int restoreDoneTitle = R.string.setting_restore;
	public static final int restoreDoneMessage = R.string.dialog_restore_completed;
	public static final int confirmLoginTitle = R.string.confirm_login_title;
	public static final int confirmLoginMessage = R.string.confirm_login_message;
	public static final int confirmLoginPositive = R.string.confirm_login_positive;
	public static final int confirmLoginDoneTitle = R.string.confirm_login_done_title;
	public static final int confirmLoginDoneMessage = R.string.confirm_login_done_message;

	/**
	 * Private constructor, since the class only holds constants.
	 */
	private AppStringIds() {
	}
}
