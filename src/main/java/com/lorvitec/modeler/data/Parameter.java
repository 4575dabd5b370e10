/*
 * Wraps a param tag whose settings live in named attributes; each getter and setter maps one
 * attribute name through the inherited getAttValue and setAttValue, and both wizard methods hand
 * this same object to a ParameterWizard.
 */
package com.lorvitec.modeler.data;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.data.wizard.ParameterWizard;
import com.lorvitec.modeler.ifc.TagWizard;

import java.util.Enumeration;

/**
    Parameter class. Wrapper around an ie:param Tag.
 */
public class Parameter extends Tag {

  /**
      Prepared @ie:param Tag constructor.
   */
  public Parameter(String name, String data) {
    super("param", "ie");
    this.addAttribute(new Attribute("name", name));
    this.addAttribute(new Attribute("data", data));
  }

  /**
      Parameter constructor taking a Tag to wrap.

      @param tag Tag to wrap
   */
  public Parameter(Tag tag) {
    // Only the attributes of the wrapped tag are copied, not its contents, and the element name is
    // taken from the tag rather than fixed to param.
    super(tag.getName(), tag.getNameSpaceIdentifier());
    Enumeration atts = tag.getAttributes();
    while (atts.hasMoreElements())
      this.addAttribute((Attribute)atts.nextElement());
  }

  public String getNameValue() {
    return this.getAttValue("name");
  }

  public void setNameValue(String val) {
    this.setAttValue("name", val);
  }

  public void setDataValue(String val) {
    // A null value is stored as the empty string, so the data attribute is never given null here.
    this.setAttValue("data", val == null ? "" : val);
  }

  public String getDataValue() {
    return this.getAttValue("data");
  }

  public void setDelimValue(String val) {
    this.setAttValue("delim", val);
  }

  public String getDelimValue() {
    return this.getAttValue("delim");
  }

  public void setDefaultValue(String val) {
    this.setAttValue("default", val);
  }

  public String getDefaultValue() {
    return this.getAttValue("default");
  }

  public void setElementSeparatorValue(String val) {
    this.setAttValue("elementSeparator", val);
  }

  public String getElementSeparatorValue() {
    return this.getAttValue("elementSeparator");
  }

  public void setValueSeparatorValue(String val) {
    this.setAttValue("valueSeparator", val);
  }

  public String getValueSeparatorValue() {
    return this.getAttValue("valueSeparator");
  }

  @Override
  public String toString() {
    // For name "id" and data "7" this yields id=7.
    return getNameValue() + "=" + getDataValue();
  }

  public TagWizard getWizard(ParameterDesc desc) {
    return new ParameterWizard(ModelerPreferences.getFrame(), getNameValue(), true, this, desc);
  }

  @Override
  public TagWizard getWizard() {
    // The cast picks the ParameterDesc overload, so the wizard is built with a null parameter
    // description.
    return getWizard((ParameterDesc)null);
  }
}
