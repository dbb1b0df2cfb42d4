package com.vn.galtetec.hatru.object;

import java.util.ArrayList;

/**
 * Field names mirror the search API's JSON keys, so Gson fills them by name.
 */
public class ObjectBaiHatSearch {
	public String ID;
	public String Title;
	public String LinkDownload320;
	public String LinkDownload128;
	public String LinkPlay320;
	public String LinkPlay128;
	public String LinkPlay24;
	public String Link;
	public String LinkHtml5;
	public String LinkPlayEmbed;
	public int Hit;
	public String Genre;
	public ArrayList<ObjectGenreDetail> GenreDetail; // chứa các thể loại
	public String Artist; // tên ca sỹ
	public String ArtistAvatar; // ảnh đại diện của ca sỹ
	public ArrayList<ObjectArtistDetail> ArtistDetail; // Chứa thông tin ban nhạc , ca sỹ, uq tác giả
	public String CreatedDate; // ngày tạo 
	public String MobilePath; // link for mobile
	public long TotalListen; // tổng số lượt nghe
	public int Official;
	public String Composer; // tên tác giả
	public String OwnerAcc;
	public boolean select; //user for view
	
	/**
	 * True when at least one download or play link, at 128 or 320, is non-empty; the 24 and other
	 * links are not checked.
	 */
	public boolean isOk() {
		if ((this.LinkDownload128 != null && this.LinkDownload128.length() > 0) ||
			(this.LinkDownload320 != null && this.LinkDownload320.length() > 0) ||
			(this.LinkPlay128 != null && this.LinkPlay128.length() > 0) ||
			(this.LinkPlay320 != null && this.LinkPlay320.length() > 0)) {
			return true;
		} else {
			return false;
		}
	}
}
