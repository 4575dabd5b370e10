/*
 * Picks an icon for a string key by a case-insensitive regular-expression search. Each icon's
 * pattern list becomes one alternation, e.g. {"tab.*","view"} compiles to (tab.*)|(view). A key
 * matches when find() succeeds anywhere in it.
 */
package com.lorlevik.ac.defs.db.base;

import com.sm.javax.langx.Strings;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.ValueByKeySelector;

import java.util.regex.Pattern;

import javax.swing.Icon;

public class DbIconSelector
extends ValueByKeySelector<
    String[],
    Pattern,
    String,
    Icon
> {

    public DbIconSelector() {
        super(
            patterns ->
                Pattern.compile(
                    Strings.concat(
                        CollectionUtils.toList(
                            patterns,
                            p -> new StringBuilder("(").append(p).append(")").toString()
                        ),
                        "|"
                    ),
                    Pattern.CASE_INSENSITIVE
                ),
            (key, pattern) -> pattern.matcher(key).find()
        );
    }

    public DbIconSelector(Icon icon, String... patterns) {
        this();
        add(icon, patterns);
    }

    /**
     * Same as add(), but returns this so registrations can be chained.
     */
    public DbIconSelector put(Icon icon, String... patterns) {
        add(icon, patterns);
        return this;
    }
}
