/*
 * Genre entry of a searched song: id and display name.
 */
package com.vn.galtetec.hatru.object;

public class ObjectGenreDetail {
	public String GenreID;
	public String GenreName;
}
