package com.sm.javax.swingx;

import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * An appending text pane. A simplified append-only JTextPane.
 *
 */
public class UIAppendingTextPane extends JTextPane {

    /**
     * Receives the model offset of the document position under a mouse click.
     */
    public interface ClickListener {
        public void onClick(int position);
    }

    private AttributeSet defaultAttributeSet;
    /**
     * Created lazily on the first addClickListener; a HashSet ignores duplicate registrations.
     */
    private HashSet<ClickListener> listeners = null;
    private static final Log logger = LogFactory.getLog(UIAppendingTextPane.class.getName());

    public UIAppendingTextPane() {
        super();
        // Remembers the initial input attributes so a null reset restores them.
        defaultAttributeSet = cloneInputAttributes();
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (listeners != null) {
                    for (ClickListener l : listeners) {
                        // Maps the click point to a document offset; computed per listener but
                        // always the same value.
                        int i = UIAppendingTextPane.this.viewToModel(e.getPoint());
                        l.onClick(i);
                    }
                }
            }
        });
    }

    /**
     * This constructor installs no mouse listener, so click listeners added here are never
     * notified.
     */
    public UIAppendingTextPane(StyledDocument doc) {
        super(doc);
        defaultAttributeSet = cloneInputAttributes();
    }

    public void addClickListener(ClickListener l) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(l);
    }

    public void removeClickListener(ClickListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    public void appendText(String text) {
        appendText(null, false, text);
    }

    public void clear() {
        setText("");
    }

    /**
     * With a null base, starts from a copy of the current input attributes so other attributes are
     * kept.
     */
    private AttributeSet addAttribute(AttributeSet old, Object name, Object value) {
        if (old == null) {
            old = cloneInputAttributes();
        }
        return StyleContext.getDefaultStyleContext().addAttribute(old, name, value);
    }

    /**
     * Set character attribute, replacing default
     * 
     * @param name
     * @param value
     */
    public void setCharacterAttribute(Object name, Object value) {
        // The new attribute becomes the default restored after each appendText call.
        AttributeSet set = cloneInputAttributes();
        AttributeSet as = StyleContext.getDefaultStyleContext().addAttribute(set, name, value);
        resetCharacterAttributes(as, false);
        defaultAttributeSet = cloneInputAttributes();
    }

    /**
     * Snapshots input attributes as an immutable set, since getInputAttributes returns a live,
     * mutable set.
     */
    private AttributeSet cloneInputAttributes() {
        return StyleContext.getDefaultStyleContext().addAttributes(SimpleAttributeSet.EMPTY, getInputAttributes());
    }

    /**
     * Applies newSet and returns the prior attributes for later restoring; a null newSet restores
     * the default and returns null.
     */
    private AttributeSet resetCharacterAttributes(AttributeSet newSet, boolean replace) {
        if (newSet != null) {
            AttributeSet oldSet = cloneInputAttributes();
            setCharacterAttributes(newSet, replace);
            return oldSet;
        } else {
            setCharacterAttributes(defaultAttributeSet, replace);
            return null;
        }
    }

    /**
     * Inserts icon at the end of the document and adds space following the
     * icon.
     * <p>
     * {@inheritDoc}
     */
    @Override
    public synchronized void insertIcon(Icon icon) {
        // Moves the caret to the end first so the icon is appended rather than inserted at the
        // caret.
        setCaretPosition(getDocument().getLength());
        super.insertIcon(icon);
        // The trailing space separates the icon from text appended next.
        appendText(" ");
    }

    public int getDocumentLength() {
        return getDocument().getLength();
    }

    /**
     * Sets bold attribute for the next text to append.
     * 
     * @param bold
     */
    public synchronized void setBold(boolean bold) {
        AttributeSet as = null;
        as = addAttribute(as, StyleConstants.Bold, bold);
        resetCharacterAttributes(as, false);

    }

    /**
     * Sets foreground color for the next text to append.
     * 
     * @param color
     */
    public synchronized void setColor(Color color) {
        AttributeSet as = null;
        as = addAttribute(as, StyleConstants.Foreground, color);
        resetCharacterAttributes(as, false);
    }

    /**
     * Appends text to the end of the editor. It places cursor after the
     * appended text and keeps the text visible, for example scrolls the editor
     * area if necessary.
     * 
     * @param color
     *            - text foreground color. If null it uses color of next
     *            character following the cursor.
     * @param bold
     * @param text
     *            - appended text.
     * @return new document length.
     */
    public synchronized int appendText(Color color, boolean bold, String text) {

        try {
            Document doc = getDocument();
            setCaretPosition(doc.getLength());
            AttributeSet as = null;
            if (color != null) {
                as = addAttribute(as, StyleConstants.Foreground, color);
            }
            if (bold) {
                as = addAttribute(as, StyleConstants.Bold, Boolean.TRUE);
            }

            // A null set (no color, not bold) resets to the default attributes, so previous
            // bold/color settings do not leak into this text.
            AttributeSet saveSet = resetCharacterAttributes(as, false);

            // Replacing the empty selection at the end inserts the text with the current input
            // attributes.
            replaceSelection(text);
            // Restores the saved attributes in full (replace=true) so this call's color and bold
            // apply only to this text.
            resetCharacterAttributes(saveSet, true);

            // Scrolls to the end so the appended text stays visible; r is null when the pane is
            // not yet laid out.
            Rectangle r = modelToView(doc.getLength());

            if (r != null) {
                scrollRectToVisible(r);
            }
        } catch (BadLocationException e) {
            logger.error("Failed to append text: ", e);
        }

        // Returns the length even if the append failed.
        return getDocument().getLength();
    }
}
