/*
 * Vars backed by process environment variables: has() tests only presence, and get() parses the
 * raw string with Parsers.parseMainValue and casts it, unchecked, to the caller's type.
 */
package com.sm.javax.langx;

import com.sm.javax.utilx.Parsers;

public class Env extends Vars{
    @Override
    public boolean has(String name) {
        if (System.getenv(name)!=null)
            return true;
        return false;
    }

    @Override
    public <T> T get(String name) {
        return (T)Parsers.parseMainValue(System.getenv(name));
    }
}
