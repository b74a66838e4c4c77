package com.symerel.millionmoments;

/**
 * Use this class as indices into the array of TypedArrays used when constructing
 * resource objects from XML.
 */
public final class ResourceAttrs {

	/**
	 * Order matters: each attribute's position is its index in the TypedArray.
	 */
	public static final int[] customPreferenceAttrs = new int[] {
			R.attr.book,
			R.attr.photoId,
			R.attr.descActive,
			R.attr.descInactive,
			R.attr.heading
	};

	/**
	 * The index order is bookType, then text.
	 */
	public static final int[] grandMenuViewAttrs = new int[] {
			R.attr.bookType,
			R.attr.text
	};

	/**
	 * Positions 0 to 4 are the indices read from the TypedArray.
	 */
	public static final int[] guideImageViewAttrs = new int[] {
			R.attr.fontExCd,
			R.attr.fontColorCd,
			R.attr.backColorCd,
			R.attr.align,
			R.attr.label
	};
}
