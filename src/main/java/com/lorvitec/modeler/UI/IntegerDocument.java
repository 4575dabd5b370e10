/*
 * Restricts a Swing text document to text that is empty or parses as an int. Each insert, remove
 * and replace first builds the text the edit would produce and runs it through checkInput. If that
 * text does not parse, it beeps and drops the edit. replace checks the full result once and raises
 * the replacing flag, so the removal it triggers skips its own check.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerUtil;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument {

    /**
     * True only while replace runs its superclass call, so the intermediate removal is not checked
     * on its own.
     */
    private boolean replacing = false;

    public IntegerDocument() {
        super();
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String newValue;
        int length = getLength();
        if (length == 0) {
            newValue = str;
        } else {
            String currentContent = getText(0, length);
            StringBuffer currentBuffer = new StringBuffer(currentContent);
            currentBuffer.insert(offs, str);
            newValue = currentBuffer.toString();
        }
        try {
            checkInput(newValue);
            super.insertString(offs, str, a);
        } catch (Exception exception) {
            ModelerUtil.beep();
        }
    }

    public void remove(int offs, int len) throws BadLocationException {
        int currentLength = getLength();
        String currentContent = getText(0, currentLength);
        // Example: removing "1" from "-1" leaves "-", which does not parse, so the text stays
        // "-1".
        String before = currentContent.substring(0, offs);
        String after = currentContent.substring(len + offs, currentLength);
        String newValue = before + after;
        try {
            if (!replacing) {
                checkInput(newValue);
            }
            super.remove(offs, len);
        } catch (Exception exception) {
            ModelerUtil.beep();
        }
    }

    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        String currentContent = getText(0, getLength());
        String newValue = currentContent.substring(0, offset) + (text == null ? "" : text)
                + currentContent.substring(offset + length);
        try {
            checkInput(newValue);
        } catch (Exception exception) {
            ModelerUtil.beep();
            return;
        }
        // AbstractDocument.replace removes and then inserts. Replacing "12" in "-12" with "5"
        // passes through "-", which would be rejected without this flag, though the final "-5" is
        // valid.
        replacing = true;
        try {
            super.replace(offset, length, text, attrs);
        } finally {
            replacing = false;
        }
    }

    private int checkInput(String proposedValue) throws NumberFormatException {
        int rtn = 0;
        // Empty text is allowed, while "2147483648" overflows parseInt and is rejected.
        if (proposedValue.length() > 0) {
            rtn = Integer.parseInt(proposedValue);
        }
        return rtn;
    }
}
