/*
 * Holds the tag chosen for import; DocomoImportSource fills it from the picked row's url and file
 * name.
 */
package com.symerel.millionmoments.common.takein;

/**
 * The Photo Collection tag being imported: its id as listed (the book's original id) and its name.
 */
final class PhotoCollectionAlbum {

	final String originalId;
	final String name;

	PhotoCollectionAlbum(String originalId, String name) {
		this.originalId = originalId;
		this.name = name;
	}
}
