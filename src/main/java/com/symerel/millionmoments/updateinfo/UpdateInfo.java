/*
 * Holds what checkForUpdate copies from a newer package and its chosen language item.
 */
package com.symerel.millionmoments.updateinfo;

public final class UpdateInfo {
    public String version;              // アップデートのバージョン
    public String updateUrl;
    public String market;
    public String title;                // アップデートのタイトル
    public String description;          // アップデートの内容
}
