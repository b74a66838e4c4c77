/*
 * Photo record with file path, size, EXIF time, pixel size, scale, focus points, take date and a
 * face flag. Focus coordinates of (0,0) mean not set. The constructor starts every focus there,
 * rotate leaves such points alone, and getUserFocusOrAuto falls back to the auto focus.
 * refreshFileInfo rereads size and EXIF time from pathName and runs after setPath and rotate. The
 * static getPhotoCalendar finds a shooting time from EXIF, then MediaStore, else the current time.
 */
package com.symerel.millionmoments.core.dao;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PointF;
import android.provider.MediaStore;

import com.symerel.common.ExifUtils;
import com.symerel.common.ThreadLocalDateFormat;
import com.symerel.common.database.Column;
import com.symerel.common.database.DatabaseRecord;
import com.symerel.common.extensions.ImageTypeChecker;
import com.symerel.common.extensions.ScApp;

import java.io.File;
import java.io.IOException;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;

/**
 * 個別のフォトを管理するクラス。
 */
public class Picture extends DatabaseRecord {


	/**
	 * Picture オブジェクトに記録する情報。 
	 */
	@Column public Integer _id;
	
	@Column public Integer serviceId;
	@Column public String originalId;
	@Column public String memo;
	
	@Column public File pathName;		// 画像のパス
	@Column private Long fileSize;	// ファイルサイズ byte
	@Column private Long exifDateTime;
	@Column public Integer width;
	@Column public Integer height;		// 幅・高さ px
	
	// 編集中の中心点
	public PointF mEditingCenter;
	
	// このピクチャが所属しているアルバム（DBには記録しない）
	public BitSet relationBookIDs;
	
	// 表示スケール
	@Column public Double viewScale;	
	
	// 自動設定された焦点
	@Column public Integer viewAutoFocusX;
	@Column public Integer viewAutoFocusY;
	private static final ThreadLocalDateFormat sTakePhotoStrFormat
		= new ThreadLocalDateFormat("yyyy-MM-dd");
	
	// ユーザーが設定した焦点
	@Column public Integer viewUserFocusX;
	@Column public Integer viewUserFocusY;	
	
	@Column public Date takePhotoDate;

	/**
	 * その画像が顔写真として検出されたかどうかのフラグ。 
	 */
	@Column public Boolean faceDetected;
	
	/**
	 * Non-null focus values also keep rotate and getAutoFocus from unboxing null.
	 */
	public Picture(){
		
		viewUserFocusX = viewUserFocusY = 
		viewAutoFocusX = viewAutoFocusY = 0;
		viewScale = 1.0d;
		mEditingCenter = new PointF(0,0);
		faceDetected = false;
	}
	
	public final void refreshFileInfo(){
		
		// pathName must be set; File.length gives 0 for a file that does not exist.
		fileSize = pathName.length();
		exifDateTime = getExifTimeMillis(pathName);	
	}
	
	public static long getExifTimeMillis(File f){
		long tm = 0;
		
		// Only JPEG files are read for EXIF; other types, a missing date or an IOException all
		// give 0.
		if(ImageTypeChecker.of(f).isJpeg()){
			try { 
				Date d = ExifUtils.getDateTaken(f.getAbsolutePath()); 
				if(d != null) tm = d.getTime();
			} catch (IOException e) {}			
		}
		return tm;
	}
	

	public static Calendar getPhotoCalendar(String path) {
        
        // Starts at the current time, which is returned unchanged when neither EXIF nor MediaStore
        // gives a date.
        Calendar cal = Calendar.getInstance();
        Date exifTaken = null;
		try {
			exifTaken = ExifUtils.getDateTaken(path);
	        if (exifTaken != null) {
	        	cal.setTime(exifTaken);
	        } else {
	        	// Exifがない場合は、
	        	String[] proj = {
				    MediaStore.Images.Media.DATE_TAKEN
				};
				ContentResolver cr = ScApp.getAppContext().getContentResolver();
				// Searches MediaStore images for a row whose DATA column equals this path and
				// reads its DATE_TAKEN in epoch milliseconds.
				Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                proj,
	                MediaStore.Images.Media.DATA + " = ?",
	                new String[] {path},
	                null);
				// Exactly one row is required; zero or several rows close the cursor and throw
				// IOException, which the catch below swallows.
				if (cursor.getCount() == 1){
					cursor.moveToFirst();
					cal.setTimeInMillis(cursor.getLong(0));		        	
				} else {
					// DBに登録されていない写真はIOExcpetionを投げる
					cursor.close();
					throw new IOException();
				}
				cursor.close();
	        }
		} catch (IOException e) {
		}
		return cal;
	}	
	
	/**
	 * ユーザーが設定した焦点を記録する 
	 * @param scenePoint 指定するポイント
	 */
	public final void setUserFocus(Point scenePoint){
		viewUserFocusX = scenePoint.x;
		viewUserFocusY = scenePoint.y;
	}
	
	/**
	 * 画像のパスを設定
	 * @param path
	 */
	public final void setPath(String path){
		// The file is read right away for size and EXIF time.
		this.pathName = new File(path);
		refreshFileInfo();
	}	
	
	/**
	 * 画像を時計回りに90度回転した後の情報に更新する。幅と高さを入れ替え、
	 * 設定済みの焦点（0,0 以外）を回転後の座標に移し、ファイル情報を読み直す。
	 */
	public final void rotate(){
		// Worked example: with width 400, height 300 and auto focus (100,50), the size becomes
		// 300x400 and the focus moves to (300-50, 100) = (250,100).
		Integer oldHeight = height;
		height = width;
		width = oldHeight;
		// Without a known old height, focus points keep their old coordinates.
		if(oldHeight != null){
			if(viewAutoFocusX != 0 || viewAutoFocusY != 0){
				int x = viewAutoFocusX;
				viewAutoFocusX = oldHeight - viewAutoFocusY;
				viewAutoFocusY = x;
			}
			if(viewUserFocusX != 0 || viewUserFocusY != 0){
				int x = viewUserFocusX;
				viewUserFocusX = oldHeight - viewUserFocusY;
				viewUserFocusY = x;
			}
		}
		refreshFileInfo();
	}
	
	/**
	 * 画像の絶対パスを取得。未設定なら null
	 * @return
	 */
	public final String getAbsolutePath(){
		return pathName != null ? pathName.getAbsolutePath(): null;
	}
	
	/**
	 * ファイルオブジェクトを取得
	 * @return
	 */
	public final File getFile(){
		return pathName;
	}	
	
	public final int getId(){
		// Throws NullPointerException if _id is still null.
		return _id;
	}
	
   
	/**
	 * 自動設定した ピクチャーの焦点をポイントで返す  
	 */
	public final Point getAutoFocus(){
		return new Point(viewAutoFocusX, viewAutoFocusY);
	}
	
	/**
	 * 自動設定したピクチャーまたはユーザーが設定したピクチャーの焦点をポイントで返す。 
	 * ユーザーが設定していれば（0,0 以外なら）ユーザー設定を優先する  
	 */
	public final Point getUserFocusOrAuto(){
		Point u = new Point(viewUserFocusX, viewUserFocusY);
		
		// A user focus placed exactly at (0,0) counts as unset and the auto focus is returned.
		if(!u.equals(0,0)){
			return u;
		}else{
			return getAutoFocus();
		}
	}

	/**
	 * 写真メモを取得
	 *
	 * @return 写真メモ
	 */
	public final String getMemo() {
		return memo;
	}
}
