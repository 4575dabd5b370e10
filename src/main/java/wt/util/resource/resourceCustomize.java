/*
 * Supplies the customization table that WTListResourceBundle loads once. Each key is "<bundle
 * class name>/<entry key>", and each value replaces that entry's text or adds it.
 */
package wt.util.resource;

import java.util.ListResourceBundle;

public class resourceCustomize extends ListResourceBundle {
	static final Object[][] contents = { { "wt.util.resource.ValidResource/1", "Default Overridden (with Japanese character \u7231)" },
		{ "wt.util.resource.ValidResource/NEW_KEY", "New value for new key" },
		{ "wt.util.resource.ValidResource_la_IT/1", "Latin/Italy Overridden" },
		{ "wt.util.resource.ValidResource_sa/1", "Sanskrit Overridden" }, };

	@Override
	public Object[][] getContents() {
		return contents;
	}
}
