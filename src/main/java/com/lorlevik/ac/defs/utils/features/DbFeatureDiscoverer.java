/*
 * Holds checkers keyed by name, so adding one with an existing name replaces the earlier one, and
 * removeChecker removes a name only while it still maps to that exact checker; getCheckers exposes
 * the live map values.
 */
package com.lorlevik.ac.defs.utils.features;

import java.util.Collection;
import java.util.HashMap;

public class DbFeatureDiscoverer implements DbFeatures.Discoverer
{
	private final HashMap<String, DbFeatures.Checker> 	checkers = new HashMap<>();

	public DbFeatureDiscoverer(DbFeatures.Checker... checkers)	
	{
		for (DbFeatures.Checker checker : checkers) {
			addChecker(checker);
		}
	}
	
	public void addChecker(DbFeatures.Checker checker)
	{
		checkers.put(checker.getName(), checker);
	}
	
	public void removeChecker(DbFeatures.Checker checker)
	{
		checkers.remove(checker.getName(), checker);
	}

	@Override
	public Collection<DbFeatures.Checker> getCheckers() throws Exception {
		return checkers.values();
	}
}
