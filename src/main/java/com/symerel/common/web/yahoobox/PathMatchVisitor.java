/*
 * Compares each listing entry's path, taken relative to the base directory, with the normalized
 * target path. An exact match, ignoring case, goes to the callback. A directory whose relative
 * path plus "/" begins the target is kept in matchedEntry so that FindFileProtocol can descend
 * into it. baseEntry never changes across descents, so paths at every depth stay relative to the
 * original base.
 */
package com.symerel.common.web.yahoobox;

import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.json.JSONException;
import org.json.JSONObject;

import com.symerel.common.web.AlbumInfo;

// 相対パスに一致するエントリを発見したら、指定されたコールバックを呼びます。コールバックを呼び出したら null にします。
final class PathMatchVisitor implements JsonVisitor {
	/**
	 * First directory in the current listing that contains the target path. Later entries are
	 * ignored until this is reset.
	 */
	AlbumInfo matchedEntry;
	AlbumInfo baseEntry;
	String targetPath;
	Procedure1<AlbumInfo> callback;
	
	PathMatchVisitor(AlbumInfo currentDir, String relativePath, Procedure1<AlbumInfo> callback) {
		this.baseEntry = currentDir;
		targetPath = FilenameUtils.normalize(relativePath);
		this.callback = callback;
	}
	
	@Override
	public final void visit(JSONObject json) throws JSONException {
		if (callback != null) {
			if (matchedEntry == null) {
				String uniqId = json.getString("UniqId");
				boolean isDir = json.getString("Type").equals("dir");
				String relativePath = json.getString("Path");
				
				AlbumInfo ai = new AlbumInfo(uniqId, isDir, relativePath);
				
				if (baseEntry != null) {
					final String BASE_DIR = baseEntry.path;
					// The method cuts off the base path's length and strips any leading slashes.
					// For example, base "/photos" and entry "/photos/2012" give "2012", which is
					// kept as matchedEntry when the target starts with "2012/".
					relativePath = ai.path.substring(BASE_DIR.length()).replaceFirst("^("+Pattern.quote("/")+")*", "");
				} else {
					relativePath = ai.path;
				}
				
				if (relativePath.equalsIgnoreCase(targetPath)) {
					callback.apply(ai);
					callback = null;
				} else if (isDir && targetPath.startsWith(relativePath + "/")) {
					matchedEntry = ai;
				}
			}
		}
	}
	
}
