/*
 * Song detail that holds only the lyrics text.
 */
package com.vn.galtetec.hatru.object;

public class ObjectFullDetailSong {
public String Lyrics;
}
