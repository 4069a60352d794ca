/*
 * Date and time helpers built on SimpleDateFormat patterns, mostly yyyyMMddHHmmss and yyyy-MM-dd.
 * Day counts, friendly age texts and ages all measure from a date up to defaultDate through
 * daysFromDefault and countDaysBetween, while setServerTime and getServerTime track server time on
 * the boot-elapsed clock. ParseExceptions are caught, and the methods then give "", 0, false or
 * the current time, or leave the offset unchanged. Resource strings are read when the class loads,
 * so MyApplication must already have an instance.
 */
package com.evteza.util;

import android.os.SystemClock;
import android.util.Log;

import com.evteza.douwanView.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateHelper {
	/**
	 * Reference instant in yyyyMMddHHmmss, set to the server's time at login. Day counts and age
	 * texts measure against it, not the phone's clock.
	 */
	public static String defaultDate = "20120501010101";
	/**
	 * Server time minus the phone's elapsed time since boot, in ms. The login reply sets it, so
	 * that getServerTime() moves on with the phone's clock.
	 */
	private static long serverClockOffset;
	/**
	 * Day of the month on which sign m begins, for month index m from 0 to 11; days before it
	 * belong to the previous sign index.
	 */
	private static int[] constellationEndDays = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
	private static String[] constellationNames = MyApplication.getInstance().getResources()
			.getStringArray(R.array.constellationarray);
	private static String dayUnit = MyApplication.getInstance().getResources()
			.getString(R.string.item_day_flag);
	private static String monthUnit = MyApplication.getInstance().getResources()
			.getString(R.string.item_month_flag);

	/**
	 * Returns "" for a null pattern or an unparsable date. For example, ("20120131", "yyyyMMdd",
	 * 1) gives "20120201", and a negative count moves back.
	 */
	public static String addDays(String date, String formatString, int days) {
		String format = "";
		if (formatString != null) {
			Calendar c = Calendar.getInstance(Locale.CHINA);
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			try {
				c.setTime(sdf.parse(date));
				c.add(Calendar.DAY_OF_MONTH, days);
				sdf = new SimpleDateFormat(formatString);
				format = sdf.format(c.getTime());
			} catch (ParseException pe) {
				Log.e("DateUtil", " StringToCalendar is error : ", pe);
			}
		}
		return format;
	}

	/**
	 * For example, ("20120501010101", "yyyyMMddHHmmss", "yyyy-MM-dd") gives "2012-05-01"; the
	 * result is "" when the date does not match the source pattern.
	 */
	public static String convertDateFormat(String date, String sourceFormat,
			String destFormat) {
		String format = "";
		try {
			Date d = new SimpleDateFormat(sourceFormat).parse(date);
			format = new SimpleDateFormat(destFormat).format(d);
		} catch (ParseException e) {
			Log.e("DateUtil", " swichDateStr parse  is error : ", e);
		}
		return format;
	}

	/**
	 * Counts whole days by stepping firstDate forward one day while it is before lastDate, so
	 * 2012-04-28 to 2012-05-01 gives 3. It gives 0 when either date is blank, when their first ten
	 * characters match, or when firstDate is not before lastDate.
	 */
	private static int countDaysBetween(String firstDate, String lastDate,
			String dateFormat) {
		int days = 0;
		if (StringUtils.isBlank(firstDate) || StringUtils.isBlank(lastDate)) {
			return days;
		}
		if (getDatePart(firstDate).equals(getDatePart(lastDate))) {
			return days;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Calendar fc = Calendar.getInstance();
		Calendar tc = Calendar.getInstance();
		try {
			tc.setTime(sdf.parse(lastDate));
			fc.setTime(sdf.parse(firstDate));
			while (fc.before(tc)) {
				days++;
				fc.add(Calendar.DAY_OF_YEAR, 1);
			}
		} catch (ParseException pe) {
			Log.e("DateUtil", "getCountDays failed the " + firstDate + " or"
					+ lastDate + " is not format " + dateFormat, pe);
		}
		return days;
	}

	/**
	 * defaultDate is rendered in the caller's pattern first so both strings parse alike; dates
	 * after defaultDate give 0.
	 */
	public static int daysFromDefault(String dateStr, String format) {
		String lastDate = convertDateFormat(defaultDate, "yyyyMMddHHmmss", format);
		return countDaysBetween(dateStr, lastDate, format);
	}

	public static String formatDate(String date) {
		if (date != null) {
			return convertDateFormat(date, "yyyyMMddHHmmss", "yyyy-MM-dd");
		}
		return "";
	}

	public static String formatFullTime(String date) {
		if (date != null) {
			return convertDateFormat(date, "yyyyMMddHHmmss",
					"yyyy-MM-dd HH:mm:ss");
		}
		return "";
	}

	public static String formatNow(String dateFormat) {
		String format = "";
		if (dateFormat != null) {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			format = sdf.format(c.getTime());
		}
		return format;
	}

	public static String formatTime(String time) {
		if (time != null) {
			return convertDateFormat(time, "HHmmss", "HH:mm:ss");
		}
		return "";
	}

	public static String getConstellation(String dateString) {
		if (StringUtils.isBlank(dateString)) {
			return MyApplication.getInstance().getResources()
					.getString(R.string.item_null_flag);
		}
		// Expects yyyy-MM-dd. Without '-', month = day = 0, so the result is name 11. A month
		// outside 1–12 throws. Example: day 10 of month 1 gives 10 < 20, month becomes -1, and
		// name 11 is returned.
		int month = dateString.contains("-") ? StringUtils.toInt(dateString
				.split("-")[1]) - 1 : 0;
		int day = dateString.contains("-") ? StringUtils.toInt(dateString
				.split("-")[2]) : 0;
		// For example, "1990-05-25" gives month 4, and since 25 is not below 21, name 4 is
		// returned.
		if (day < constellationEndDays[month]) {
			month--;
		}
		if (month >= 0) {
			return constellationNames[month];
		}
		return constellationNames[11];
	}

	/**
	 * For example, "2012-05-01 01:01:01" gives "2012-05-01".
	 */
	public static String getDatePart(String dateString) {
		if (dateString != null && dateString.length() > 9) {
			return dateString.substring(0, 10);
		}
		return "";
	}

	/**
	 * Starts from characters 10 to 15, such as " 10:20" with its leading space. If the day differs
	 * from defaultDate's day, this becomes the day count up to defaultDate, or whole 30-day months
	 * above 30: 65 days gives "2" plus monthUnit, and 3 days gives "3" plus dayUnit.
	 */
	public static String getFriendlyTime(String dateString) {
		String format = "";
		if (dateString != null) {
			if (dateString != null && dateString.length() > 15) {
				format = dateString.substring(10, 16);
			}
			String date = getDatePart(dateString);
			if (!date.equals(getDatePart(convertDateFormat(defaultDate,
					"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss")))) {
				int days = daysFromDefault(date, "yyyy-MM-dd");
				if (days > 30) {
					int months = days / 30;
					format = String.valueOf(months) + monthUnit;
				} else {
					format = String.valueOf(days) + dayUnit;
				}
			}
		}
		return format;
	}

	/**
	 * Monday is 1 through Sunday 7, unlike Calendar's Sunday-first numbering; null gives 0.
	 */
	public static int getWeekdayIndex(Calendar calendar) {
		if (calendar == null) {
			return 0;
		}
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY: // 日
			return 7;
		case Calendar.MONDAY: // 一
			return 1;
		case Calendar.TUESDAY: // 二
			return 2;
		case Calendar.WEDNESDAY: // 三
			return 3;
		case Calendar.THURSDAY: // 四
			return 4;
		case Calendar.FRIDAY: // 五
			return 5;
		case Calendar.SATURDAY: // 六
			return 6;
		default:
			return 0;
		}
	}

	/**
	 * For example, "2012-05-01 01:01:01" gives " 01:01:01", keeping the leading space.
	 */
	public static String getTimePart(String dateString) {
		if (dateString != null && dateString.length() > 18) {
			return dateString.substring(10, 19);
		}
		return "";
	}

	/**
	 * Equal times count as before; a time that fails to parse as HH:mm:ss gives false.
	 */
	public static boolean isTimeBefore(String startTime, String endTime) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"HH:mm:ss");
			Date start = simpleDateFormat.parse(startTime);
			Date end = simpleDateFormat.parse(endTime);
			if (start.getTime() <= end.getTime()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static int parseAge(String dateString, String dateFormat) {
		// Integer division truncates before rounding, so 8036 days (1990-05-01 to 2012-05-01)
		// gives 22.
		return Math.round(daysFromDefault(dateString, dateFormat) / 365);
	}

	public static Calendar parseDate(String dateString) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// On a parse failure, the calendar still holds the current time.
			c.setTime(sdf.parse(dateString));
		} catch (ParseException pe) {
			Log.e("DateUtil", " StringToCalendar is error : ", pe);
		}
		return c;
	}

	/**
	 * End minus start, negative when end is earlier, and 0 if either fails to parse.
	 */
	public static long timeDiffMillis(String start, String end) {
		long diff = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date dateEnd;
		Date dateStart;
		try {
			dateEnd = simpleDateFormat.parse(end);
			dateStart = simpleDateFormat.parse(start);
			diff = dateEnd.getTime() - dateStart.getTime();
		} catch (ParseException e) {
		}
		return diff;
	}

	/**
	 * Sets the server clock to time (yyyyMMddHHmmss), as of now.
	 */
	public static void setServerTime(String time) {
		try {
			// elapsedRealtime keeps counting through sleep and ignores changes to the phone's
			// clock. For example, server time T read at elapsed 5000 ms stores T minus 5000, so
			// 60000 ms later getServerTime gives T plus one minute.
			serverClockOffset = new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime()
					- SystemClock.elapsedRealtime();
		} catch (ParseException e) {
			Log.e("DateUtil", " setServerTime parse is error : ", e);
		}
	}

	/**
	 * The server's time now, in yyyyMMddHHmmss.
	 */
	public static String getServerTime() {
		// Before setServerTime succeeds the offset is 0, so the result is the time since boot read
		// as a date near the start of 1970.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(SystemClock.elapsedRealtime()
				+ serverClockOffset));
	}

	/**
	 * True for a real calendar date in yyyyMMdd, e.g. "19850101"; "19850230" is false.
	 */
	public static boolean isValidDate(String date) {
		// parse ignores text after the pattern, so without the length check "19850101x" would be
		// accepted.
		if (date == null || date.length() != 8) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		sdf.setLenient(false);
		try {
			sdf.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
