package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class CommonUtilities {

	private static final String regexpSpecials = "+^$.|\\()[]{}";

	private static Vector months;

	static {
		months = new Vector(12);
		months.addElement("jan");
		months.addElement("feb");
		months.addElement("mar");
		months.addElement("apr");
		months.addElement("may");
		months.addElement("jun");
		months.addElement("jul");
		months.addElement("aug");
		months.addElement("sep");
		months.addElement("oct");
		months.addElement("nov");
		months.addElement("dec");
	}

	public static boolean isRequestedAttribute(
		String		name,
		String[]	attrs)
	{
		// A null or empty list, or a "*" entry, means every attribute is requested; names match
		// ignoring case.
		if ((attrs == null) || (attrs.length < 1))
		{
			return true;
		}

		for (int i = 0; i < attrs.length; i++)
		{
			if (attrs[i].equalsIgnoreCase(name))
			{
				return true;
			}

			if (attrs[i].equals("*"))
			{
				return true;
			}
		}

		return false;
	}

	// Turns a wildcard pattern (* and ?) into an anchored, case-insensitive regex.
	public static Pattern getRegexp(
		String		p)
		throws IEException
	{
		try {
			StringBuffer	b = new StringBuffer();
	
			b.append("^");
	
			// Delimiters are returned as tokens so that each wildcard and each special character
			// can be handled on its own; "a.b*" gives "^a\.b.*$".
			StringTokenizer	tokenizer = new StringTokenizer(p, "*?" +
				regexpSpecials, true);
			String			token;
	
			while (tokenizer.hasMoreTokens())
			{
				token = tokenizer.nextToken();
	
				if (token.equals("*"))
				{
					b.append(".*");
				}
				else if (token.equals("?"))
				{
					b.append('.');
				}
				else
				{
					if ((token.length() == 1) &&
						(regexpSpecials.indexOf(token) != -1))
					{
						b.append('\\');
					}
	
					b.append(token);
				}
			}
	
			b.append('$');

			return Pattern.compile(b.toString(),
				Pattern.CASE_INSENSITIVE);
		} catch (Exception e) {
			if (e instanceof IEException)
			{
				throw (IEException) e;
			}

			throw new IEException(e);
		}
	}

	// Parses a mail header date; falls back to the current time if it cannot be parsed.
	public static Date parseDate(
		String		s)
	{
		Calendar	cal = Calendar.getInstance();
		// Expects the form "[Day,] dd Mon yy[yy] hh:mm:ss +hhmm". Spaces, commas and colons are
		// tokens, so the loops skip the spaces, and after the hour and the minute also the colons.
		StringTokenizer	st = new StringTokenizer(s, ", :", true);
		String		token;

		try {
			while ((token = st.nextToken()).equals(" ")) ;
	
			if (!Character.isDigit(token.charAt(0)))
			{
				while (!token.equals(",")) token = st.nextToken();
				while ((token = st.nextToken()).equals(" ")) ;
			}
	
			int	day = Integer.parseInt(token);

			while ((token = st.nextToken()).equals(" ")) ;
	
			// This is a zero-based month, matching Calendar; an unknown name gives -1.
			int	month = months.indexOf(token.toLowerCase());

			while ((token = st.nextToken()).equals(" ")) ;
	
			int	year = Integer.parseInt(token);

			// A two-digit year is taken as 19xx, so 99 becomes 1999.
			if (year < 100)
			{
				year += 1900;
			}
	
			while ((token = st.nextToken()).equals(" ")) ;
	
			int	hour = Integer.parseInt(token);

			while ((token = st.nextToken()).equals(" ") || token.equals(":")) ;
	
			int	min = Integer.parseInt(token);

			while ((token = st.nextToken()).equals(" ") || token.equals(":")) ;
	
			int	sec = Integer.parseInt(token);

			while ((token = st.nextToken()).equals(" ")) ;
	
			char	sign = token.charAt(0);
			int		hh = Integer.parseInt(token.substring(1, 3));
			int		mm = Integer.parseInt(token.substring(3));
			int		ms = 0;

			if (sign == '+')
			{
				// The offset east of UTC: "+0130" gives 5400000 ms.
				ms = ((hh * 60 * 60) + (mm * 60)) * 1000;
			}
			else
			{
				ms = -((hh * 60 * 60) + (mm * 60)) * 1000;
			}

			cal.clear();		
			cal.set(year, month, day, hour, min, sec);
			cal.set(Calendar.ZONE_OFFSET, ms);
			// The header's offset is the whole offset: no daylight saving of the local zone is added.
			cal.set(Calendar.DST_OFFSET, 0);
	
			return cal.getTime();
		} catch (Exception e) {
		}

		// Any malformed input, including running out of tokens, yields the current time instead of
		// an exception.
		return Calendar.getInstance().getTime();
	}
}
