package com.vn.galtetec.hatru.object;

public class ObjectDanhMuc {
	public String sName;
	public int nIcon;
	public String sDataName;
	// nếu có data name custom thì sẽ đọc mặc định data name đó nằm trong assets
	public ObjectDanhMuc(String sName, int nIcon, String sDataNameInAsset) {
		this.sName = sName;
		this.nIcon = nIcon;
		this.sDataName = sDataNameInAsset;
	}
}
