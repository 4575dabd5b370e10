package com.lorvitec.modeler;

import com.lorvitec.modeler.ifc.SourceEditor;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * This class is a repository for a variety of system independent functions.
 */
public class ModelerUtil {

    public final static String CORE_URI = "http://www.lorlevik.com/lorvitec/taglib/core";
    public final static String DIR_URI = "http://www.lorlevik.com/lorvitec/taglib/directory";

    /**
     * The list is always followed by one extra item: the preselect value when the list lacks it,
     * otherwise an empty entry. With list {"a","b"} and preselect "c" the items are a, b, c and
     * index 2 is selected.
     */
    public static void initializeComboBox(JComboBox combo, String preselect,
                                          String[] list) {
        combo.removeAllItems();
        int index = -1;
        int count = 0;
        if (list != null) {
            count = list.length;

            for (int i = 0; i < list.length; i++) {
                combo.addItem(list[i]);
                if (preselect != null && preselect.equals(list[i])) {
                    index = i;
                }
            }
        }
        if (index == -1) {
            combo.addItem(preselect != null ? preselect : "");
        } else {
            combo.addItem("");
        }
        // count equals the index of the extra item, so an unmatched or null preselect selects that
        // trailing entry.
        combo.setSelectedIndex(index != -1 ? index : count);
    }

    public static boolean isSpaceChar(char c) {
        return Character.isSpaceChar(c) || (c == '\r') || (c == '\n');
    }

