/*
 * Turns a radius into zoom: 500 gives 16, 1000 gives 15.
 */
package com.vn.galtetec.map;

public class MapUtil {
public static float getZoomLevelFromRadius(double radius){
	double zoomLevel=16-Math.log(radius/500)/Math.log(2);
	
	return (float)zoomLevel;
}
}
