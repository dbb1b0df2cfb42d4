/*
 * Gson target for a category's song list; each item's source is appended to the music prefix for
 * download.
 */
package com.vn.galtetec.hatru.object;

import java.util.ArrayList;

public class ResultListSongMienBac {
	public int update;
	public ArrayList<ItemSongHatRu> data;
	public static class ItemSongHatRu{
		public int id;
		public String name;
		public String category;
		public String source;
		public String lyric;
		public boolean select;//user for view
	}
}
