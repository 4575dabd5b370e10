/*
 * Resolves a text value for each annotated static field of the given class and stores the parsed
 * result into that field through reflection. Once the text is found, the parser registered in
 * Parsers for the field's declared type converts it. A field with no value from any source keeps
 * whatever value it already holds. A missing parser raises ProgrammingError, and unparsable text
 * raises IllegalArgumentException naming the setting.
 */
package com.sm.javax.utilx;

import com.sm.javax.langx.ProgrammingError;
import com.sm.javax.langx.ValueParseException;
import com.sm.javax.langx.annotation.Annotations;
import com.sm.javax.langx.annotation.SettingProperty;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the static fields annotated with {@link SettingProperty}: from the Java system property
 * (command line -Dname=value, name = cmdLineName or the field name), else from the environment
 * variable (envVariableName or the field name), else from defaultValue.
 */
public class ApplicationProperties {

  /**
   * Only fields declared directly in clazz are visited; settings inherited from superclasses are
   * not filled.
   */
  public static void processStaticProperties(Class<?> clazz) {
    for (Field field : clazz.getDeclaredFields()) {
      SettingProperty setting = field.getAnnotation(SettingProperty.class);
      // Annotated instance fields are skipped without error, since there is no object to set them
      // on.
      if (setting == null || !Modifier.isStatic(field.getModifiers())) {
        continue;
      }
      String cmdLineName = Annotations.isOmittedOrEmpty(setting.cmdLineName()) ? field.getName() : setting.cmdLineName();
      String envName = Annotations.isOmittedOrEmpty(setting.envVariableName()) ? field.getName() : setting.envVariableName();
      String text = System.getProperty(cmdLineName);
      if (text == null) {
        text = System.getenv(envName);
      }
      if (text == null) {
        // An omitted default leaves text null, so the loop moves on and the field is left
        // untouched.
        text = Annotations.isOmitted(setting.defaultValue()) ? null : setting.defaultValue();
      }
      if (text == null) {
        continue;
      }
      StringParser<?> parser = Parsers.getParser(field.getType());
      if (parser == null) {
        throw new ProgrammingError("No parser for setting " + clazz.getName() + "." + field.getName() + " of " + field.getType());
      }
      try {
        // setAccessible lets private settings be written; the null target works because the field
        // is static.
        field.setAccessible(true);
        field.set(null, parser.parse(text));
      } catch (ValueParseException e) {
        throw new IllegalArgumentException("Bad value \"" + text + "\" for setting " + cmdLineName, e);
      } catch (IllegalAccessException e) {
        throw ProgrammingError.shouldNotHappen(e);
      }
    }
  }

}
