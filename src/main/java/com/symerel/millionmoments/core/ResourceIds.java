/*
 * Collects drawable ids by role, so core code does not have to name R.drawable entries directly.
 * Each theme is a set of ids that belong together.
 */
package com.symerel.millionmoments.core;

import com.symerel.millionmoments.R;

/**
 * Drawable resource ids used by the core package.
 */
public final class ResourceIds {

	// ProductType level icons.
	public static final int CHECK = R.drawable.icon_check;
	public static final int CANCEL = R.drawable.icon_cancel;

	// Shelf items.
	public static final int albumFrame = R.drawable.album_frame;
	public static final int albumPlaceholder = R.drawable.album_placeholder;
	/**
	 * placeholder points at a checkbox drawable, unlike albumPlaceholder.
	 */
	public static final int placeholder = R.drawable.ui_checkbox_on_normal;
	public static final int blogSdnaFront = R.drawable.blog_sdna_front;
	public static final int blogSdnaBack = R.drawable.blog_sdna_back;
	/**
	 * Blog drawables come in front and back pairs, one pair per blog kind.
	 */
	public static final int blogAuFront = R.drawable.blog_au_front;
	public static final int blogAuBack = R.drawable.blog_au_back;
	public static final int blogDocomoFront = R.drawable.blog_docomo_front;
	public static final int blogDocomoBack = R.drawable.blog_docomo_back;
	public static final int blogCoverFront = R.drawable.blog_cover_front;
	public static final int blogCoverBack = R.drawable.blog_cover_back;
	/**
	 * The two guide images, numbered in order.
	 */
	public static final int guide1 = R.drawable.guide1;
	public static final int guide2 = R.drawable.guide2;

	// Page themes: paper texture, cover title mark, page title mark.
	public static final int pageTheme1Icon = R.drawable.page_theme1_icon;
	/**
	 * Every page theme has the same three roles, so theme n uses pageThemenIcon, pageThemenCover
	 * and pageThemenPage.
	 */
	public static final int pageTheme1Cover = R.drawable.page_theme1_cover;
	public static final int pageTheme1Page = R.drawable.page_theme1_page;
	public static final int pageTheme2Icon = R.drawable.page_theme2_icon;
	public static final int pageTheme2Cover = R.drawable.page_theme2_cover;
	public static final int pageTheme2Page = R.drawable.page_theme2_page;
	public static final int pageTheme3Icon = R.drawable.page_theme3_icon;
	public static final int pageTheme3Cover = R.drawable.page_theme3_cover;
	public static final int pageTheme3Page = R.drawable.page_theme3_page;

	// Shelf themes.
	public static final int shelfTheme1Front = R.drawable.shelf_theme1_front;
	/**
	 * Shelf theme 1 is made of five faces: front, side, back, top and bottom.
	 */
	public static final int shelfTheme1Side = R.drawable.shelf_theme1_side;
	public static final int shelfTheme1Back = R.drawable.shelf_theme1_back;
	public static final int shelfTheme1Top = R.drawable.shelf_theme1_top;
	public static final int shelfTheme1Bottom = R.drawable.shelf_theme1_bottom;
	/**
	 * Shelf themes 2 and 3 need only a panel and an edge each.
	 */
	public static final int shelfTheme2Panel = R.drawable.shelf_theme2_panel;
	public static final int shelfTheme2Edge = R.drawable.shelf_theme2_edge;
	public static final int shelfTheme3Panel = R.drawable.shelf_theme3_panel;
	public static final int shelfTheme3Edge = R.drawable.shelf_theme3_edge;

	/**
	 * The class is never instantiated; only its constants are used.
	 */
	private ResourceIds() {
	}
}
