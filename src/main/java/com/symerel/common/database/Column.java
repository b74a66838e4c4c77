/*
 * Marks fields stored as columns; runtime retention lets reflection find it.
 */
package com.symerel.common.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

}
