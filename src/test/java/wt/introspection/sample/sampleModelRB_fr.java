package wt.introspection.sample;

import java.util.ListResourceBundle;

/** French display bundle of the model package wt.introspection.sample. */
public class sampleModelRB_fr extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        // Same key as the base bundle, so it overrides it for French.
        return new Object[][] { { "Widget.display", sampleModelRB.display("Objet d'exemple") } };
    }
}
