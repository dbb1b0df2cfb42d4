/*
 * Prefixes for remote requests: PRE_LINK_MUSIC gets an encoded file id appended, and the search
 * prefixes carry %s slots to fill.
 */
package com.vn.galtetec.hatru.object;

public class LINK {
 public static String PRE_LINK_MUSIC 			= "http://203.0.113.10:8080/atmService/services/hatRu/getFile?id=";
 public static String PRE_LINK_SEARCH_MUSIC 	= "http://music-api.example/mobile/sa/mvc/index.php/zingapi/search_for/%s/%s";
 public static String PRE_LINK_GET_DETAIL_SONG  = "http://music-api.example/mobile/sa/mvc/index.php/zingapi/get_song_detail/";
 public static String PRE_LINK_FIND_HEALTH		= "http://danhba.bacsi.com/search_results.php?keyword=%s&category=%s&location_id=%s&zip_miles=%s&page=%s";
}
