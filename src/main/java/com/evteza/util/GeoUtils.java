/*
 * Turns two GeoPoints into a distance text in kilometres with two decimals, or unknownText when
 * either point is null or unset. Identical points short-circuit to 0, and other pairs go through
 * the ellipsoidal formula.
 */
package com.evteza.util;

public final class GeoUtils {
	public static String getDistanceText(GeoPoint start, GeoPoint end) {
		String unknownText = "未知";
		// A point whose latitude and longitude are both below 0.0001 counts as unset.
		if ((start == null)
				|| (end == null)
				|| (((start.getLatitude() < 0.0001D) && (start.getLongitude() < 0.0001D)))
				|| (((end.getLatitude() < 0.0001D) && (end.getLongitude() < 0.0001D))))
			return unknownText;
		double distance;
		if ((start != null) && (end != null)) {
			// Identical coordinates get 0 directly, because the general formula divides by
			// sin(centralAngle), which would be 0 here.
			if ((start.getLongitude() == end.getLongitude())
					&& (start.getLatitude() == end.getLatitude())) {
				distance = 0.0D;
			} else {
				// ellipsoidal distance using the meridian and prime-vertical radii of curvature
				double deltaLongitude = (start.getLongitude() - end.getLongitude()) * 0.017453D;
				double deltaLatitude = (start.getLatitude() - end.getLatitude()) * 0.017453D;
				double meanLatitude = (start.getLatitude() + end.getLatitude()) / 2.0D * 0.017453D;
				double meridianRadius = 6.335151566466321E06
						/ Math.pow(1.0D - 0.006739496742337D * Math.pow(Math.sin(meanLatitude), 2.0D), 1.5D);
				double sinLat = Math.sin(meanLatitude);
				double primeVerticalRadius = 6.378137E06 / Math.sqrt(1.0D - Math.sin(meanLatitude) * sinLat * 0.006739496742337D);
				double centralAngle = Math.asin(Math.sqrt(Math.pow(Math.sin(deltaLatitude / 2.0D), 2.0D)
						+ Math.cos(end.getLatitude() * 0.017453D)
						* Math.cos(start.getLatitude() * 0.017453D)
						* Math.pow(Math.sin(deltaLongitude / 2.0D), 2.0D))) * 2.0D;
				double azimuth = Math.asin(Math.cos(end.getLatitude() * 0.017453D) * Math.sin(deltaLongitude) * 1.0D
						/ Math.sin(centralAngle));
				double meridianTerm = meridianRadius * Math.pow(Math.sin(azimuth), 2.0D);
				distance = meridianRadius * primeVerticalRadius / (Math.pow(Math.cos(azimuth), 2.0D) * primeVerticalRadius + meridianTerm) * centralAngle;
			}
		} else {
			distance = 10000001;
		}
		// distance / 1000 is rounded half up to two decimals, so 1235.0 gives "1.24km" and 0 gives
		// "0.00km".
		return StringUtils.formatDecimal(2, String.valueOf(distance / 1000)) + "km";
	}
}