    public static boolean isSpaceString(String s) {
        if (isEmpty(s)) {
            return true;
        }

        for (int i = 0; i < s.length(); i++) {
            if (!isSpaceChar(s.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isEmpty(String s) {
        return ((s == null) || (s.equals("")));
    }

    // localization stuff
    //
    public static String getResource(String key) {
        if (key == null) {
            return null;
        }
        // Keys are first mapped through rbKeys and only then looked up in the bundle. A key not
        // loaded by initRb yields null rather than a MissingResourceException.
        String resClass = (String) (rbKeys.get(key));
        return (resClass == null) ? null :
            resource.getString(resClass);
    }

    public static String getResource(String key, Object[] args) {
        String res = getResource(key);
        if (res == null) {
            return null;
        } else {
            // Null args return the raw string, so quote rules of MessageFormat only apply when
            // args are given.
            return (args == null) ? res : MessageFormat.format(res, args);
        }
    }

    /**
     * The current text, title or tooltip is itself used as the key, so components must be built
     * with key names such as "BUTTON_OK". Running this twice on the same tree can find no key for
     * already translated text.
     */
    public static void Localize(Container container) {

        if (container == null) {
            return;
        }
        String text;
        String name;
        String mnemonicName;
        Method accessor;
        Method mutator;

        Class c = container.getClass();
        Class StringArgList[] = { new String().getClass() };

        // Each component may have 3 simple properties: Title, Text and
        // ToolTip text. The following code tries to localize each of
        // them if all the following conditions are met: 1)A getter
        // exists. 2)A setter exists. 3)The getter returns a non-empty
        // string. 4)The string is found in the localization database.
        //
        try {
            accessor = c.getMethod("getText", (Class[])null);
            mutator = c.getMethod("setText", StringArgList);
            if ((accessor != null) && (mutator != null)) {
                text = (String) accessor.invoke(container, (Object[])null);
                if (!isEmpty(text)) {
                    name = (String) rbKeys.get(text);
                    if (name != null) {
                        mutator.invoke(container, resource.getString(name));
                    }

                    // The mnemonic key is the text key plus "_MNEMONIC", and only its first
                    // character is used, so an empty translation would throw
                    // StringIndexOutOfBoundsException.
                    if(container instanceof JMenuItem) {
                        mnemonicName = (String)rbKeys.get(text+"_MNEMONIC");
                        if(mnemonicName != null) {
                            ((JMenuItem)container).setMnemonic(
                                resource.getString(mnemonicName).charAt(0));
                        }
                    }
                }
            }
        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }

        try {
            accessor = c.getMethod("getTitle", (Class[])null);
            mutator = c.getMethod("setTitle", StringArgList);
            if ((accessor != null) && mutator != null) {
                text = (String) accessor.invoke(container, (Object[])null);
                if (!isEmpty(text)) {
                    name = (String) rbKeys.get(text);
                    if (name != null) {
                        mutator.invoke(container, resource.getString(name));
                    }
                }
            }
        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }

        try {
            accessor = c.getMethod("getToolTipText", (Class[])null);
            mutator = c.getMethod("setToolTipText", StringArgList);
            if ((accessor != null) && mutator != null) {
                text = (String) accessor.invoke(container, (Object[])null);
                if (!isEmpty(text)) {
                    name = (String) rbKeys.get(text);
                    if (name != null) {
                        mutator.invoke(container, resource.getString(name));
                    }
                }
            }
        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }

        //Localize all the components under a component. For a JMenu
        //the menu components are used, otherwise the container's
        //children.
        //
        Component [] componentList = null;

        // A JMenu keeps its items in a popup, not as children, so the menu components must be
        // walked instead of getComponents.
        if (container instanceof JMenu &&
            ((JMenu)container).getMenuComponentCount() > 0) {
            componentList = ((JMenu)container).getMenuComponents();
        } else if (container.getComponentCount() > 0) {
            componentList = container.getComponents();
        }

        for (int i = 0; (componentList != null) && i < componentList.length; i++) {
            if (componentList[i] instanceof Container ) {
                Localize((Container)componentList[i]);
            }
        }
    }

    private static void initRb() {
        rbKeys = new Hashtable();

        resource = ResourceBundle.getBundle("com.lorvitec.modeler.ModelerResource",
                                            Locale.getDefault());

        ModelerResource dummy = new ModelerResource();
        try {
            // Add all of the localization keys in the ModelerResource
            // class along with their values in the resource bundle to the local
            // "rbKeys" hash table. All calls to ModelerUtil.getResource
            // go through the local key table.
            //
            String key, value;
            Field fields [] = dummy.getClass().getFields();
            for (int i=0; i<fields.length; i++) {
                // Each public field of ModelerResource is read as a String, and the field name
                // becomes the lookup key. A non-String field throws, and the catch below then
                // stops the whole loop.
                value = (String) fields[i].get(resource);
                if (value != null) {
                    key = fields[i].getName();
                    rbKeys.put(key, value);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace(System.err);
        }
    }

	/**
	 * Limits the size of the dialog to half of the screen in each
	 * dimension.
	 */
    public static void sizeDialog(JDialog dialog)
    {
        if (dialog == null)
            return;

        // Grab the dialog box's height and width.
        Dimension dim = dialog.getSize();
        Dimension maxDim = new Dimension();

        // Use the lesser of the dimension passed or the max.
        maxDim.width = (dim.width > MAXDIALOGW) ? MAXDIALOGW : dim.width;
        maxDim.height = (dim.height > MAXDIALOGH) ? MAXDIALOGH : dim.height;
        dialog.setSize(maxDim);
    }

    static {
        // initRb must run before anything can call getResource or Localize, since rbKeys and
        // resource are null until then.
        initRb();
        // Initialize the maximum dialog sizes based on the current
        // screen dimensions.
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // The screen size is read once at class load, so later changes to the display do not
        // affect sizeDialog. A 1920x1080 screen gives a 960x540 limit.
        MAXDIALOGW = screenDim.width / 2;
        MAXDIALOGH = screenDim.height / 2;
    }

    private static int braceIndex(char[] ba, char c) {
        for (int i=0; (ba != null) && i<ba.length; i++)
            if (c == ba[i])
                return i;

        return -1;
    }
    public static boolean isOpenBraceChar(char c) {
        return (braceIndex(OPEN_BRACES, c) >= 0);
    }

    public static boolean isCloseBraceChar(char c) {
        return (braceIndex(CLOSE_BRACES, c) >= 0);
    }

    public static boolean isBraceChar(char c) {
        return isOpenBraceChar(c) || isCloseBraceChar(c);
    }

    /**
     * Returns the partner of a brace from the same index in the other array, for example '{' gives
     * '}', and '\0' for any other character.
     */
    public static char matchBraceChar(char c) {
        int i = -1;
        char[] ca = null;

        if (isOpenBraceChar(c)) {
            i = braceIndex(OPEN_BRACES, c);
            ca = CLOSE_BRACES;
        } else if (isCloseBraceChar(c)) {
            i = braceIndex(CLOSE_BRACES, c);
            ca = OPEN_BRACES;
        }

        return (i >= 0) ? ca[i] : '\0';
    }

    public static void beep(){
        java.awt.Toolkit.getDefaultToolkit().beep();
    }

    // use java.applet.AudioClip to play a clip located in
    // com/lorvitec/modeler/<name>
    private static void playSound(String name){
        // Any failure, including a missing resource or a null URL, is silently ignored.
        try {
            java.applet.AudioClip clip =
                Applet.newAudioClip(
                        Class.forName("com.lorvitec.modeler.ModelerUtil").getResource(name));

            clip.play();
        } catch(Throwable t){
        }
    }

    // Retrieves the JTextComponent instance from the currently-active
    // JFrame. If there is no active JFrame, or the active JFrame is not
    // an instance of SourceEditor, then null is returned.

    public static JTextComponent getSourceTextComponent() {
        JFrame frame = ModelerPreferences.getFrame();
        // instanceof is already false for null, so the extra null test changes nothing.
        return ((frame != null) && (frame instanceof SourceEditor)) 
            ? ((SourceEditor)frame).getSourceTextComponent() : null;
    }
    public static String getCurrentTaskProcessor() {
        JFrame frame = ModelerPreferences.getFrame();
        return ((frame != null) && (frame instanceof SourceEditor)) 
            ? ((SourceEditor)frame).getCurrentTaskProcessor() : null;
    }

    // Matching brace pairs share the same index in both arrays.
    
    private static char[] OPEN_BRACES = { '(', '{', '[', '<'};
    private static char[] CLOSE_BRACES = { ')', '}', ']', '>'};

    private static Hashtable rbKeys;
    private static ResourceBundle resource;
	private static int MAXDIALOGW;
	private static int MAXDIALOGH;

}
