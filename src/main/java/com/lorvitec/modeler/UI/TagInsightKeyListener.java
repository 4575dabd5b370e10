/*
 * Shows a popup of tag templates when a ':' is typed right after "<prefix" in a text component,
 * and inserts the template the user picks. keyTyped walks back from the caret to the '<', takes
 * the namespace between it and the colon, and passes it to doPopup. doPopup gets templates through
 * getTags, fills in {NS} and shows the matching items below the caret. While the popup is visible,
 * keyPressed keeps left, right and Enter away from the editor and sends up and down into the menu.
 * actionPerformed replaces the text from the '<' to the caret with the chosen template, using
 * caretPosition, which both key handlers set.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerPreferences;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/** Class TagInsightKeyListener offers tag completion in the editor.
 *
 * Example: if you type "<jsp:" in the editor panel, a popup will show
 * the tag templates known for that namespace; choosing one inserts it.
 */

public class TagInsightKeyListener implements KeyListener, ActionListener {
    private JTextComponent myComponent = null; // used to update document
    private EditorPanel myPanel = null; // reference used to get the taglibs


    private String coreNS = null;
    private String dirNS = null;

    private static final String JSP_NS = "jsp";
    private int caretPosition = 0;

    /**
     * Maps a template key to a namespace; associate overwrites the entry for a repeated key and
     * removes it when the namespace is null.
     */
    private Hashtable associations = null;
    /** Creates a new instance of TagInsightKeyListener */

    public TagInsightKeyListener( JTextComponent myComponent, EditorPanel myPanel) {
        this.associations = new Hashtable();
        this.myComponent = myComponent;
        this.myPanel = myPanel;
    }

    public void clearAssociations() {
        this.associations.clear();
    }

    public void associate( String namespace, String key) {
        if ( key == null) {
            return;
        }

        if ( namespace == null) {
            this.associations.remove( key);
        }
        else {
            this.associations.put( key, namespace);
        }
    }

    /**
     * Returns the templates of the first key whose namespace matches, or null; if several keys map
     * to one namespace, Hashtable enumeration order decides which one wins.
     */
    private String[] checkAssociations( String namespace) {
        Enumeration keys = this.associations.keys();

        while ( keys.hasMoreElements()) {
            String key = (String)keys.nextElement();

            if ( ((String)this.associations.get( key)).equals( namespace)) {
                return ModelerPreferences.getTagInsightTemplates( key);
            }
        }

        return null;
    }

    public String[] getTags( String namespace) {
        if ( namespace == null) {
            return null;
        }

        // The "jsp" namespace is answered straight from the JSP templates, without consulting the
        // panel or the associations.
        if ( namespace.equals( JSP_NS)) {
            return ModelerPreferences.getTagInsightTemplates( "JSP");
        }

        this.myPanel.checkTaglibs();

        return checkAssociations( namespace);
    }

    /**
     * Null until the first popup; each doPopup call replaces it with a new menu.
     */
    private JPopupMenu menu = null;

    public void keyPressed( KeyEvent evt) {
        if ( !ModelerPreferences.useTagInsight()) {
            return;
        }

        int keyCode = evt.getKeyCode();

        // Left and right are consumed so the caret stays on the text being completed; Enter is
        // consumed so no newline is typed, and actionPerformed(null) then takes the first item.
        if ( menu != null && menu.isVisible() && ( keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_ENTER)) {
            evt.consume();

            if ( keyCode == KeyEvent.VK_ENTER) {
                actionPerformed( null);
            }
        }
        else if ( menu != null && menu.isVisible() && ( keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)) {
            // The caret is saved before focus moves into the menu, so actionPerformed still knows
            // where typing stopped.
            caretPosition = this.myComponent.getCaretPosition();
            menu.requestFocus();
            evt.consume();
        }
    }

    public void keyReleased( KeyEvent evt) {
    }

    public void keyTyped( KeyEvent evt) {
        if ( !ModelerPreferences.useTagInsight()) {
            return;
        }

        // Only a ':' starts completion, but any key typed while the popup is showing rebuilds it,
        // filtered by the longer prefix.
        if ( evt.getKeyChar() != ':' && ( menu == null || !menu.isVisible())) {
            return;
        }

        // -1 tells actionPerformed that no caret was saved by keyboard navigation.
        this.caretPosition = -1;

        boolean menuVisible = menu != null && menu.isVisible();

        if ( menuVisible) {
            menu.setVisible( false);
        }

        String text = this.myComponent.getText();

        int caret = this.myComponent.getCaretPosition();

        int end = caret;
        int start = end;

        if ( menuVisible) {
            // When refiltering, start steps back to the ':'; the 'x' stands for the character past
            // the end of the text so charAt stays in range; if a space comes first, no popup is
            // shown.
            char ch = ( start == text.length()) ?
                'x' : text.charAt( start);

            while ( ch != ':' && !Character.isSpaceChar( ch)) {
                start--;
                ch = text.charAt( start);
            }

            if ( ch != ':') {
                return;
            }
        }

        // For "ab <jsp" with the caret at 7, the scan below stops at the '<' at index 3, and the
        // namespace is text[4..7) = "jsp".
        if ( caret <= 1) {
            return;
        }

        caret--;

        char c = text.charAt( caret);

        while ( c != '<' && !Character.isSpaceChar( c) && caret > 0) {
            caret--;
            c = text.charAt( caret);
        }

        // A '<' at index 0 or 1, or a space met before any '<', ends the attempt.
        if ( caret <= 1 || c != '<') {
            return;
        }

        String namespace = text.substring( caret + 1, start);

        doPopup( namespace, caret, end, evt.getKeyChar(), menuVisible);
    }

