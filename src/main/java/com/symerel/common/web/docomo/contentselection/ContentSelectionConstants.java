/*
 * Declares no fields or methods; a final class with an empty body.
 */
package com.symerel.common.web.docomo.contentselection;

public final class ContentSelectionConstants {
}
