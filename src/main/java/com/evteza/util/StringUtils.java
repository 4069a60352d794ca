/*
 * String helpers: HTML-coloured notice texts, gender labels, checks and fallbacks that treat null,
 * empty and the literal text "null" as missing, lenient int and boolean parsing, HTML escaping and
 * half-up decimal rounding. toInt and toBoolean return a default instead of throwing.
 * buildNoticeText reads strings, colours and the current user from MyApplication.
 */
package com.evteza.util;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

import com.evteza.game.data.notice.GameNotice;
import com.evteza.douwanView.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class StringUtils {
	/**
	 * Chooses the layout by notice.type. Types 1 and 2 build the longest texts from the tool
	 * scroll info strings, 3, 4 and 6 are short coloured sentences, 5 runs sender and item name
	 * together, and any other type returns null.
	 */
	public static Spanned buildNoticeText(GameNotice notice,
			boolean relativeToUser) {
		String scrollText = "";
		String toolText = "";
		Resources resources = MyApplication.getInstance().getResources();
		String targetText = null; 
		// Starts as the raw sender id; the alias, or the yourself string, replaces it only when
		// senderAlias is non-null.
		String senderName = notice.sender;
		if (notice.senderAlias != null) {
			if ((relativeToUser)
					&& (notice.sender.equals(MyApplication
							.getInstance().getUserInfo().getDouwanNo())))
				senderName = resources.getString(R.string.str_yourself);
			else
				senderName = notice.senderAlias;
		}
		String targetName = notice.target;
		if (notice.targetAlias != null) {
			// A target equal to the sender gets str_your, and this is checked before the
			// current-user test, so it wins even when that person is the user.
			if ((relativeToUser)
					&& (notice.target.equals(notice.sender)))
				targetName = resources.getString(R.string.str_your);
			else if ((relativeToUser)
					&& (notice.target.equals(MyApplication
							.getInstance().getUserInfo().getDouwanNo())))
				targetName = resources.getString(R.string.str_yourself);
			else
				targetName = notice.targetAlias;
		}
		String itemName = notice.itemName;
		String extra = notice.extra;
		Spanned spanned = null;
		
		switch (notice.type) {
		default:
			break;
		case 6:
			spanned =	Html.fromHtml("<font color='"
					+ resources.getColor(R.color.colorYellowGame) + "'>"
					+ senderName
					+ "</font><font color='"
					+ resources.getColor(R.color.colorWhiteGame) + "'>"
					+ resources.getString(R.string.str_gei) + "</font><font color='"
					+ resources.getColor(R.color.colorYellowGame) + "'>"
					+ targetName
					+ "</font><font color='"
					+ resources.getColor(R.color.colorWhiteGame) + "'>"
					+ resources.getString(R.string.str_mxs)
					+ "</font>");
			break;
		case 4:
							spanned =	Html.fromHtml("<font color='"
									+ resources.getColor(R.color.colorYellowGame) + "'>"
									+ senderName
									+ "</font><font color='"
									+ resources.getColor(R.color.colorWhiteGame) + "'>"
									+ resources.getString(R.string.str_watch)
									+ "</font><font color='"
									+ resources.getColor(R.color.colorYellowGame) + "'>"
									+ targetName
									+ "</font><font color='"
									+ resources.getColor(R.color.colorWhiteGame) + "'>"
									+ resources.getString(R.string.str_gantan)
									+ "</font>");
			break;
		case 3:	
				spanned = Html.fromHtml("<font color='"
						+ resources.getColor(R.color.colorYellowGame) + "'>"
						+ senderName
						+ "</font><font color='"
						+ resources.getColor(R.color.colorWhiteGame) + "'>"
						+ resources.getString(R.string.str_startgame) + "</font><font color='"
						+ resources.getColor(R.color.colorYellowGame) + "'>"
						+ itemName
						+ "</font><font color='"
						+ resources.getColor(R.color.colorWhiteGame) + "'>"
						+ resources.getString(R.string.str_le) + "</font>");
			break;
		case 5:
			spanned = Html.fromHtml(senderName + itemName);
			break;
        case 1:
			scrollText = "<font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ senderName
				+ "</font><font color='"
				+ resources.getColor(R.color.colorWhiteGame) + "'>"
				+ resources.getString(R.string.str_tool_scroll_info01)
				+ "</font><font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ targetName
				+ "</font><font color='"
				+ resources.getColor(R.color.colorWhiteGame) + "'>"
				+ resources.getString(R.string.str_tool_scroll_info02)
				+ "</font><font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ itemName
				+ "</font><font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ resources.getString(R.string.str_comma) + "</font><font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ targetName
				+ "</font><font color='"
				+ resources.getColor(R.color.colorWhiteGame) + "'>"
				+ extra 
				+ "</font><font color='"
				+ resources.getColor(R.color.colorWhiteGame) + "'>"
				+ resources.getString(R.string.str_comma) + "</font><font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ senderName
				+ "</font>";
	 // The closing phrase depends on the sender. With relativeToUser, it is str_jixushuang when
	 // the user sent the notice and str_shuang otherwise; without relativeToUser, it is
	 // str_shuangwaila.
	 if (relativeToUser)
	 {
		if  (notice.sender.equals(MyApplication.getInstance().getUserInfo().getDouwanNo()))
			scrollText = scrollText + "<font color='"
				+ resources.getColor(R.color.colorWhiteGame) + "'>"
				+ resources.getString(R.string.str_jixushuang)
				+ "</font>";
		else
			scrollText = scrollText + "<font color='"
				+ resources.getColor(R.color.colorWhiteGame) + "'>"
				+ resources.getString(R.string.str_shuang)
				+ "</font>";
	 }
	 else
	 {
		scrollText = scrollText
		+ "<font color='"
		+ resources.getColor(R.color.colorWhiteGame)
		+ "'>"
		+ resources.getString(R.string.str_shuangwaila)
		+ "</font>";
	 }
		spanned = Html.fromHtml(scrollText);
		break;
	case 2:
		// targetText gets the yourself string even when targetAlias is null, unlike targetName,
		// and it is used only in the last part of the message.
		if ((relativeToUser)
				&& (notice.target.equals(MyApplication.getInstance()
						.getUserInfo().getDouwanNo())))
			targetText = resources.getString(R.string.str_yourself);
	
		else
			targetText = targetName;
		toolText = "<font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ senderName;
		toolText	+= "</font><font color='"
				+ resources.getColor(R.color.colorWhiteGame) + "'>"
				+ resources.getString(R.string.str_tool_scroll_info01)
				+ "</font><font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ targetName;
		toolText	+= "</font><font color='"
				+ resources.getColor(R.color.colorWhiteGame) + "'>"
				+ resources.getString(R.string.str_tool_scroll_info02)
				+ "</font><font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ itemName;
		toolText 	+= "</font><font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ resources.getString(R.string.str_comma) + "</font><font color='"
				+ resources.getColor(R.color.colorYellowGame) + "'>"
				+ targetText
				+ "</font><font color='"
				+ resources.getColor(R.color.colorWhiteGame) + "'>"
				+ extra
				+ resources.getString(R.string.str_gantan) + "</font>";
		spanned = Html.fromHtml(toolText);
		break;
		 
		}


		return spanned;

	}

	public static String getGenderText(int gender) {
		String str = MyApplication.getInstance().getString(R.string.isnull);
		// 0 gives the male string, 1 the female string, and any other value the isnull string.
		switch (gender) {
		default:
			break;
		case 0:
			str = MyApplication.getInstance().getString(R.string.male);
			break;
		case 1:
			str = MyApplication.getInstance().getString(R.string.female);
			break;
		}
		return str;
	}

	public static String defaultIfInvalid(String value,
			String defaultValue) {
		// The literal text "null" counts as missing, so ("null", "x") gives "x", while whitespace
		// such as " " is returned unchanged.
		if ((value == null) || ("".equals(value))
				|| ("null".equals(value)))
			return defaultValue;
		else
			return value;
	}

	public static boolean isEmpty(String value) {
		// Only null or length 0 count; unlike isBlank, " " and "null" are not empty.
		return (value == null) || (value.length() == 0);
	}

	public static boolean toBoolean(String value) {
		if (value == null)
			return false;
		// "1" and "y" must match exactly, so "Y" is false while "YES" is true. Every value not
		// listed, null included, also gives false.
		if ((value.equals("1")) || (value.equalsIgnoreCase("true"))
				|| (value.equalsIgnoreCase("yes"))
				|| (value.equals("y"))
				|| (value.equalsIgnoreCase("on")))
			return true;
		if ((value.equals("0"))
				|| (value.equalsIgnoreCase("false"))
				|| (value.equalsIgnoreCase("no"))
				|| (value.equals("n"))
				|| (value.equalsIgnoreCase("off")))
			return false;
		return false;
	}

	public static int toInt(String value) {
		try 
		{
			// The trim is only for the blank test; parseInt gets the untrimmed value, so " 12"
			// throws inside and gives 0, as do "abc" and out-of-range values like "3000000000".
			if ((value == null) || (value.trim().length() == 0))
			{
				return 0;
			}
			else
			{
				return Integer.parseInt(value);
			}
		}

		 catch (Exception e)
		{
			
		}
		return 0;
	}

	public static String getFileName(String path) {
		String str = null;
		// Takes the text after the last '/': "img/a.png" gives "a.png" and "img/" gives "". With
		// no slash the result is null, and a null path throws.
		int i = path.lastIndexOf("/");
		if (i >= 0)
			str = path.substring(i + 1);
		return str;
	}

	public static boolean isBlank(String value) {
		// null, the text "null" and whitespace-only strings are blank; getConstellation and
		// countDaysBetween use this to return early.
		return (value == null) || ("null".equals(value))
				|| (value.trim().length() == 0);
	}

	public static boolean isValid(String value) {
		// Inverse of the defaultIfInvalid test, so whitespace-only text counts as valid here.
		return (value != null) && (!("".equals(value)))
				&& (!("null".equals(value)));
	}

	/**
	 * null, "" and "null" all give ""; any other value is returned unchanged.
	 */
	public static String nullToEmpty(String value) {
		if (value == null)
			return "";
		if ("".equals(value))
			return "";
		if ("null".equals(value))
			return "";
		return value;
	}

	/**
	 * '&' is replaced first so later entities are not escaped twice: "<" becomes "&lt;", not
	 * "&amp;lt;".
	 */
	public static String escapeHtml(String text) {
		// null and "" are returned as they are.
		if (isEmpty(text))
			return text;
		text = text.replace("&", "&amp;");
		text = text.replace("<", "&lt;");
		text = text.replace(">", "&gt;");
		text = text.replace("'", "&apos;");
		text = text.replace("\"", "&quot;");
		return text;
	}

	public static boolean containsHtmlChars(String text) {
		// Checks the same five characters that escapeHtml replaces; text must be non-null.
		if ((text.contains("<")) || (text.contains(">"))
				|| (text.contains("'")) || (text.contains("&"))
				|| (text.contains("\"")))
			return true;
		return false;
	}

	/**
	 * Letters, digits and '_' only, at least one character. Used for user names, passwords and
	 * card numbers; lengths are checked by the callers.
	 */
	public static boolean isAlnumUnderscore(String text) {
		// matches needs the whole string to fit, so "ab c" and "" are both false.
		return (text != null) && text.matches("[A-Za-z0-9_]+");
	}

	/**
	 * Rounds half up to the given number of decimals, e.g. (1, "37.53") gives "37.5" and
	 * (1, "100") gives "100.0".
	 */
	public static String formatDecimal(int digits, String number) {
		// number must be a form BigDecimal accepts, such as "12", "1.5" or "1.0E-4", or a
		// NumberFormatException is thrown; toPlainString keeps the result out of exponent form.
		return new BigDecimal(number).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}
}
