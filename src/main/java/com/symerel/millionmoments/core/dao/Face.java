/*
 * Record with an id, a pictureId key and Double columns for x, y, width, height and detection,
 * smile and blur scores; it has no methods.
 */
package com.symerel.millionmoments.core.dao;

import com.symerel.common.database.Column;
import com.symerel.common.database.DatabaseRecord;

public class Face extends DatabaseRecord{

	
	@Column public Integer _id;
	@Column public Integer pictureId; // FK pictureId
	@Column public Double x;
	@Column public Double y;
	@Column public Double width;
	@Column public Double height;
	@Column public Double scoreDetection;
	@Column public Double scoreSmile;
	@Column public Double scoreBlur;
}
