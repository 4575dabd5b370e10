/*
 * Describes one database table for an owning class and computes its column descriptors lazily on
 * first request. Subclasses supply the column lookup and must fill the columns array in
 * accumulateColumns. Only the table name and owner are externalized, so columns are rebuilt after
 * deserialization.
 */
package wt.introspection;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

public abstract class TableInfo implements Externalizable {

    /**
     * Written as the first value of the externalized form.
     */
    public static final long externalizationVersionUID = 1999050400L;

    static final long serialVersionUID = 1L;

    private static final Logger logger = LogR.getLogger(AliasDescriptor.class.getName());
    private static final String RESOURCE = "wt.introspection.introspectionResource";
    protected static final int COLUMN_NAME_MAX_LENGTH = 28;
    private String tablename;
    protected ClassInfo owner;
    /**
     * Transient, so it is null after deserialization; volatile, so a filled array published by one
     * thread is seen by others.
     */
    protected transient volatile ColumnDescriptor[] columns;

    public TableInfo() {
    }

    public TableInfo(String tName) {
	tablename = tName;
    }

    protected abstract void accumulateColumns () throws WTIntrospectionException;
    public abstract ColumnDescriptor getColumnDescriptor(String cName) throws WTIntrospectionException;

    public ColumnDescriptor []  getColumnDescriptors () throws WTIntrospectionException {
	long startTime =0;
	// If accumulateColumns leaves columns null, every call repeats the work.
	if (columns == null ) {
	    startTime = System.currentTimeMillis();
	    accumulateColumns();
	    // Integer division truncates to whole seconds, e.g. 2500 ms logs as 2.
	    long timeElapsed = (System.currentTimeMillis() - startTime)/1000;
	     logger.debug("Accumulate Columns Execution Time = " + timeElapsed + " Seconds");
	}
	return columns;
    }

    public String getTablename() {
	return tablename;
    }

    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {    
            // The version value is read and discarded; the read order must match writeExternal.
            in.readLong();
            tablename = (String) in.readObject();
            owner = (ClassInfo) in.readObject();
            if (tablename!=null) {
                // Interning makes equal table names share one string instance.
                tablename = tablename.intern();
            }
	}

    public void setOwner(ClassInfo owner1) {
	owner = owner1;
    }

    public void writeExternal(ObjectOutput out)
        throws IOException {
            out.writeLong(externalizationVersionUID);
            out.writeObject(this.tablename);
            out.writeObject(this.owner);
        }
}
