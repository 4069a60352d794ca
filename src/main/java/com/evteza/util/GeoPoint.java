package com.evteza.util;

/**
 * Coordinates in decimal degrees; GeoUtils converts them to radians.
 */
public abstract interface GeoPoint {
	public abstract double getLongitude();

	public abstract double getLatitude();
}
