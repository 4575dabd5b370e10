/*
 * Wraps a class name and resolves its localized display name on demand through WTIntrospector, so
 * the name can be passed around as a LocalizableMessage and rendered later in whatever locale the
 * reader needs. When introspection fails, the raw class name is returned instead. The main method
 * is a test driver that embeds a class's display-name message in a localized resource message.
 */
package wt.introspection;

import java.io.Serializable;
import java.util.Locale;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.LocalizableMessage;
import wt.util.WTMessage;

public class ClassDisplayName implements LocalizableMessage, Serializable {

    // Attributes of class ClassDisplayName.
    private static final Logger logger = LogR.getLogger(ClassDisplayName.class.getName());
    private String className = null;

    public ClassDisplayName(String classname) {
        className = classname;
    }

    public String getLocalizedMessage(Locale locale) {
        try {
            // Only the class name is stored, so the ClassInfo lookup is repeated on every call.
            ClassInfo classInfo = WTIntrospector.getClassInfo(className);
            return classInfo.getDisplayName(locale);
        }
        catch (WTIntrospectionException wtie) {
            // Failure is not propagated: an unknown name such as "x.Y" renders as "x.Y".
            logger.debug("Unable to obtain display name for " + className);
            return className;
        }
    }
    
  /*
  *  Test driver
  */
    public static void main(String[] args) {
        // Default test case
        if (args.length < 1) {
            args = new String[1];
            args[0] = "wt.doc.WTDocument";
        }

        // Locale from the second argument, Japanese otherwise
        Locale l;
        // A second argument such as "fr" gives new Locale("fr", "", ""). Otherwise Locale.JAPAN is
        // used.
        if (args.length > 1)
            l = new Locale(args[1], "", "");
        else
            l = Locale.JAPAN;
        try {
            ClassInfo cinfo = WTIntrospector.getClassInfo(args[0]);
            Object[] load_failure_arg = {cinfo.toDisplayNameMessage()};
            logger.info("     Test as arg for localized WTMessage " + "(LOAD_FAILURE): ");
            logger.info("       " + WTMessage.getLocalizedMessage("wt.introspection.introspectionResource",
                        "4", load_failure_arg, l));
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public String toString() {
        // Passes a null locale rather than a chosen one.
        return getLocalizedMessage(null);
    }
}
