/*
 * Longitude and latitude of a point, as read by GeoUtils.getDistanceText.
 */
package com.evteza.util;

public interface GeoPoint {
	double getLongitude();

	double getLatitude();
}
