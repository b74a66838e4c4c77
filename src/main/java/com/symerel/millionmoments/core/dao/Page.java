/*
 * Page record listing picture ids in display order. getPicture resolves a position to a Picture
 * through one static pool shared by all pages. On a miss it loads the picture and its book ids
 * from AppDatabase, then keeps it until clearPicturePool runs.
 */
package com.symerel.millionmoments.core.dao;

import com.symerel.common.database.Column;
import com.symerel.common.database.DatabaseRecord;

import java.util.LinkedHashMap;

public class Page extends DatabaseRecord {
	
	//FK to book id
	@Column public Integer bookId;
	@Column public Integer _id;
	@Column public Integer layoutId;
	@Column public long[] listPictureId;
	@Column public Integer cumulativePictureCount;
	@Column public Integer pageNo;		
	@Column public Boolean coverLayout;
	
	/**
	 * The 10 is only an initial capacity; the map is never trimmed here.
	 */
	public static LinkedHashMap<Long, Picture> sPicturePool = new LinkedHashMap<Long, Picture>(10);
	
	private int page;
	private int[] pict_id;
	
	// 初期化のみ行う
	public static void clearPicturePool(){
		sPicturePool.clear();
	}	
	
	// 高速化のため、Pool を使い回す
	public final Picture getPicture(int position) {
		
		Picture pict = null;
		
		long id = -1;
		
		id = listPictureId[position];
		pict = sPicturePool.get(id);
		
		// Cache miss: the picture is loaded with its album ids as a BitSet, then stored under its
		// id for later pages.
		if(pict == null){
			AppDatabase db = new AppDatabase();
			pict = db.findPictureById((int)id);
			pict.relationBookIDs = db.getBookIdsOfPicture((int)id); // 名前若干わかりにくい
			
			sPicturePool.put(id, pict);
		}
		
		return pict;
	}	
	
	public final int indexOfPicture(int pictureId){
		
		int i = 0;
		for(long id : listPictureId){
			if(id == pictureId) return i;
			i++;
		}
		// An id not in the list also returns 0, the same as a match at the first position.
		return 0; // @@ 何かエラーにした方がいいかも
		
	}
	
	public final Long getPictureId(int index){
		
		Long l = null;
		try{
		l = listPictureId[index];
		}catch(ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return l;
	}
}
