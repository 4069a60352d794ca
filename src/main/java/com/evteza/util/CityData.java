/*
 * Loads provinces and their cities once from the city.xml asset, a Properties XML file, into two
 * parallel static lists: entry n of cities is the city list for entry n of provinces. Call
 * getProvinces before getCities, whose index is a position in the province list.
 */
package com.evteza.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.Properties;

public final class CityData {
	private static List provinces = new ArrayList();
	private static List cities = new ArrayList();

	public static List getCities(int index) {
		List list = new ArrayList();
		if (cities != null)
			list = (List) cities.get(index);
		return list;
	}

	public static List getProvinces() {
		if (provinces.size() != 0)
			return provinces;
		InputStream inputStream = null;
		try {
			inputStream = MyApplication.getInstance().getAssets()
					.open("city.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Properties properties = new Properties();
		try {
			properties.loadFromXML(inputStream);
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		int k = 1;
		int i = 1;
		// Keys are read until the first missing one: provinces "addr.-1", "addr.0" and so on, and
		// for each province its cities "addr.<j>.0", "addr.<j>.1" and so on. i and k grow by one
		// per hit so the loops keep going, and k is reset for the next province.
		for (int j = -1; j < i; j++) {
			String province = properties
					.getProperty(new StringBuilder("addr.").append(j)
							.toString());
			if (province == null)
				break;
			i++;
			provinces.add(province);
			List list = new ArrayList();
			cities.add(list);
			for (int l = 0; l < k; l++) {
				String city = properties.getProperty("addr." + j + "." + l);
				if (city == null) {
					k = 1;
					break;
				}
				k++;
				list.add(city);
			}
		}
		return provinces;
	}
}
