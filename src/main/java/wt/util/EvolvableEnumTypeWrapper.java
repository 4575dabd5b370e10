package wt.util;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.meta.EnumeratedType;
import wt.meta.EnumeratedTypeUtil;

/**
 * The serialized form of an enumerated type value: its class name and string value, turned back
 * into the value (when its class is present) on reading.
 */
public class EvolvableEnumTypeWrapper implements Evolvable {

    static final long serialVersionUID = 1L;

    public static final long EXTERNALIZATION_VERSION_UID = 1L;

    private String className;
    private String value;

    /**
     * Externalizable needs a public no-arg constructor to read the object back.
     */
    public EvolvableEnumTypeWrapper() {
    }

    public EvolvableEnumTypeWrapper(EnumeratedType enumeratedType) {
        this.className = enumeratedType.getClass().getName();
        this.value = enumeratedType.getStringValue();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The version is written first so that a reader can tell which layout follows.
        out.writeLong(EXTERNALIZATION_VERSION_UID);
        out.writeObject(className);
        out.writeObject(value);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Read only to move past it: every version is read with the same layout.
        in.readLong();
        className = (String) in.readObject();
        value = (String) in.readObject();
    }

    /**
     * Reads back as the enumerated type value itself when it can be found.
     */
    protected Object readResolve() {
        // When the class or the value can't be found, the wrapper itself is kept. Its class name
        // and value are preserved, so it can be written again unchanged.
        try {
            return EnumeratedTypeUtil.toEnumeratedType(className, value);
        } catch (WTInvalidParameterException e) {
            return this;
        }
    }

    @Override
    public String toString() {
        return value;
    }
}
