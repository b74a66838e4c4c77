/*
 * Album record whose public fields map to database columns: ids, filter type, name, font, cover
 * picture, picture order and theme. getCoverPath and getDateMillis open a new AppDatabase on every
 * call and query by this album's _id. copy and isSameAs each walk all nine column fields by hand,
 * so a new column must be added to both.
 */
package com.symerel.millionmoments.core.dao;

import com.google.common.base.Objects;
import com.symerel.common.database.Column;
import com.symerel.common.database.DatabaseRecord;

/**
 * アルバムを管理するクラス。
 */
public class Book extends DatabaseRecord{

	/**
	 * 自動アルバム設定（全部） 
	 */
	public static final int ALL_BOOK_ID = -1;

	/**
	 * デフォルトの表紙画像ID（システム画像）
	 */
	public static final int DEFAULT_COVER_PICTURE_ID = -1;
	
	/**
	 * フィルターオプション（全部） 
	 */
	public static final int FILTER_TYPE_ALL = 0;
	
	/**
	 * フィルターオプション（撮影日でフィルター） 
	 */
	public static final int FILTER_TYPE_DAY = 1;
	
	/**
	 * フィルターオプション（撮影週でフィルター） 
	 */
	public static final int FILTER_TYPE_WEEK = 2;
	
	@Column public Integer _id; 
	
	@Column public Integer serviceId;	
	@Column public String originalId;
	
	@Column public Integer filterType = FILTER_TYPE_ALL;		// 写真抽出条件
	
	@Column public String name;		// 名前
	@Column public String fontName;		// フォント名
	
	@Column public Integer coverPictureId;	// 表紙画像の写真Id
	@Column public Boolean pictureOrder;		// 写真の並び順
	
	@Column public Integer theme;			// テーマ

	/**
	 * Delegates to copy, so the result is a new Book filled field by field.
	 */
	@Override
	public final Object clone() {
		return copy();
	}	
	
	/* AppDatabaseから引っ張ってくるのもどうか */
	public final String getCoverPath(){
	
		// Looks up the cover by this album's _id; when no picture comes back the method returns
		// null instead of a path.
		Picture p = new AppDatabase().findCoverPicture(_id);
		
		return p != null ? p.getAbsolutePath(): null; 
	}
	
	/**
	 * 表紙画像のIDを設定。
	 *
	 * @param id 写真ID
	 */
	public final void setCoverPictureId(int id){
		coverPictureId = id;
	}
	
	/* AppDatabaseから引っ張ってくるのもどうか */
	public final long getDateMillis(){

		long dm = 0;

		// The result comes from countPicturesInBook for this album's _id, queried fresh on each
		// call.
		dm = new AppDatabase().countPicturesInBook(_id);
		
		return dm;
	}
	
	/**
	 * フィルターオプションを取得
	 * 
	 *  {@link #FILTER_TYPE_ALL}, {@link #FILTER_TYPE_DAY}, {@link #FILTER_TYPE_WEEK}
	 * 
	 * @return フィルターオプション
	 */
	public final int getFilterType(){
		// New records start at FILTER_TYPE_ALL; if filterType is set to null, unboxing it here
		// throws NullPointerException.
		return filterType;
	}
	
	/**
	 * 表紙画像に設定するIDを取得。null ならデフォルト画像 
	 * @return 表紙画像ID
	 */
	public final int getCoverPictureIdOrDefault(){
		// Example: a null coverPictureId yields -1, the system image id; a value of 42 yields 42.
		return coverPictureId == null ? DEFAULT_COVER_PICTURE_ID : coverPictureId;
	}
	
	/**
	 * フォト集の名前を取得
	 * @return フォト集の名前
	 */
	public final String getName(){
		return name;
	}
	
	/**
	 * フォト集のIDを取得
	 * @return フォト集ID
	 */
	public final int getId(){
		// Requires _id to be set, because unboxing a null _id throws NullPointerException.
		return _id;
	}		

	public final Boolean getPictureOrder() {
		return pictureOrder;
	}

	public final Book copy(){
		
		// The copy shares the same Integer, Boolean and String objects, which are immutable.
		Book b  = new Book();
		
		b._id = _id;
		b.serviceId = serviceId;
		b.originalId = originalId;
		b.filterType = filterType;
		b.name = name;
		b.fontName = fontName;
		b.coverPictureId = coverPictureId;
		b.pictureOrder = pictureOrder;
		b.theme = theme;
		
		return b;
	}

	// FIXME: 比較がとても面倒。なんとかしたい。
	public final boolean isSameAs(Book src){

		// Objects.equal counts two nulls as equal; src itself must not be null.
		return 
				Objects.equal(this._id,  src._id) &&
				Objects.equal(this.serviceId,  src.serviceId) &&
				Objects.equal(this.originalId,  src.originalId) &&
				Objects.equal(this.filterType,  src.filterType) &&
				Objects.equal(this.name,  src.name) &&
				Objects.equal(this.fontName,  src.fontName) &&
				Objects.equal(this.coverPictureId,  src.coverPictureId) &&
				Objects.equal(this.pictureOrder,  src.pictureOrder) &&
				Objects.equal(this.theme,  src.theme);
	}
}
