/*
 * Renders a span of a text file as HTML inside a pre block, one numbered line per file line.
 * viewFile stores the byte range and the line range, then turns the current styles and
 * highlighters into format strings and one combined regex. The superclass then calls writeContent
 * to read the lines. Lines inside startLine..endLine pass the optional filter and get the inner
 * format, a line-highlighter format or substring markup. Lines outside that range get the outer
 * format. Styles and highlighters must be set before viewFile, because the formats are built
 * there.
 */
package com.sm.javax.swingx;

import com.sm.javax.htmlx.HtmlUtils;
import com.sm.javax.iox.IOLineNumberFileReader;
import com.sm.javax.langx.Strings;
import com.sm.javax.swingx.textx.TextSearchCriteria;
import com.sm.javax.swingx.textx.TextStyle;
import com.sm.javax.swingx.textx.UITextFilter;
import com.sm.javax.swingx.textx.UITextFilterHolder;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UITextFileSegmentViewPanel extends UITextReaderPanel implements UITextFilterHolder
{
	private File file;
	private UITextFilter filter = null;
	/**
	 * Null when none have been added; clearLineHighlighters resets the list to null instead of
	 * emptying it.
	 */
	private ArrayList<LineHighlighter> lineHighlighters = null;
	private ArrayList<SubstringHighlighter> substringHighlighters = null;
	/**
	 * Alternation of all substring highlighters, each in its own capture group; null when there
	 * are none.
	 */
	private Pattern highlightPattern;

	/**
	 * Indexed by group number minus one: each highlighter's format is followed by one null per
	 * capture group inside its own pattern.
	 */
	private ArrayList<String> substringFormats = null;

	/**
	 * Byte offsets select what is read from the file; contextStartLine is the number given to the
	 * first line read; startLine and endLine pick the lines shown in the inner style, with endLine
	 * -1 meaning no upper bound.
	 */
	private long contextStartOffset;
	private long contextEndOffset;
	private int contextStartLine;
	private int startLine;
	private int endLine;

	private TextStyle innerNumberStyle;
	private TextStyle innerTextAreaStyle;
	private TextStyle outerNumberStyle;
	private TextStyle outerTextAreaStyle;
	private String outFormat;
	private String inFormat;

	public UITextFileSegmentViewPanel()
	{
		resetStyles();
	}

	@Override
	public UITextFilter getFilter()
	{
		return this.filter;
	}

	@Override
	public void setFilter(UITextFilter filter)
	{
		this.filter = filter;
		refresh();
	}

	/**
	 * Only '<' is escaped, so file text cannot open HTML tags in the pre block.
	 */
	private static String quoteLt(String text)
	{ 
		return text.replace("<", "&lt;");
	}

	/**
	 * The HTML format is built once, when the highlighter is created, from the style given at that
	 * time.
	 */
	private static class SubstringHighlighter
	{
		public final String format;
		public final TextSearchCriteria searchCriteria;

		public SubstringHighlighter(TextSearchCriteria searchCriteria, TextStyle style)
		{
			this.searchCriteria = searchCriteria;
			this.format = HtmlUtils.getHtmlStyledTextFormatString(style);
		}
	}

	/**
	 * Delegates matching to the wrapped filter; its format stays null until adjustFormat runs in
	 * viewFile.
	 */
	private static class LineHighlighter implements UITextFilter
	{
		private String format = null;
		private final UITextFilter filter;
		private final TextStyle style;

		public LineHighlighter(UITextFilter filter, TextStyle style)
		{
			this.filter = filter;
			this.style = style;
		}

		public void adjustFormat(TextStyle numberAreaStyle, String numberFormat)
		{
			// The number area uses the panel's inner number style and this highlighter's style
			// covers the text.
			this.format = getLineFormat(numberAreaStyle, numberFormat, style);
		}

		@Override
		public boolean accept(String value)
		{
			return filter.accept(value);
		}
	}

	public void addLineHighlighter(UITextFilter filter, TextStyle style)
	{
		if (lineHighlighters == null)
			lineHighlighters = new ArrayList<LineHighlighter>();

		lineHighlighters.add(new LineHighlighter(filter, style));
	}

	public void clearLineHighlighters()
	{
		lineHighlighters = null;
	}

	public void addSubstringHighlighter(String pattern, TextStyle style)
	{
		// Defaults to a literal pattern that matches case.
		addSubstringHighlighter(pattern, style, false, true);
	}

	public void addSubstringHighlighter(String pattern, TextStyle style, boolean isRegularExpression,
			boolean matchCase)
	{
		addSubstringHighlighter(new TextSearchCriteria(pattern, isRegularExpression, matchCase), style);
	}

	public void addSubstringHighlighter(TextSearchCriteria searchPattern, TextStyle style)
	{
		if (substringHighlighters == null)
			substringHighlighters = new ArrayList<SubstringHighlighter>();

		substringHighlighters.add(new SubstringHighlighter(searchPattern, style));
	}

	public void clearSubstringHighlighters()
	{
		this.substringHighlighters = null;
	}

	public void setInnerAreaStyle(TextStyle numberAreaStyle, TextStyle textAreaStyle)
	{
		if (numberAreaStyle != null)
			innerNumberStyle = numberAreaStyle;
		
		if (textAreaStyle != null)
			innerTextAreaStyle = textAreaStyle;
	}

	public void setOuterAreaStyleStyle(TextStyle numberAreaStyle, TextStyle textAreaStyle)
	{
		// A null argument keeps the current style; changes apply at the next viewFile call.
		if (numberAreaStyle != null)
			outerNumberStyle = numberAreaStyle;
		if (textAreaStyle != null)
			outerTextAreaStyle = textAreaStyle;
	}

	public void resetStyles()
	{
		this.innerNumberStyle = new TextStyle("#F00000", "#F0FFFF", true, false, false);
		this.innerTextAreaStyle = TextStyle.EMPTY;
		this.outerNumberStyle = new TextStyle("#800000", null, false, false, false);
		this.outerTextAreaStyle = new TextStyle("#808080", null, false, false, false);
	}
 
	public void viewFile(File file)
	{
		viewFile(file, 0, -1, 1, 1000000, 1, -1);
	}

	private static String getLineFormat(TextStyle numberStyle, String numberFormat, TextStyle textAreaStyle)
	{
		return HtmlUtils.getHtmlStyledTextFormatString(numberStyle, numberFormat)
				+ " " + HtmlUtils.getHtmlStyledTextFormatString(textAreaStyle);
	}

	/**
	 *	offsets - what to load from the file
	 *	lines - what and how to show.
	 *	contextStartLine - number to show for the line in absolute offset
	 */
	public void viewFile(File file, long contextStartOffset, long contextEndOffset, int contextStartLine,
			int contextEndLine, int startLine, int endLine)
	{		
		this.file = file;

		this.contextStartOffset = contextStartOffset;
		this.contextEndOffset = contextEndOffset;
		this.contextStartLine = contextStartLine;
		this.startLine = startLine;
		this.endLine = endLine;

		// The number width is the digit count of contextEndLine; for example 250 gives "%3d", so
		// the numbers line up.
		String numberFormat = "%" + String.valueOf(contextEndLine).length() + "d";
		outFormat = getLineFormat(outerNumberStyle, numberFormat, outerTextAreaStyle);

		inFormat = getLineFormat(innerNumberStyle, numberFormat, innerTextAreaStyle);

		if (lineHighlighters != null)
			for (LineHighlighter highlighter : lineHighlighters)
				highlighter.adjustFormat(innerNumberStyle, numberFormat);

		if (substringHighlighters != null)
		{
			substringFormats = new ArrayList<String>();
			StringBuilder patternBuilder = null;
			for (SubstringHighlighter highlighter : substringHighlighters)
			{
				substringFormats.add(highlighter.format);
				//add null for each group
				int internalGroups = highlighter.searchCriteria.getPattern().matcher("").groupCount();
				while (internalGroups-- > 0)
					substringFormats.add(null);

				// Each criterion's expression is wrapped in its own group, so outer group numbers
				// follow the order of substringFormats.
				patternBuilder = Strings.concat(patternBuilder, "|", "(" + highlighter.searchCriteria.getRegularExpression() + ")");
			}
			highlightPattern = Pattern.compile(patternBuilder.toString());
		}
		else
			highlightPattern = null;
	}

	public void viewFile(File file, long startOffset, long endOffset, int startLine, int endLine)
	{
		viewFile(file, startOffset, endOffset, startLine, endLine, startLine, endLine);
	}

	@Override
	protected void writeContent(PrintWriter contentWriter) throws IOException
	{
		IOLineNumberFileReader reader = null;
		// An end offset of -1 reads from the start offset to the end of the file.
		if (contextEndOffset == -1)
			reader = new IOLineNumberFileReader(file, IOLineNumberFileReader.DEFAULT_BUFFER_SIZE, contextStartOffset);
		else
			reader = new IOLineNumberFileReader(file, IOLineNumberFileReader.DEFAULT_BUFFER_SIZE, contextStartOffset, contextEndOffset);
		
		contentWriter.println("<html><pre>");

		String line;
		int count = this.contextStartLine;
		// Number of entries in substringFormats, which is the total group count of
		// highlightPattern.
		int groupCount = substringFormats == null ? 0 : substringFormats.size();
		while ((line = reader.readLine()) != null)
		{
			line = processLine(line);

			String format = null;

			// A line is inner when its number is at least startLine and endLine is -1 or at least
			// the number.
			if (count >= this.startLine && (endLine <= -1 || count <= endLine)) // happy path
			{
				// A rejected inner line keeps a null format and is not printed, but count still
				// advances, so later lines keep their file numbers.
				if (filter != null && !filter.accept(line))
				{}
				else // line is accepted
				{
					format = inFormat;
					
					if (lineHighlighters != null)
					{
						// The first line highlighter that accepts the raw line replaces the inner
						// format; later ones are not tested.
						for (LineHighlighter lineWatched : lineHighlighters)
						{
							if (lineWatched.accept(line))
							{
								format = lineWatched.format;
								break;
							}
						}
					}

					if (highlightPattern != null)
					{
						Matcher matcher = highlightPattern.matcher(line);
						// Matches are found in the unescaped line; the gaps between matches and
						// the match texts are each escaped as they are copied.
						if (matcher.find())
						{
							StringBuffer outBuffer = new StringBuffer();
							int firstNotCopied = 0;

							do
							{
								outBuffer.append(quoteLt(line.substring(firstNotCopied, matcher.start())));
								String localFormat = "%s";
								// Picks the lowest-numbered group that has a format and matched a
								// non-empty span; if none qualifies, the text is written with
								// plain "%s".
								for (int group = 1; group <= groupCount; group++)
								{
									String testFormat = substringFormats.get(group - 1);
									if (testFormat != null && matcher.end(group) > matcher.start(group))
									{
										localFormat = testFormat;
										break;
									}
								}
								outBuffer.append(String.format(localFormat, quoteLt(matcher.group())));
								
								// Records where the match ends, so the next gap starts there and
								// no text is copied twice.
								firstNotCopied = matcher.end();

							} while (matcher.find());

							// Appends any text after the last match.
							if (firstNotCopied < line.length())
								outBuffer.append(quoteLt(line.substring(firstNotCopied)));
							
							line = outBuffer.toString();
						}
						else
							line = quoteLt(line);
					}
					else
						line = quoteLt(line);
				}
			}
			else // cut line
			{
				// Lines outside the inner range skip the filter and both kinds of highlighter.
				format = outFormat;
				line = quoteLt(line);
			}

			if (format != null)
				contentWriter.println(String.format(format, count, line));

			count++;
		}

		contentWriter.println("</pre></html>");

		reader.close();
	}

	/**
	 * Runs on each raw line before filtering and highlighting; here the line is returned
	 * unchanged.
	 */
	protected String processLine(String line)
	{
		return line;
	}
}
