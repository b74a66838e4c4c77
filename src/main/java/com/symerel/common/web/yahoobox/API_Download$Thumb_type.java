package com.symerel.common.web.yahoobox;

/**
 * サムネイル種別
 *
 */
enum API_Download$Thumb_type {

    /** スクリーンサイズ **/
    screen,

    /** サムネイルサイズ **/
    thumbnail,

    /** 正方形サイズ **/
    square

}
