package com.symerel.common.web.yahoobox;

/**
 * フィルター
 *
 */
enum API_FileList$Filter {

    /** ファイルのみ **/
    File,

    /** ディレクトリのみ **/
    Directory,

    /** ディレクトリのみ再帰的に **/
    DirectoryRecursive

}
