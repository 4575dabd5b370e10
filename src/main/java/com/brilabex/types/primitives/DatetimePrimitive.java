/*
 * Wraps a Joda DateTime in two outward forms. JSON, serialized values and the binary stream use
 * epoch milliseconds. Strings and XML use DateUtilities.formatDateTime. convertFromObject accepts
 * a DateTime, a java.util.Date, an epoch number or text.
 */
package com.brilabex.types.primitives;

import com.fasterxml.jackson.core.JsonGenerator;
import com.brilabex.common.utils.DateUtilities;
import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.types.BaseTypes;

import java.util.Date;

import org.joda.time.DateTime;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Date-time primitive (joda DateTime); serialized as milliseconds since the epoch, written to XML
 * and text in ISO form. Defaults to the time of creation.
 */
public final class DatetimePrimitive implements IPrimitiveType<DatetimePrimitive, DateTime>, Cloneable {

    private DateTime _value = new DateTime();

    public DatetimePrimitive() {
    }

    public DatetimePrimitive(DateTime value) {
        setValue(value);
    }

    public BaseTypes getBaseType() {
        return BaseTypes.DATETIME;
    }

    public DateTime getValue() {
        return _value;
    }

    public void setValue(DateTime value) {
        _value = value;
    }

    public String getStringValue() {
        return DateUtilities.formatDateTime(_value);
    }

    public Object getSerializedValue() {
        // Returns a boxed Long with the time zone dropped, so the same instant held in two zones
        // serializes identically.
        return _value.getMillis();
    }

    public Object getJSONSerializedValue() {
        return getSerializedValue();
    }

    public void writeToGenerator(JsonGenerator generator) throws Exception {
        generator.writeNumber(_value.getMillis());
    }

    public int compareTo(Object value) {
        // Joda orders by instant, so equal instants in different zones compare as 0. The argument
        // must be a DateTime, not a DatetimePrimitive.
        return this.getValue().compareTo((DateTime) value);
    }

    public int compare(DatetimePrimitive v1, DatetimePrimitive v2) {
        return v1.getValue().compareTo(v2.getValue());
    }

    public static DatetimePrimitive convertFromObject(Object data) throws Exception {
        if (data instanceof DateTime) {
            return new DatetimePrimitive((DateTime) data);
        } else if (data instanceof Date) {
            // A Date gives only its millisecond instant; the new DateTime takes the default time
            // zone.
            return new DatetimePrimitive(new DateTime(((Date) data).getTime()));
        } else if (data instanceof Number) {
            // Numbers are epoch milliseconds truncated to long: 1500.9 becomes 1500 ms, that is
            // 1.5 seconds after the epoch.
            return new DatetimePrimitive(new DateTime(((Number) data).longValue()));
        } else if (data instanceof String) {
            return new DatetimePrimitive(DateUtilities.parseDateTime((String) data));
        }
        BaseTypes.generateConversionException(data, BaseTypes.DATETIME);
        return null;
    }

    public DatetimePrimitive clone() {
        // Joda DateTime is immutable, so the copy can share the same instance.
        return new DatetimePrimitive(_value);
    }

    public Node convertToXML(Element parent) {
        return parent.getOwnerDocument().createTextNode(getStringValue());
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception {
        dos.writeLong(_value.getMillis());
    }

    public String toString() {
        return getStringValue();
    }
}
