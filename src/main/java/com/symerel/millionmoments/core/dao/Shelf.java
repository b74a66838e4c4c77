/*
 * Database record holding only an id and a theme value.
 */
package com.symerel.millionmoments.core.dao;

import com.symerel.common.database.Column;
import com.symerel.common.database.DatabaseRecord;

public class Shelf extends DatabaseRecord{
	
	@Column public Integer _id;
	@Column public Integer theme;

}
