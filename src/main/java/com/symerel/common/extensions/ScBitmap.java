package com.symerel.common.extensions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap関連の処理をサポートします。
 */
public final class ScBitmap {
	/**
	 * Size and config are passed straight to Bitmap.createBitmap; a zero or negative width or
	 * height makes that call throw.
	 */
	public static final Bitmap createBitmap(final BitmapSize size, final ScBitmap$ScConfig config) {
		final Bitmap b = Bitmap.createBitmap(size.width, size.height, config.bitmapConfig);
		assert b != null;
		return b;
	}
	
	/**
	 * 指定のリソースIDから Androidのデフォルトオプションを使用して読み込む。
	 * @param resourceId 対象のリソースID。
	 * @return 生成された Bitmap。デコードできない場合は nullを返す。
	 * @see android.graphics.BitmapFactory#decodeResource(android.content.res.Resources, int)
	 */
	public static final Bitmap loadResource(int resourceId) {
		return BitmapFactory.decodeResource(ScApp.getInstance().getResources(), resourceId);
	}
	
	/**
	 * 指定のリソースIDから指定のオプションを使用して読み込む。
	 * @param resourceId 対象のリソースID。
	 * @param opt オプション情報。nullの場合はデフォルトオプションが使用される。
	 * @return 生成された Bitmap。
	 * @see android.graphics.BitmapFactory#decodeResource(android.content.res.Resources, int, BitmapFactory.Options)
	 */
	public static final Bitmap loadResourceWithOptions(int resourceId, BitmapFactory.Options opt) {
		return BitmapFactory.decodeResource(ScApp.getInstance().getResources(), resourceId, opt);
	}
	
	/**
	 * 指定のファイルからデフォルトの設定で Bitmapを読み込む。
	 * @param file 読み込み元のファイル・オブジェクト。
	 * @return 生成された Bitmap。デコードできない場合は nullを返す。
	 */
	public static final Bitmap decodeFile(File file) {
		// A null options argument decodes with the platform defaults; the result is null when the
		// file cannot be decoded.
		return BitmapFactory.decodeFile(file.getAbsolutePath(), null);
	}
	
	/**
	 * 指定の Bitmapを、指定のファイルへ指定の形式にして保存する。
	 * @param bitmap 書き込み元の Bitmapオブジェクト。
	 * @param file 書き込み先のファイル・オブジェクト。
	 * @param format 出力形式のオブジェクト。
	 * @return 保存先の file引数を返す。
	 * @throws BitmapSaveException 内部で失敗した場合にスローされる。
	 */
	public static final File saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws BitmapSaveException {
		try {
			// Missing parent directories are created first so the stream can be opened; a file
			// with no parent would fail here.
			File parentFile = file.getParentFile();
			if (!parentFile.exists())
				parentFile.mkdirs();
		    FileOutputStream stream = new FileOutputStream(file);
		    // Quality 100 is the highest setting; formats without lossy compression ignore it.
		    bitmap.compress(format, 100, stream);
		    stream.close();
		    return file;
		} catch (FileNotFoundException e) {
			// A file that cannot be opened is reported to the caller as BitmapSaveException.
			throw new BitmapSaveException(e);
		} catch (IOException e) {
			// A failure while closing the stream is reported to the caller as BitmapSaveException.
			throw new BitmapSaveException(e);
		}
	}
}
