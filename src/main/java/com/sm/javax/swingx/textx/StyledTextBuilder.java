/*
 * Builds an HTML string by appending text inside nested span tags that carry CSS styles. Style
 * setters such as bold or foreground only record pending attributes; the next append or open turns
 * them into one new span, and close either drops pending attributes or ends the innermost span.
 * The count of open spans is tracked so toString can close any left open before ending the html
 * element.
 */
package com.sm.javax.swingx.textx;

import com.sm.javax.htmlx.HtmlUtils;

import java.awt.Color;

public class StyledTextBuilder {
	private StringBuilder builder;
	/**
	 * Number of span tags written but not yet closed.
	 */
	private int opened;
	
	private boolean bold, italic, underline;
	private Color foreground, background;
	/**
	 * Set by any style setter and cleared once the pending attributes are emitted as a span or
	 * discarded.
	 */
	private boolean stylePending;
	
	public StyledTextBuilder() {
		builder = new StringBuilder("<html>");
		opened = 0;
		clearStyle();
	}
	
	private void pushStyle() {
		if (stylePending) {
			// Pending attributes are copied and reset before open is called, so the pushStyle
			// inside open finds nothing pending.
			TextStyle style = new TextStyle(foreground, background, bold, italic, underline);
			clearStyle();
			open(style);
		}
	}
	
	private void clearStyle() {
		bold = false;
		italic = false;
		underline = false;
		foreground = null;
		background = null;
		stylePending = false;
	}
	
	public StyledTextBuilder bold() {
		stylePending = true;
		bold = true;
		return this;
	}
	
	public StyledTextBuilder italic() {
		stylePending = true;
		italic = true;
		return this;
	}
	
	public StyledTextBuilder underline() {
		stylePending = true;
		underline = true;
		return this;
	}
	
	public StyledTextBuilder foreground(Color foreground) {
		stylePending = true;
		this.foreground = foreground;
		return this;
	}
	
	public StyledTextBuilder background(Color background) {
		stylePending = true;
		this.background = background;
		return this;
	}

	public StyledTextBuilder append(String text) {
		pushStyle();
		builder.append(text);
		return this;
	}
	
	public StyledTextBuilder append(Object obj){
		return append(String.valueOf(obj));
	}
	
	public StyledTextBuilder append(int i){
		return append(String.valueOf(i));
	}
	
	public StyledTextBuilder append(double v){
		return append(String.valueOf(v));
	}
	
	public StyledTextBuilder append(boolean b){
		return append(String.valueOf(b));
	}
	
	public StyledTextBuilder append(short s){
		return append(String.valueOf(s));
	}
	
	public StyledTextBuilder append(char c){
		return append(String.valueOf(c));
	}
	
	public StyledTextBuilder append(long l){
		return append(String.valueOf(l));
	}
	
	public StyledTextBuilder append(byte b){
		return append(String.valueOf(b));
	}
	
	public StyledTextBuilder append(char[] cArr){
		return append(String.valueOf(cArr));
	}
	
	public StyledTextBuilder append(char[] cArr, int i, int j){
		return append(String.valueOf(cArr, i, j));
	}
	
	public StyledTextBuilder append(String text, TextStyle style) {
		pushStyle();
		builder.append(HtmlUtils.getCssStyledText(text, style));
		return this;
	}
	
	public StyledTextBuilder open(TextStyle style) {
		pushStyle();
		builder.append(String.format("<span style=\"%s\">", HtmlUtils.getTextCssStyle(style)));
		opened++;
		return this;
	}
	
	public StyledTextBuilder close() {
		// With attributes pending, close cancels them instead of ending a span, e.g.
		// bold().close() writes nothing.
		if (stylePending)
			clearStyle();
		else {
			if (opened <= 0)
				throw new IllegalStateException("Disbalance in open/close");
			builder.append("</span>");
			opened--;
		}
		return this;
	}
	
	public String toString() {
		// Closes remaining spans on the internal buffer itself before adding the closing html tag.
		while (opened > 0)
			close();
		return builder.append("</html>").toString();
	}
}
