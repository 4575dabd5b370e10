/*
 * Describes an interface for immutable value types and keeps the reflective creator method given
 * at construction, with no parents or remote wrapper of its own. It also holds a list of named
 * attributes. The attribute names are serialized as attribute id 5, after the five ids of the base
 * interface, and reading that id back replaces any list already held. The array subclass numbers
 * its own id after this one.
 */
package com.lorlevik.granitex;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents an immutable type interface (interface, used by BXA remote objects which are immutable,
 * like Color, Extents, etc.)
 */
public class UsGraniteImmutableInterface extends UsGraniteInterface {
  UsGraniteImmutableInterface() {
  }
  public UsGraniteImmutableInterface(String name, String rttiName, Method creator_method) {
    // Parents and remote wrapper are passed as null; the creator method is held separately in
    // mCreator.
    super(name, rttiName, null, null);
    mCreator = creator_method;
  }

  public Method getCreator() {
    return (mCreator);
  }
  protected Method mCreator;

  public void addAttribute(String attrName) {
    // The list is created on the first add, so getAttributes returns null until then; duplicates
    // are kept in insertion order.
    if (mAttributes == null) {
      mAttributes = new ArrayList<String>();
    }
    mAttributes.add(attrName);
  }

  public boolean isImmutable() {
    return (true);
  }

  public int getBinS11nTypeId() {
    return GRANITE_IMMUTABLE_INTERFACE_ID;
  }

  public Collection<String> getAttributes() {
    return mAttributes;
  }

  public int writeAttributes(BinaryOutputStream out)
      throws IOException, jxthrowable, UnknownS11nTypeException {

    int attrNum = super.writeAttributes(out);
    int size = mAttributes != null ? mAttributes.size() : 0;
    // Id 5 is only written when there is at least one name, but it is counted either way, so the
    // result is always the base count plus one (6) and subclass ids never shift.
    if (size > 0) {
      out.writeByte(ATTR_START);
      out.writeAttrId(attrNum);
      BinSerializationHelper.SerializeInteger(size, out);
      for (int i = 0; i < size; i++) {
        BinSerializationHelper.SerializeString(mAttributes.get(i), out);
      }
    } // if
    return (++attrNum);
  }

  public int getAttributesNum() {
    return (super.getAttributesNum() + 1);
  }

  public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
    if (attrId < super.getAttributesNum())
      super.readAttribute(inp, attrId);
    else {

      switch (attrId) {
        case 5:
          // A count of 0 or less leaves an empty, non-null list.
          int size = BinDeserializationHelper.DeserializeInteger(inp);
          mAttributes = new ArrayList<String>();
          for (int i = 0; i < size; i++) {
            mAttributes.add(BinDeserializationHelper.DeserializeString(inp));
          }
          break;
        default:
          throw new UnknownAttributeIdException("UsGraniteImmutableInterface", attrId);
      } // switch
    } // else
  }

  @Override
  public String stringify() {
    StringBuffer builder = new StringBuffer(super.stringify());
    if (mAttributes != null) {
      builder.append("attrs:");
      boolean includeSep = false;
      for (String attr : mAttributes) {
        if (includeSep)
          builder.append(",");
        builder.append(attr);
        includeSep = true;
      }
      builder.append("#");
    }
    return (builder.toString());
  }
  protected ArrayList<String> mAttributes;

}
