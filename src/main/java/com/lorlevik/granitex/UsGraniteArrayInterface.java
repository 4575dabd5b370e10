/*
 * Describes an interface whose remote values are arrays, adding a dimension count to the
 * immutable-interface description it extends. The dimension travels as attribute id 6, the id
 * after the six (0 to 5) its parent classes use. Its stringify output appends "dim:<n>#" after
 * theirs.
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

/**
 * Represents an array interface (interface, used by BXA remote objects whose data type is array)
 */
public class UsGraniteArrayInterface extends UsGraniteImmutableInterface {
  UsGraniteArrayInterface() {
  }
  public UsGraniteArrayInterface(String name, String rttiName, int dim, Method creator_method) {
    super(name, rttiName, creator_method);
    mDimension = dim;
  }
  
  public int getBinS11nTypeId() {
    return GRANITE_ARRAY_INTERFACE_ID;
  }

  public boolean isArray() {
    return true;
  }

  public int writeAttributes(BinaryOutputStream out)
      throws IOException, jxthrowable, UnknownS11nTypeException {
    // The parent chain returns 6 here, so the dimension is written as id 6 and 7 is returned; it
    // is written even when it is zero.
    int attrNum = super.writeAttributes(out);
    out.writeByte(ATTR_START);
    out.writeAttrId(attrNum++);
    BinSerializationHelper.SerializeInteger(mDimension, out);
    return (attrNum);
  }

  public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
    // super.getAttributesNum() resolves to the immutable class's count of 6, so ids 0 to 5 go up
    // the chain and only 6 is handled here.
    if (attrId < super.getAttributesNum())
      super.readAttribute(inp, attrId);
    else {

      switch (attrId) {
        case 6:
          mDimension = BinDeserializationHelper.DeserializeInteger(inp);
          break;
        default:
          throw new UnknownAttributeIdException("UsGraniteArrayInterface.readAttribute", attrId);
      } // switch
    } // else
  }
  public String stringify() {
    StringBuffer builder = new StringBuffer(super.stringify());
    builder.append("dim:").append(mDimension).append("#");
    return (builder.toString());
  }
  private int mDimension;
}
