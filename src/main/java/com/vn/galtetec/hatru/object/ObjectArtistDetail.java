/*
 * Artist entry of a song search result: id, avatar and name.
 */
package com.vn.galtetec.hatru.object;

public class ObjectArtistDetail {
	public String ArtistID;
	public String ArtistAvatar;
	public String ArtistName;
}
