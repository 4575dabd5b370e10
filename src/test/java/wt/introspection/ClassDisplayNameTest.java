package wt.introspection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Display names of classes and properties without introspection information fall back to the
 * names themselves; the missing information is reported as not found.
 */
public class ClassDisplayNameTest {

    @Test
    void fallbackWithoutClassInfo() {
        assertEquals("x.y.NoSuchClass", new ClassDisplayName("x.y.NoSuchClass").getLocalizedMessage(Locale.ENGLISH));
        assertEquals("prefix", new PropertyDisplayName("x.y.NoSuchClass", "prefix").toString());
        InfoNotFoundException e = assertThrows(InfoNotFoundException.class, () -> WTIntrospector.getClassInfo("x.y.Other"));
        assertEquals("x.y.Other is not registered in the model registry.", e.getLocalizedMessage(Locale.ENGLISH));
    }
}
