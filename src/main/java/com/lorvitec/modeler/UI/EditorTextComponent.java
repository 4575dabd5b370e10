package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Text pane for the modeler's markup editor. It adds drag-and-move of a selection, line selection
 * from the left margin, smart Home and Tab, brace matching, auto indent, and syntax coloring
 * through the inner IEStyledDocument.
 */
public class EditorTextComponent extends JTextPane
		implements MouseListener, MouseMotionListener, AWTEventListener, KeyListener {

	private static final int LEFT_MARGIN = 10;
	int selStart = -1; //target for drag+move
	int selEnd = -1; //target for drag+move
	int lastPseudoCaret = -1;
	int pseudoCaret = -1;
		
	Cursor textCursor = null;
	Cursor moveCursor = null;
	Cursor marginCursor = null;
	Cursor crossHairCursor = null;
	
	private Caret myCaret;
	private int defaultBlinkRate;
	
	//for recoloring
	IEStyledDocument myDocument = null;
	
	EditorTextComponent() {
		super();
		initTextPane();
		
		//give some room on the left for the margin of the xml doc
		Insets in = getMargin();
		Insets newIn = new Insets(in.top, LEFT_MARGIN, in.bottom, in.right);
		setMargin(newIn);
	
		/*
		 * Mouse events are intercepted so that a selected string can be moved
		 * by dragging it. While the crosshair cursor is shown the caret must
		 * have blink = off so the insertion point follows the mouse.
		 */
		myCaret = getCaret();
		//save the original blink rate so we can restore it later
		defaultBlinkRate = myCaret.getBlinkRate();
		
		/*
		 * we use other cursors when dragging
		 */
		textCursor = getCursor();
		moveCursor = java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR);
		marginCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		crossHairCursor = java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.CROSSHAIR_CURSOR);
		
		/*
		 * receive the mouse events from the toolkit as well
		 */
		Toolkit.getDefaultToolkit().addAWTEventListener(this,
			AWTEvent.MOUSE_EVENT_MASK);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		
		// refresh replaces all styles and then restyles, so the document must already be
		// installed, which initTextPane does.
		refresh();
	}

	/**
	 * Called once the editor is closed for good: the toolkit stops handing it mouse events and
	 * the document's reparse timer ends.
	 */
	void release() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		myDocument.timer.cancel();
	}

	/**
	 * Do some default setup on the text components
	 */
	private void initTextPane() {
		myDocument = new IEStyledDocument(this);
		setStyledDocument(myDocument);
	}
	
	/*
	 * Tells the editor not to wrap the lines
	 */
	public boolean getScrollableTracksViewportWidth(){
        Component parent = getParent();
        Dimension textSize = getUI().getPreferredSize(this);
        if (textSize.width <= parent.getSize().width)
        	return true;
        else
        	return false;
    }
	
	public void refresh() {
		setBackground(ModelerPreferences.getTextBackgroundColor());
		setForeground(ModelerPreferences.getTextForegroundColor());
		setSelectionColor(ModelerPreferences.getTextSelectionColor());
		setSelectedTextColor(ModelerPreferences.getTextSelectedColor());
		setFont(ModelerPreferences.getFont());
		myDocument.setStyles();
		restyle();
	}
	
	/**
	 * Removes the \r's from the text
	 */
	private String stripCRs(String text) {
		if (text.indexOf('\r') == -1) return text;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != '\r') sb.append(c);
		}
		return sb.toString();		
	}
	
	/**
	 * Returns the text without \r's
	 */
	public String getText() {
		return stripCRs(super.getText());
	}
	
	/**
	 * The caret color is the RGB inverse of the background, so it stays visible. For example, a
	 * background of (255,255,255) gives a (0,0,0) caret.
	 */
	public void setBackground(Color c) {
		super.setBackground(c);
		if (c != null)
		setCaretColor(new Color(
			Math.abs(c.getRed()-255),
			Math.abs(c.getGreen()-255),
			Math.abs(c.getBlue()-255)));
	}
	
	
	//*************************************************************
	// Filter all MouseEvents so we have complete control of them
	//*************************************************************

	public void eventDispatched(AWTEvent e) {
		//only handle mouse events of this component
		if (!(e instanceof MouseEvent) || e.getSource() != this) {
			return;
		}
		MouseEvent me = (MouseEvent) e;
		if (me.getID() == MouseEvent.MOUSE_PRESSED) {
			mousePressed(me);
		} else if (me.getID() == MouseEvent.MOUSE_RELEASED) {
			mouseReleased(me);
		} else if (me.getID() == MouseEvent.MOUSE_DRAGGED) {
			mouseDragged(me);
		} else if (me.getID() == MouseEvent.MOUSE_MOVED) {
			mouseMoved(me);
		}
	}
	
	//**************************************************************
	// implementation of MouseListener
	//**************************************************************
	
	/**
	 * Implementation of MouseListener. 
	 * Allows the user to select the line if the cursor is in the margin and a click occurs.
	 */
	public void mouseClicked(MouseEvent me) {
		if (!inMargin(me)) return;
		int clickPos = viewToModel(me.getPoint());
		String restOfString = getText().substring(clickPos);
		//find first non blank char
		int lineEnd = 0;
		for (lineEnd = 0; restOfString != null && lineEnd < restOfString.length(); lineEnd++) {
			char c = restOfString.charAt(lineEnd);
			if ((c != ' ') && (c != '\t')) break;
		}
		int lineStart = clickPos + lineEnd;
		//find end of line
		for (; restOfString != null && lineEnd < restOfString.length(); lineEnd++) {
			char c = restOfString.charAt(lineEnd);
			if ((c == '\r') || (c == '\n')) break;
		}
		if (lineEnd < restOfString.length()) {
			setSelectionStart(lineStart);
			setSelectionEnd(clickPos + lineEnd);
		}
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
	
	/* 
	 * Implementation of MouseListener.
	 */
	public void mousePressed(MouseEvent me) {
		// The exact equality means a press with any modifier key held is not treated as a
		// drag-move.
		if ((me.getModifiers() == InputEvent.BUTTON1_MASK) && inSelectionBounds(me)) {
			selStart = getSelectionStart();
			selEnd = getSelectionEnd();
			pseudoCaret = -1;
			setCursor(moveCursor);
			// Consuming the press keeps the default caret from collapsing the selection before the
			// drag.
			me.consume(); //eat me
		}
	}
	
	/* 
	 * Implementation of MouseListener.
	 */
	public void mouseReleased(MouseEvent me) {
		
		if (getCursor() == moveCursor) {
				
			if (inSelectionBounds(me)) {			
				setCursor(textCursor);
				setCaretPosition(viewToModel(me.getPoint()));
				return;
			} else {
				int modelPotential = viewToModel(me.getPoint());
				
				// Read before cut() removes the selection, because the shift below needs its
				// length.
				int diff = getSelectedText().length();
			
				cut();

				//the cut text before the drop point shifts the target to the left
				setCaretPosition(selStart < modelPotential ?
					Math.max(0,modelPotential - diff) :
					modelPotential
				);
				paste();
				setCursor(textCursor);
				me.consume(); //eat me
			}
		}
		pseudoCaret = -1;
		
		//restore the default blink rate for the caret
		if (myCaret.getBlinkRate() == 0) myCaret.setBlinkRate(defaultBlinkRate);
	}
	
	//**************************************************************
	// implementation of MouseMotionListener
	//**************************************************************
	
	/* 
	 * Implementation of MouseMotionListener.
	 * If the mouse moves in the text component, change the cursor
	 */
	public void mouseMoved(MouseEvent me) {
		Cursor c = getCursor();
		if (c == crossHairCursor) {
			if (!hasFocus()) requestFocus();
			//disable caret when moving here
			if (myCaret.getBlinkRate() != 0) myCaret.setBlinkRate(0);
			setCaretPosition(viewToModel(me.getPoint()));
		} else if (c == moveCursor) {
			//a selection is being moved
			return; 
		} else if (inMargin(me)) {
			if ((c != marginCursor) && (c == textCursor)) setCursor(marginCursor);
		} else {
			if (c == marginCursor) setCursor(textCursor);
		}
	}
	
	/** 
	 * Implementation of MouseMotionListener.
	 * If the user is in a selected region, a move is intended.
	 * Show a pseudo caret under the mouse location to provide user feedback as to where
	 * the selection to be copied will be inserted.
	 */
	public void mouseDragged(MouseEvent me) {
		// Reasserts the selection on every drag event because default caret handling would extend
		// it. The pseudo caret marks where the text will be dropped.
		if (getCursor() == moveCursor) {
			//keep the selection while the mouse is dragged
			setSelectionStart(selStart);
			setSelectionEnd(selEnd);
			//paste pseudoCaret under selection
			int pc = viewToModel(me.getPoint());
			if (pc != pseudoCaret) {
				//repaint old one
				pseudoCaret = pc;
				// Repaints the whole component so the old pseudo caret line is erased. paint then
				// draws the new one.
				repaint(getBounds());
			}
		}
	}
	
	private boolean inMargin(MouseEvent me) {
		return ((me.getPoint().x < LEFT_MARGIN));
	}
	
	/**
	 * If the point in the MouseEvent occurs inside of the selection bounds return true
	 */
	private boolean inSelectionBounds(MouseEvent me) {
		if (getSelectionStart() == getSelectionEnd()) return false;
		try {
			int dot = getCaretPosition();
			int start = getSelectionStart();
			int end = getSelectionEnd();
			if (start > end) {
				int swap = start;
				start = end;
				end = swap;
			}
			Rectangle rStart = modelToView(start);
			Rectangle rEnd = modelToView(end);
			Point p = me.getPoint();
			//only need to check rStart.x to rEnd.x because lines do not wrap
			return (p.x >= rStart.x) && (p.x <= rEnd.x) &&
					(p.y >= rStart.y) && (p.y <= rEnd.y + rEnd.height);
		} catch(BadLocationException e) {
			return false;
		}
	}
		
	/**
	 * Draw the pseudo caret.
	 */
	private void drawPseudoCaret() {
		if ((pseudoCaret == -1) || 
				((getCursor() != moveCursor) && (getCursor() != crossHairCursor))) return;
		try {
			Rectangle rPseudo = modelToView(pseudoCaret);
			Graphics g = getGraphics();
			g.drawLine(rPseudo.x, rPseudo.y, rPseudo.x, rPseudo.y + rPseudo.height);
		} catch (BadLocationException e) {
			;//no biggie
		}
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		drawPseudoCaret();
	}
		
	//**************************************************************
	// utility
	//**************************************************************
	
	//prints the styled ranges, enabled by the modeler.style.debug system property
	private static boolean STYLE_DEBUG = Boolean.getBoolean("modeler.style.debug");
	
	//**************************************************************
	// smarter keys
	//**************************************************************

	//used by smartHome;
	private int nSelect = 0;
	
	/**
	 * Move to the beginning of the text or the first nonspace space char after a newline.
	 * If shift is depressed perform selection.
	 */
	private void smartHome(KeyEvent ke) {
		if (!ModelerPreferences.useSmartHome()) return;
		String s = getText();
		if (s == null) return;
		if (s.length() == 0) return;
		int currPos = ke.isShiftDown() ? getSelectionStart() : getCaretPosition();
		int lastPos = currPos;
		// From position 0 the scan starts at 0 instead of -1.
		if (currPos == 0) currPos++;
		currPos--;
		//first backup to start of line
		char ch = s.charAt(currPos);
		while ((currPos > 0) && (ch != '\n')) {
			ch = s.charAt(--currPos);
		}
		// Steps past the '\n' that was found. At offset 0 there is no newline to skip.
		if (currPos != 0) currPos++;
		//check to make sure we are not at end of file
		if (currPos >= s.length()) return;
		//eat spaces
		if (nSelect == 0) {
			ch = s.charAt(currPos);
			while (currPos < s.length() && 
							(Character.isSpaceChar(ch) || ch == '\t')) {
				currPos++;
				if (currPos < s.length()) ch = s.charAt(currPos);
			}
			nSelect = 1;
		} else if (nSelect == 1) {
			//finished!
			nSelect = 0;
		}
		if (currPos == lastPos) return;
		if (ke.isShiftDown()) {
			setCaretPosition(getSelectionEnd());
			moveCaretPosition(currPos);
		} else {
			setCaretPosition(currPos);
		}
		//do not propagate the event. We processed it here
		ke.consume();
		return;
	}
	
	/**
	 * Insert some string str at a given offset into the document
	 */
	private void insert(int offs, String str) {
		try {
			myDocument.insertString(offs, str, null);
		} catch (BadLocationException ble) {
		}
	}
	
	/** 
	 * Allow for tabs to be inserted, and selections to shift tab, etc.
	 */
	private void smartTab(KeyEvent ke) {
		if (!ModelerPreferences.useSmartTab()) return;
		String s = getSelectedText();
		if (!ke.isShiftDown() && (s != null) && !s.equals("")) {
			StringTokenizer st = new StringTokenizer(s, "\n", true);
			StringBuffer sb = new StringBuffer();
			int consecutiveLineFeeds = 0;
			String tab = ModelerPreferences.getTab();
			while (st.hasMoreTokens()) {
				String str = st.nextToken();
				if (str.equals("\n")) {
					consecutiveLineFeeds++;
					// StringTokenizer returns each '\n' as its own token. The first newline after
					// a line is appended with that line, so only the extra newlines of an empty
					// line are appended here.
					if (consecutiveLineFeeds > 1) {
						sb.append("\n");					
					}
				} else {
					consecutiveLineFeeds = 0;
					sb.append(tab + str + 
						(st.hasMoreElements() ? "\n" : ""));
				}
			}
			int start = getSelectionStart();
			int end = getCaretPosition();
			//replaceSelection cancels selection
			replaceSelection(sb.toString());
			//attempt to restore previous selection
			if (end == start) {
				setCaretPosition(start + sb.length());
				moveCaretPosition(start);
			} else {
				setCaretPosition(start);
				moveCaretPosition(start + sb.length());
			}
		} else if (ke.isShiftDown() && (s != null) && !s.equals("")) {
			StringTokenizer st = new StringTokenizer(s, "\n", true);
			StringBuffer sb = new StringBuffer();
			int consecutiveLineFeeds = 0;
			String tab = ModelerPreferences.getTab();
			while (st.hasMoreTokens()) {
				String str = st.nextToken();
				if (str.equals("\n")) {
					consecutiveLineFeeds++;
					if (consecutiveLineFeeds > 1) {
						sb.append("\n");
					}
				} else {
					consecutiveLineFeeds = 0;
					if (str.startsWith(tab)) {
						str = str.substring(tab.length());
					} else if (str.trim().equals("")) {
						str = "";
					} else {
						//remove leading white space. may not
						//look right, but it is better than nothing
						int ix = 0;
						while (Character.isSpaceChar(str.charAt(ix))) {
							ix++;
						}
						if (ix > 0) str = str.substring(ix);
					}
					sb.append(str + (st.hasMoreElements() ? "\n" : ""));
				}
			}
			int start = getSelectionStart();
			int end = getCaretPosition();
			//replaceSelection cancels selection
			replaceSelection(sb.toString());
			//attempt to restore previous selection
			if (end == start) {
				setCaretPosition(start + sb.length());
				moveCaretPosition(start);
			} else {
				setCaretPosition(start);
				moveCaretPosition(start + sb.length());
			}					
		} else {
			insert(getCaretPosition(), ModelerPreferences.getTab());
		}
		//do not propagate the event. We processed it here
		ke.consume();
		return;		
	}

	/**
	 * Find matching opening or closing brace and move caret to it
	 */
	void matchBraces(KeyEvent ke) {
		int ix = getCaretPosition();
		String str = getText();
		char ch = '\0';
		char ch1 = '\0';
		if (str.length() > ix) {
			ch = str.charAt(ix);
		}
		if (ix > 0) {
			int ixBefore = ix - 1;
			ch1 = str.charAt(ixBefore);
			while (ixBefore > 1 && ModelerUtil.isSpaceChar(ch1)) {
				ch1 = str.charAt(--ixBefore);
			}
		}
		//figure out if we are on an open or close char
		char openChar = '\0';
		char closeChar = '\0';
		int incr = 1;
		if (ModelerUtil.isBraceChar(ch)) {			
			openChar = ch;
			closeChar = ModelerUtil.matchBraceChar(ch);			
			incr = ModelerUtil.isOpenBraceChar(closeChar) ? -1 : 1;
			//move to the next char
			if (incr > 0) {
				ix++;
			} else {
				ix--;
			}
		} else if (ModelerUtil.isBraceChar(ch1)) {
			openChar = ch1;
			closeChar = ModelerUtil.matchBraceChar(ch1);						
			incr = ModelerUtil.isOpenBraceChar(closeChar) ? -1 : 1;
			// The brace is behind the caret, so the walk starts one char before it.
			if (incr < 0) ix-=2;
		}
		if (!ModelerUtil.isBraceChar(closeChar)) return;
		Stack st = new Stack();
		int newIx = -1;
		for (; ix >= 0 && (ix < str.length()); ix += incr) {
			ch = str.charAt(ix);
			//mark the location
			if ((ch == closeChar) && st.isEmpty()) {
				newIx = ix;
				break;
			}
			//pop off a matching char
			char cTop = '\0';
			if (!st.isEmpty()) cTop = ((Character) st.peek()).charValue();
			if (cTop != '\0' && (ch == cTop)) {
				st.pop();
			//push the match char
			} else if (ch == openChar) {
				st.push(new Character(closeChar));
			//push the open char because when we come around again
			//the roles will be reversed
			} else if (ch == closeChar) {
				st.push(new Character(openChar));			
			}
		}
		if (newIx != -1) {
			if (ke != null && ke.isShiftDown()) {
				moveCaretPosition(newIx);
			} else {
				setCaretPosition(newIx);
			}
		} else {
			ModelerUtil.beep();
		}
	}
			
	/**
	 * This method only does something if the key typed is an ENTER and this is enabled
	 */
	void autoIndent(KeyEvent ke) {
		if (!ModelerPreferences.useAutoIndent()) return;

		//Insert in-line here because the enter changed the caret position
		String s = getText().substring(0, getCaretPosition());
		//attempt to indent the new line
		int ix = s.length();
		if (ix == 0) return;
		//move to last before the new line
		ix--;
		//we should always be on the newline char
		char c = s.charAt(ix);
		if (c != '\n') return; 
		//we'll add the indentation for the next line
		//go back one more char
		ix--; 
		//nothing before the newline
		if (ix < 0) return;
		//get the last typed char on the line
		c = s.charAt(ix);
		//that's it, just one \n
		if (c == '\n') {
			return; 
		}
		//attempt to find the newline
		while (ix > 0 && c != '\n') {
			ix--;
			c = s.charAt(ix);
		} //char beyond this is first char
		String ind = "";
		if (c == '\n') {
			//just advance to first char
			ix++;
			if (ix >= s.length()) return; //could not indent
			int ixFirst = ix;
			c = s.charAt(ix);
			//attempt to find the first non space char on that line
			while ((ix < s.length()-1) && 
				Character.isSpaceChar(c) && (c != '\r') && (c != '\n')) {
				ix++;
				c = s.charAt(ix);
			}
			ind = getIndent(ix);
		} 
		insert(getCaretPosition(), ind);
	}
	
	/*
	 * Find the whitespace preceding ix
	 */
	public String getIndent(int ix) {
		String s = getText().substring(0, ix);
		String ind = "";
		//goofy reverse indexOf
		for (int i = s.length(); i > 0; i--) {
			char c = s.charAt(i-1);
			if (c == '\n') break;
			if (Character.isWhitespace(c)) {
				ind = ind.concat(""+c);
			}
		}
		return ind;
	}
	
	public void keyReleased(KeyEvent ke) {
	}
	
	public void keyTyped(KeyEvent ke) {
		char c = ke.getKeyChar();
		if (c == '\n') {
			autoIndent(ke);
		}
	}
	
	public void keyPressed(KeyEvent ke) {
		if ((ke.getKeyCode() == KeyEvent.VK_HOME) &&
			!ke.isControlDown()) {
			smartHome(ke);
		} else if (ke.getKeyCode() == KeyEvent.VK_TAB) {
			smartTab(ke);
		} else if ((ke.getKeyCode() == KeyEvent.VK_CLOSE_BRACKET) &&
							ke.isControlDown() && ke.isShiftDown()) {
			matchBraces(ke);
		}
		// Any key other than Home ends a smart-Home sequence.
		if (ke.getKeyCode() != KeyEvent.VK_HOME) nSelect = 0;
	}
		
	//Highlight removal fix (plus automatic restyle)
	public void replaceSelection(String content) {
		super.replaceSelection(content);
		if (content.length()>1) {
			restyle();
		}
	}

	
	/** Styled Text stuff**/
	
	public Color getXmlTagColor() {
		return StyleConstants.getForeground(getStyle("textEditor.xmlElementNameColor"));		
	}
	
	public void setXmlTagColor(Color color) {
		if (color == null) return;
		Style s = getStyle("textEditor.xmlElementNameColor");
		StyleConstants.setForeground(getStyle("textEditor.xmlElementNameColor"), color);		
	}
	
	public Color getCommentColor() {
		return StyleConstants.getForeground(getStyle("textEditor.commentColor"));		
	}
	
	public void setCommentColor(Color color) {
		if (color == null) return;
		Style s = getStyle("textEditor.commentColor");
		StyleConstants.setForeground(getStyle("textEditor.commentColor"), color);		
	}
	
	public Color getScriptletColor() {
		return StyleConstants.getForeground(getStyle("textEditor.scriptletColor"));		
	}
	
	public void setScriptletColor(Color color) {
		if (color == null) return;
		Style s = getStyle("textEditor.scriptletColor");
		StyleConstants.setForeground(getStyle("textEditor.scriptletColor"), color);
	}

	public Color getEqualsColor() {
		return StyleConstants.getForeground(getStyle("textEditor.xmlEqualsColor"));		
	}
	
	public void setEqualsColor(Color color) {
		if (color == null) return;
		Style s = getStyle("textEditor.xmlEqualsColor");
		StyleConstants.setForeground(getStyle("textEditor.xmlEqualsColor"), color);
	}
	
	public Color getAttributeColor() {
		return StyleConstants.getForeground(getStyle("textEditor.xmlAttributeColor"));		
	}
	
	public void setAttributeColor(Color color) {
		if (color == null) return;
		Style s = getStyle("textEditor.xmlAttributeColor");
		StyleConstants.setForeground(getStyle("textEditor.xmlAttributeColor"), color);
	}
	
	public Color getAttributeValueColor() {
		return StyleConstants.getForeground(getStyle("textEditor.xmlAttributeValColor"));		
	}
	
	public void setAttributeValueColor(Color color) {
		if (color == null) return;
		Style s = getStyle("textEditor.xmlAttributeValColor");
		StyleConstants.setForeground(getStyle("textEditor.xmlAttributeValColor"), color);
	}
	
	/**
	 * Styles inherit from the one they had when created, so each stored style is rebuilt under a
	 * fresh regular style carrying the new font. Only foreground and italic are carried over. This
	 * returns early during the super constructor, before any style has been added.
	 */
	public void setFont(Font font) {
		super.setFont(font);
		Hashtable styles = getStyles();
		if (styles == null || styles.size() == 0) return;
		Style dstyle =
			StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		if (styles.containsKey("textEditor.regularColor")) removeStyle("textEditor.regularColor");
		styles.remove("textEditor.regularColor");
		Style style = addStyle("textEditor.regularColor", dstyle);
		StyleConstants.setFontFamily(style, font.getFamily());
		StyleConstants.setFontSize(style,font.getSize());			
		for (Enumeration e = styles.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			removeStyle(key);
			Style prevStyle = (Style) styles.get(key);
			Style keyStyle = addStyle(key, style);
			Color c = StyleConstants.getForeground(prevStyle);
			StyleConstants.setForeground(keyStyle, c);
			if (StyleConstants.isItalic(prevStyle)) {
				StyleConstants.setItalic(keyStyle, true);
			}			
		}
		//fix up the colors, if any strays
		restyle();
	}
		
	Hashtable styles = new Hashtable(6);
	
	/**
	 * Returns a copy, so setFont can remove and re-add styles while iterating without disturbing
	 * its own enumeration.
	 */
	public Hashtable getStyles() {
		Hashtable h = new Hashtable(6);
		if (styles != null) {
			for (Enumeration e = styles.keys(); e != null && e.hasMoreElements();) {
				Object key = e.nextElement();
				h.put(key, styles.get(key));
			}
		}
		return h;
	}
	
	/**
	 * Styles are mirrored into the styles table so setFont can rebuild all of them. Add and remove
	 * styles only through these overrides.
	 */
	public Style addStyle(String name, Style parent) {
		Style s = super.addStyle(name, parent);
		styles.put(name, s);
		return s;
	}
	
	public void removeStyle(String name) {
		super.removeStyle(name);
		styles.remove(name);
	}
	
	//call restyle to rehilite the document
	public void restyle() {
		myDocument.restyle();
	}

	/**
	 * Document which highlights the markup and keeps its own list of undo listeners.
	 */
	class IEStyledDocument extends DefaultStyledDocument implements KeyListener {
	
		private Style STYLE_REGULAR = null;
		private Style STYLE_COMMENT = null;
		private Style STYLE_XMLATTR = null;
		private Style STYLE_XMLATTRVAL = null;
		private Style STYLE_XMLELEMENTNAME = null;
		private Style STYLE_XMLEQUALS = null;
		private Style STYLE_SCRIPTLET = null;
	
		//the text pane, the doc belongs to
		private JTextPane jtp;
	
		/**
		 * Registered on the pane so structural keys schedule a delayed reparse.
		 */
		IEStyledDocument(JTextPane jtp) {
			//add the keylistener to jtp
			jtp.addKeyListener(this);
			this.jtp = jtp;			
			setStyles();
		}

		/**
		 * Initialize the styles and reset the state machine
		 */
		void setStyles() {
			initStyles();
			reset();
		}
		
		/**
		 * Initialize the styles for the jtp
		 */
		void initStyles() {
			Style dstyle =
				StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
			Font font = ModelerPreferences.getFont();
			//create the styles and add them to jtp
			jtp.removeStyle("textEditor.regularColor");
			Style style = jtp.addStyle("textEditor.regularColor", dstyle);
			StyleConstants.setForeground(dstyle, ModelerPreferences.getTextForegroundColor());
			StyleConstants.setFontFamily(dstyle, font.getFamily());
			StyleConstants.setFontSize(dstyle,font.getSize());			

			jtp.removeStyle("textEditor.commentColor");
			Style style2 = jtp.addStyle("textEditor.commentColor", style);
			StyleConstants.setItalic(style2, true);
			StyleConstants.setForeground(style2, ModelerPreferences.getCommentColor());

			jtp.removeStyle("textEditor.xmlAttributeColor");
			style2 = jtp.addStyle("textEditor.xmlAttributeColor", style);
			StyleConstants.setForeground(style2, ModelerPreferences.getAttributeColor());

			jtp.removeStyle("textEditor.scriptletColor");
			style2 = jtp.addStyle("textEditor.scriptletColor", style);
			StyleConstants.setForeground(style2, ModelerPreferences.getScriptletColor());

			jtp.removeStyle("textEditor.xmlAttributeValColor");
			style2 = jtp.addStyle("textEditor.xmlAttributeValColor", style);
			StyleConstants.setForeground(style2, ModelerPreferences.getAttributeValueColor());

			jtp.removeStyle("textEditor.xmlEqualsColor");
			style2 = jtp.addStyle("textEditor.xmlEqualsColor", style);
			StyleConstants.setForeground(style2, ModelerPreferences.getEqualsColor());

			jtp.removeStyle("textEditor.xmlElementNameColor");
			style2 = jtp.addStyle("textEditor.xmlElementNameColor", style);
			StyleConstants.setForeground(style2, ModelerPreferences.getXmlTagColor());
		}

		/*
		 * Finds the STYLE_* from the jtp
		 */
		void regetStyles() {
			STYLE_REGULAR = jtp.getStyle("textEditor.regularColor");
			STYLE_COMMENT = jtp.getStyle("textEditor.commentColor");
			STYLE_XMLATTR = jtp.getStyle("textEditor.xmlAttributeColor");
			STYLE_XMLATTRVAL = jtp.getStyle("textEditor.xmlAttributeValColor");
			STYLE_XMLELEMENTNAME = jtp.getStyle("textEditor.xmlElementNameColor");
			STYLE_XMLEQUALS = jtp.getStyle("textEditor.xmlEqualsColor");
			STYLE_SCRIPTLET = jtp.getStyle("textEditor.scriptletColor");					
		}
		
		/*
		 * restyle the entire document
		 */
		void restyle() {
			regetStyles();
			String s = null;
			try {
				s = getText(0, getLength());
			} catch (BadLocationException e) {
			}				
			if (s == null) return;
			reset();
			restyle(s, 0);
		}
	
	
	
		/**
		 * Restyle the string s which starts at offset ix
		 */
		void restyle(String s, int ix) {
			setCharacterAttributes(ix , s.length(), STYLE_REGULAR, true);
			char[] chars = s.toCharArray();
			for (int ixChars = 0; ixChars < chars.length; ixChars++, ix++) {
				char curChar = chars[ixChars];
				if (!processChar(curChar, ix)) {
					return;
				}
			}
		}
	
	
		//Add all listeners so we can rehilite undo, redo events
		private Vector undoListeners = new Vector(1);
	
		public void addUndoableEditListener(UndoableEditListener l) {
			//original implementation
			super.addUndoableEditListener(l);
			//save the listener
			undoListeners.addElement(l);
		}
	
		public void removeUndoableEditListener(UndoableEditListener l) {
			//original implementation
			super.removeUndoableEditListener(l);
			//forget the listener
			undoListeners.removeElement(l);
		}


		/**
		 * Override AbstractDocument.setCharacterAttributes so Undoable Events are not processed.
		 * 
		 */
		public void setCharacterAttributes(int offset, int length,
									   AttributeSet s,
									   boolean replace) {
			//first set no listeners
			for (int i = 0; i < undoListeners.size(); i++) {
				super.removeUndoableEditListener((UndoableEditListener) undoListeners.elementAt(i));
			}			
			//do the actual style setting. Events will not collect in DefaultDocumentEvent.
			super.setCharacterAttributes(offset, length, s, replace);
			//reinstate all the listeners
			for (int i = 0; i < undoListeners.size(); i++) {
				super.addUndoableEditListener((UndoableEditListener) undoListeners.elementAt(i));			
			}
		}

		/**
		 * Override AbstractDocument.insertString to remove \r's and restyle the inserted text.
		 */
		public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException
		{
			str = stripCRs(str);
			super.insertString(offset, str, a);
			if (((a == null || a.getAttributeCount() == 0) && str.length() > 1)) {
				restyle(str, offset);
			}
		}

		private boolean tagOpened = false;
		private boolean embeddedTag = false;
		private boolean testEmbedded = false;
		private Stack styleStack = new Stack();
		private Stack tagStyleStack = new Stack();
		private Stack startStack = new Stack();
		private ShortCharStack charStack = new ShortCharStack(3);
		private Style previousStyle = null;
		//if we saw the equals char then we may have a quoted attribute value
		private boolean testQuote = false;
				
		//for attributes that aren't quoted
		private boolean unquotedAttrVal = false;
		private char OPEN_QUOTE = '"';
		/**
		 * Return this state machine to a know state to start over
		 */
		private void reset() {
			styleStack.clear();
			tagStyleStack.clear();
			startStack.clear();
			charStack.clear();
			previousStyle = null;
			tagOpened = false;
			embeddedTag = false;
			testEmbedded = false;
		}
		
		private String whatStyle(Style s) {
			if (s == null) return "null";
			if      (s == (STYLE_REGULAR)) return "STYLE_REGULAR";
			else if (s == (STYLE_SCRIPTLET)) return "STYLE_SCRIPTLET";
			else if (s == (STYLE_XMLEQUALS)) return "STYLE_XMLEQUALS";
			else if (s == (STYLE_XMLELEMENTNAME)) return "STYLE_XMLELEMENTNAME";
			else if (s == (STYLE_XMLATTRVAL)) return "STYLE_XMLATTRVAL";
			else if (s == (STYLE_XMLATTR)) return "STYLE_XMLATTR";
			else if (s == (STYLE_COMMENT)) return "STYLE_COMMENT";
			else return "unknown";
		}
		
		/**
		 * Ignores null styles, unset positions and empty or negative ranges, and returns whether
		 * anything was colored.
		 */
		private boolean applyStyle(Style style, int startPos, int endPos) {
			if (style != null && endPos != -1 && startPos != -1 && endPos > startPos) {
				if (STYLE_DEBUG) {
					try {
					String w = whatStyle(style);					
					System.err.println("----- " + w + "----- ");
					System.err.println("'" + jtp.getText(startPos, endPos-startPos) + "'");
					System.err.println("----- " + w + "----- ");
					} catch (Exception e) {}
				}
				setCharacterAttributes(startPos, endPos - startPos, 
						style, true); 
				return true;
			}
			return false;
		}
		
		/**
		 * The following implements a state machine that operates on the characters of the
		 * document. The purpose of the machine is to control the appearance of a styled text document
		 * so that certain color sequences indicate comments, xml attribute names and values,
		 * and xml scriptlet data, etc.
		 */
		private boolean processChar(char curChar, int curPos) {
			Style tmpStyle = null;
			// An empty stack means plain text outside any tag.
			Style curStyle = styleStack.isEmpty() ? STYLE_REGULAR : (Style) styleStack.peek();
			int startPos = -1;
			// By default a closing run includes the current char. The '=' case sets this
			// explicitly so the single '=' gets the equals style.
			int endPos = curPos + 1;

			// testEmbedded is set by a '<' seen inside an open tag, so this flags "<%" nested in a
			// tag.
			if (testEmbedded) {
				embeddedTag = curChar == '%';
				testEmbedded = false;
			}
			
			// After '=', the next char decides between a quoted value, which is handled by the
			// quote case, and an unquoted value, which starts here.
			if (testQuote) {
				boolean isQuote =  curChar == '"' || curChar == '\'';
				testQuote = false;
				if (!isQuote) {
					styleStack.push(STYLE_XMLATTRVAL);
					startStack.push(new Integer(curPos));
					unquotedAttrVal = true;
				} else {
					unquotedAttrVal = false;
				}
			}
			
			switch (curChar) {
				case '\t':
				case '\n':
				case ' ':
					//white space inside a tag ends a name or unquoted value and starts an attribute
					if (tagOpened) {
						// Closes the current name, attribute or unquoted value run, and starts a
						// new attribute run after the blank.
						if (unquotedAttrVal || curStyle == STYLE_XMLELEMENTNAME || curStyle == STYLE_XMLATTR) {
							unquotedAttrVal = false;
							Integer i = startStack.isEmpty() ? null : (Integer) startStack.pop();
							if (i != null) {
								startPos = i.intValue();
								styleStack.pop();
							}
							startStack.push(new Integer(curPos+1));
							styleStack.push(STYLE_XMLATTR);
						} else if (curStyle != STYLE_COMMENT && curStyle != STYLE_SCRIPTLET && curStyle != STYLE_XMLATTRVAL) {
							startStack.push(new Integer(curPos));
							styleStack.push(STYLE_XMLATTR);
						}
					}
					break;
				case '<':
					// A tag opens only from plain text. A '<' inside a comment or scriptlet does
					// not start one.
					if (!tagOpened && curStyle == STYLE_REGULAR) {
						tagOpened = true;
						Integer i =  startStack.isEmpty() ? null : (Integer) startStack.pop();
						if (i != null) {
							startPos = i.intValue();
							if (!styleStack.isEmpty()) styleStack.pop();	
						}
						styleStack.push(STYLE_XMLELEMENTNAME);
						tagStyleStack.push(STYLE_XMLELEMENTNAME);
						startStack.push(new Integer(curPos));						
					} else {
						if (tagOpened) testEmbedded = true;
					}
					break;
				case '>':
					if (tagOpened) {
						boolean doMatch = true;
						// A scriptlet closes only on "%>" and a comment only on "-->". In other
						// states any '>' ends the tag.
						if (curStyle == STYLE_SCRIPTLET) {
							doMatch = charStack.peek() == '%';
						} else if (curStyle == STYLE_COMMENT) {
							doMatch = charStack.endsWith("--");
						} else if (curStyle == STYLE_REGULAR || 
										curStyle == STYLE_XMLELEMENTNAME ||
										curStyle == STYLE_XMLATTR ||
										(curStyle == STYLE_XMLATTRVAL && unquotedAttrVal)) {
							doMatch = true;
						}
						if (doMatch) {
							// Inside an embedded "<%...%>" the outer tag stays open, so only the
							// scriptlet run ends here.
							if (!embeddedTag) tagOpened = false;
							Integer i =  startStack.isEmpty() ? null : (Integer) startStack.pop();
							if (i != null) {
								startPos = i.intValue();
								if (!styleStack.isEmpty()) {
									tmpStyle = (Style) styleStack.pop();
									if (unquotedAttrVal) {
										if (applyStyle(tmpStyle, startPos, curPos)) {
											previousStyle = tmpStyle;
											startPos = curPos;
										}
									}
								}
								if (!tagStyleStack.isEmpty()) {
									curStyle = (Style) tagStyleStack.pop();
								}							
								// Restarts the outer tag's run just after the embedded scriptlet's
								// '>'.
								if (embeddedTag && !startStack.isEmpty()) {
									i = (Integer) startStack.pop();
									startStack.push(new Integer(curPos+1));
								}
							}
							embeddedTag = false;
							unquotedAttrVal = false;
						}
					}
					break;
				case '=':
					// Only an '=' that follows an attribute name inside an open tag starts a
					// value.
					if (curStyle == STYLE_SCRIPTLET || !tagOpened || curStyle != STYLE_XMLATTR) break;
					styleStack.pop();
					//stop that xmlattr color
					Integer i = startStack.isEmpty() ? null : (Integer) startStack.pop();
					if (i != null) {
						if (applyStyle(curStyle, i.intValue(), curPos)) {
							previousStyle = curStyle;
						}
					}
					//start that xmlequals.=.color
					curStyle = STYLE_XMLEQUALS;
					startPos = curPos;
					endPos = curPos + 1;
					testQuote = true;
					break;
				case '"':
				case '\'':
					//Encountered a quote character. If we previously encountered either an =
					//which signaled that A possible xml attribute value was
					//about to be opened. Or else we are ending one of them
					//so close it.
					if (tagOpened) {
						unquotedAttrVal = false;
						// Only the same quote char that opened the value closes it, so "a='x\"y'"
						// stays one value. After the value closes, the run restarts in the element
						// name style.
						if (curStyle == STYLE_XMLATTRVAL && curChar == OPEN_QUOTE) {
							i = startStack.isEmpty() ? null : (Integer) startStack.pop();
							if (i != null) {
								startPos = i.intValue();
								if (!styleStack.isEmpty()) styleStack.pop();
							}
							startStack.push(new Integer(curPos+1));						
							styleStack.push(STYLE_XMLELEMENTNAME);
						} else if (previousStyle == STYLE_XMLEQUALS && curStyle != STYLE_XMLATTRVAL) {
							styleStack.push(STYLE_XMLATTRVAL);
							startStack.push(new Integer(curPos));
							OPEN_QUOTE = curChar;
						} 
					}
					break;
				case '-':
					// The charStack holds the three chars before this one, so "<!-" followed by
					// this '-' makes "<!--", which turns the tag into a comment.
					if (tagOpened && charStack.startsWith("<!-")) {
						styleStack.pop();
						styleStack.push(STYLE_COMMENT);
						tagStyleStack.pop();
						tagStyleStack.push(STYLE_COMMENT);
					}
					break;
				case '@':
					// "<%@" is shown in the element name style rather than the scriptlet style.
					if (curStyle == STYLE_SCRIPTLET && !embeddedTag && !charStack.isEmpty() && charStack.peek() == '%') {
						styleStack.pop();
						styleStack.push(STYLE_XMLELEMENTNAME);
						tagStyleStack.pop();
						tagStyleStack.push(STYLE_XMLELEMENTNAME);
					}				
					break;				
				case '%':
					// Only "<%" right after a tag opens or inside a tag starts a scriptlet. For an
					// embedded one, the outer run is colored up to the '<' and a new run starts
					// there.
					if (tagOpened && charStack.peek() == '<' && (embeddedTag || curStyle == STYLE_XMLELEMENTNAME)) {
						if (!embeddedTag) {
							styleStack.pop();
							tagStyleStack.pop();
						} else if (curPos > 0) {
							if (!startStack.isEmpty()) {
								int old = ((Integer) startStack.peek()).intValue();							
								tmpStyle = styleStack.isEmpty() ? null : (Style) styleStack.peek();
								applyStyle(tmpStyle, old, curPos-1);
							}
							startStack.push(new Integer(curPos-1));
						}
						styleStack.push(STYLE_SCRIPTLET);
						tagStyleStack.push(STYLE_SCRIPTLET);
						previousStyle = STYLE_SCRIPTLET;
					}
					break;
			}
			// Pushed after the switch so every case above sees only the preceding chars.
			charStack.push(curChar);
			//if we do assign a color the save the curStyle as the previous one
			if (startPos != -1 && endPos != -1) {
				if (applyStyle(curStyle, startPos, endPos)) {
					previousStyle = curStyle;
				}
			}
			return true;
		}
		
		Timer timer = new Timer(true);
		
		/**
		 * Defers a full restyle by one second after edits that can change the structure. Each key
		 * schedules its own task on the Timer thread, so several quick keys cause several
		 * restyles.
		 */
		private void reparse() {
			timer.schedule(new TimerTask() {
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							doReparse();
						}
					});
				}
			}, 1000);
		}
		
		/**
		 * Runs on the event thread, handed over from the Timer thread. synchronized only keeps
		 * reparses from overlapping.
		 */
		synchronized void doReparse() {
			restyle();
			jtp.repaint();			
		}
		
		
		public void keyPressed(KeyEvent ke) {
			int kc = ke.getKeyCode();
			if (kc == KeyEvent.VK_BACK_SPACE ||
					kc == KeyEvent.VK_SPACE) { 
				reparse();
			}
		}

		public void keyReleased(KeyEvent ke) {
			
		}

		public void keyTyped(KeyEvent ke) {
			char kc = ke.getKeyChar();
			int kcode = ke.getKeyCode();
			if (kc == '"' || kc == '=' || kc == '>' || kc == '<' || kc == '!') { 
				reparse();
			}			
		}
	}


	/**
	 * Fixed-size ring of the most recently pushed chars, used by processChar to look back a few
	 * characters. The value 0xFFFF marks an empty slot, so a real 0xFFFF char would read as empty.
	 * Pushing past capacity overwrites the oldest entry.
	 */
	class ShortCharStack {
		
		char[] chars;
		int idx = 0;
		
		public ShortCharStack(int length) {
			chars = new char[length];
			clear();
		}
		
		public void clear() {
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) 0xFFFF;
			}
		}
		
		public boolean isEmpty() {
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] != 0xFFFF) return false;
			}
			return true;
		}
		
		public boolean endsWith(String s) {
			return reverseString().endsWith(s);
		}
		
		public boolean startsWith(String s) {
			return reverseString().startsWith(s);
		}
		
		private int lastIndex() {
			return idx == 0 ? chars.length-1 : idx-1;
		}
		
		/**
		 * Despite the name, this yields the chars oldest first, starting at the slot idx will
		 * overwrite next. For example, after pushing '<','!','-' into 3 slots, idx is back to 0
		 * and the result is "<!-".
		 */
		public String reverseString() {
			StringBuffer sb = new StringBuffer();
			for (int i = idx; i < chars.length; i++) {
				if (chars[i] != 0xFFFF) sb.append(chars[i]);
			}
			for (int i = 0; i < idx; i++) {
				if (chars[i] != 0xFFFF) sb.append(chars[i]);
			}
			return sb.toString();
		}
		
		
		/**
		 * Returns the newest char, which is 0xFFFF when nothing was pushed. Callers compare
		 * against real chars, so an empty stack never matches.
		 */
		public char peek() {
			return chars[lastIndex()];
		}
		
		/**
		 * idx wraps to 0 on reaching capacity, so with length 3 the fourth push lands in slot 0.
		 */
		public void push(char c) {
			chars[idx++] = c;
			if (idx == chars.length) idx = 0;
		}
		
		public char pop() {
			idx = lastIndex();
			char c = chars[idx];
			chars[idx] = 0xFFFF;
			return c;
		}
	}
	
}
