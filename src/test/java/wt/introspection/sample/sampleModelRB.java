package wt.introspection.sample;

import java.util.ListResourceBundle;

import wt.meta.LocalizedValues;

/**
 * Display bundle of the model package wt.introspection.sample (a class, as model bundles without a
 * serialized .RB.ser are), used by ClassDisplayNameTest's model registry.
 */
public class sampleModelRB extends ListResourceBundle {

    /**
     * Shared with the French bundle, so both hold LocalizedValues whose "display" property is the
     * shown name.
     */
    @SuppressWarnings("unchecked")
    static LocalizedValues display(String name) {
        LocalizedValues values = new LocalizedValues();
        values.getProperties().put("display", name);
        return values;
    }

    @Override
    protected Object[][] getContents() {
        return new Object[][] { { "Widget.display", display("Sample widget") } };
    }
}
