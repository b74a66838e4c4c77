/*
 * Empty holder class with no members.
 */
package com.symerel.common.web.docomo.photocollection;

public final class FileCountApi {
}
