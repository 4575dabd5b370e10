/*
 * Turns strings into typed values through StringParser instances: one constant per type, a
 * class-to-parser registry filled when the class loads, and parseValue, which tries parsers in
 * array order and keeps the first non-null tryParse result. Callers either look up a parser by
 * class through getParser, or hand text to parseBasicValue or parseMainValue to guess its type and
 * get the original string back when nothing matches.
 */
package com.sm.javax.utilx;

import com.sm.javax.langx.Strings;
import com.sm.javax.langx.ValueParseException;

import java.util.HashMap;

public class Parsers {

  /**
   * Shared and unsynchronized; primitive and wrapper classes are distinct keys, so each type is
   * registered twice below.
   */
  private static final HashMap<Class<?>, StringParser<?>> parsers = new HashMap<>();

  /**
   * Replaces any parser already registered for the class.
   */
  public static void registerParser(Class<?> clazz, StringParser<?> parser) {
    parsers.put(clazz, parser);
  }

  /**
   * Returns null for a class that was never registered.
   */
  public static StringParser<?> getParser(Class<?> clazz) {
    return parsers.get(clazz);
  }

  public static final StringParser<String> STRING_PARSER = new StringParser<String>() {
    @Override
    public String parse(String stringRepr) {
      return stringRepr;
    }
  };

  public static final StringParser<Character> CHARACTER_PARSER = new StringParser<Character>() {
    @Override
    public Character parse(String stringRepr) throws ValueParseException {
      // Rejects anything but exactly one character, so "ab" throws rather than yielding 'a'.
      if (Strings.isEmpty(stringRepr) || stringRepr.length() != 1) {
        throw new ValueParseException("Cannot parse \"" + stringRepr + "\" as character");
      }
      return stringRepr.charAt(0);
    }
  };

  public static final StringParser<Boolean> BOOLEAN_PARSER = new StringParser<Boolean>() {
    @Override
    public Boolean parse(String stringRepr) {
      // Never fails: any text other than a case-insensitive "true" becomes false.
      return Boolean.parseBoolean(stringRepr);
    }

    @Override
    public Boolean tryParse(String stringRepr) {
      try {
        if ("true".equals(stringRepr.trim().toLowerCase())) {
          return true;
        } else {
          if ("false".equals(stringRepr.trim().toLowerCase())) {
            return false;
          } else {
            return null;
          }
        }
      } catch (Exception e) {
        return null;
      }
    }
  };

  public static final StringParser<Integer> INTEGER_PARSER = new StringParser<Integer>() {
    @Override
    public Integer parse(String stringRepr) throws ValueParseException {
      try {
        return Integer.parseInt(stringRepr);
      } catch (NumberFormatException e) {
        // Wrapping the NumberFormatException lets the default tryParse turn a bad number into
        // null.
        throw new ValueParseException(e);
      }
    }
  };

  public static final StringParser<Long> LONG_PARSER = new StringParser<Long>() {
    @Override
    public Long parse(String stringRepr) throws ValueParseException {
      try {
        return Long.parseLong(stringRepr);
      } catch (NumberFormatException e) {
        throw new ValueParseException(e);
      }
    }
  };

  public static final StringParser<Short> SHORT_PARSER = new StringParser<Short>() {
    @Override
    public Short parse(String stringRepr) throws ValueParseException {
      try {
        return Short.parseShort(stringRepr);
      } catch (NumberFormatException e) {
        throw new ValueParseException(e);
      }
    }
  };

  public static final StringParser<Double> DOUBLE_PARSER = new StringParser<Double>() {
    @Override
    public Double parse(String stringRepr) throws ValueParseException {
      try {
        return Double.parseDouble(stringRepr);
      } catch (NumberFormatException e) {
        throw new ValueParseException(e);
      }
    }
  };

  public static final StringParser<Float> FLOAT_PARSER = new StringParser<Float>() {
    @Override
    public Float parse(String stringRepr) throws ValueParseException {
      try {
        return Float.parseFloat(stringRepr);
      } catch (NumberFormatException e) {
        throw new ValueParseException(e);
      }
    }
  };

  /**
   * Order decides the result type: "42" becomes Integer, "3000000000" fails Integer and becomes
   * Long, and "1.5" becomes Double.
   */
  public static final StringParser<?>[] BASIC_PARSERS = new StringParser<?>[]{
      BOOLEAN_PARSER, INTEGER_PARSER, LONG_PARSER, DOUBLE_PARSER
  };

  /**
   * Narrow types come first, so "42" becomes Short, "100000" becomes Integer, and "1.5" becomes
   * Float rather than Double.
   */
  public static final StringParser<?>[] MAIN_PARSERS = new StringParser<?>[]{
      BOOLEAN_PARSER, SHORT_PARSER, INTEGER_PARSER, LONG_PARSER, FLOAT_PARSER, 
      DOUBLE_PARSER
  };

  static {
    // Static initializers run in textual order, so this block must stay after the parser constants
    // or it would register nulls.
    registerParser(char.class, CHARACTER_PARSER);
    registerParser(Character.class, CHARACTER_PARSER);
    registerParser(int.class, INTEGER_PARSER);
    registerParser(Integer.class, INTEGER_PARSER);
    registerParser(short.class, SHORT_PARSER);
    registerParser(Short.class, SHORT_PARSER);
    registerParser(long.class, LONG_PARSER);
    registerParser(Long.class, LONG_PARSER);
    registerParser(double.class, DOUBLE_PARSER);
    registerParser(Double.class, DOUBLE_PARSER);
    registerParser(float.class, FLOAT_PARSER);
    registerParser(Float.class, FLOAT_PARSER);
    registerParser(boolean.class, BOOLEAN_PARSER);
    registerParser(Boolean.class, BOOLEAN_PARSER);
    registerParser(String.class, STRING_PARSER);
  }

  public static Object parseValue(String text, StringParser<?>... parsers) {
    // Text that Strings.isEmpty reports as empty is returned as is, without trying any parser.
    if (Strings.isEmpty(text)) {
      return text;
    }
    for (StringParser<?> p : parsers) {
      Object v;
      if ((v = p.tryParse(text)) != null) {
        return v;
      }
    }
    // No parser matched, so the caller gets the original String back.
    return text;
  }

  public static Object parseBasicValue(String text) {
    return parseValue(text, BASIC_PARSERS);
  }

  public static Object parseMainValue(String text) {
    return parseValue(text, MAIN_PARSERS);
  }

}