    private void doPopup( String namespace, int start, int end, char last, boolean menuVisible) {
        String[] items = getTags( namespace);

        if ( items == null) {
            return;
        }

        String startText = null;

        // Only when refiltering; the typed character is appended because it is not yet part of the
        // text read here, e.g. "<jsp:use" plus 'B' gives "<jsp:useB".
        if ( menuVisible && start > 0) {
            String currentText = this.myComponent.getText();
            startText = currentText.substring( start, end) + last;
        }

        this.menu = new JPopupMenu();

        this.menu.setBorder( javax.swing.BorderFactory.createEmptyBorder());
        this.menu.setBackground( ModelerPreferences.getBgColor());

        boolean someItems = false;

        for ( int i = 0; i < items.length; i++) {
            String item = new String( items[i]);

            // Every "{NS}" (4 chars) is replaced, so "<{NS}:out/>" with namespace "c" becomes
            // "<c:out/>".
            int index = item.indexOf( "{NS}");

            while ( index != -1) {
                item = item.substring( 0, index) + namespace + item.substring( index + 4);
                index = item.indexOf( "{NS}");
            }

            if ( startText == null || item.startsWith( startText)) {
                JMenuItem jmi = new JMenuItem();

                jmi.setText( item);
                jmi.addActionListener( this);
                this.menu.add( jmi);
                someItems = true;
            }
        }

        if ( someItems) {
            Point magicCaret = this.myComponent.getCaret().getMagicCaretPosition();
            // Without a magic caret point, nothing is shown, although menu already holds the new,
            // hidden popup.
            if ( magicCaret == null) {
                return;
            }

            this.menu.setSelected( null);

            this.menu.show( this.myComponent, (int)magicCaret.getX(), (int)magicCaret.getY() + 15);
            // Focus goes back to the editor so that further keys keep reaching this listener.
            this.myComponent.requestFocus();
        }
    }

    public void actionPerformed( ActionEvent evt) {
        JMenuItem selected = null;

        // A null event comes from Enter in keyPressed, which only passes null while the menu is
        // visible.
        if ( evt != null) {
            selected = (JMenuItem)evt.getSource();
        }
        else if ( menu.isVisible()) {
            selected = (JMenuItem)this.menu.getComponent( 0);
        }

        if ( selected == null) {
            return;
        }

        String text = selected.getText();

        // Put the caret back in the editor panel.

        this.myComponent.requestFocus();

        // Use the caret position saved when the keyboard moved into the
        // menu; -1 means none was saved, so take the current one.

        String currentText = this.myComponent.getText();
        int caret = ( this.caretPosition == -1) ?
            this.myComponent.getCaretPosition() : this.caretPosition;

        int end = caret;

        // The same backward scan as in keyTyped finds the '<' that starts the typed prefix.
        if ( caret <= 1) {
            return;
        }

        caret--;

        char c = currentText.charAt( caret);

        while ( caret > 0 && c != '<' && !Character.isSpaceChar( c) && caret > 0) {
            caret--;
            c = currentText.charAt( caret);
        }

        if ( caret <= 1 || c != '<') {
            return;
        }

        // '|' in a template marks where the caret goes after insertion
        int position = text.indexOf( '|');

        if ( position != -1) {
            text = text.substring( 0, position) + text.substring( position + 1);
        }

        // Selecting from the '<' to the caret makes replaceSelection overwrite the typed "<jsp:"
        // with the template.
        this.myComponent.setCaretPosition( caret);
        this.myComponent.moveCaretPosition( end);

        this.myComponent.replaceSelection( text);

        if ( position != -1) {
            // For the template `<jsp:include page="|"/>` inserted at 3, the '|' is at 19, so the
            // caret lands at 22, between the quotes.
            this.myComponent.setCaretPosition( caret + position);
        }

        this.myComponent.requestFocus();
        this.myComponent.getCaret().setVisible( true);

        this.myComponent.repaint();
    }
}
