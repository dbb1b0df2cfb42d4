/*
 * Song search result: a count plus the matching songs.
 */
package com.vn.galtetec.hatru.object;

import java.util.ArrayList;

public class ResultSearchBaiHat {
	
	public int ResultCount;
	public ArrayList<ObjectBaiHatSearch> Data;
}
