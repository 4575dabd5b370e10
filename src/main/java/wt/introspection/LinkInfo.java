package wt.introspection;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * The introspection information of a link class (an association): besides what ClassInfo holds,
 * its two roles, whether it is stored in a link table, and, for a link stored as a reference of one
 * role's class, that reference's name and type.
 */
public class LinkInfo extends ClassInfo {

    static final long serialVersionUID = 1L;

    private RoleDescriptor roleA;
    private RoleDescriptor roleB;
    private boolean linkTable;
    private boolean derived;
    private String referenceName;
    private String referenceType;

    /**
     * Externalizable reading needs this public no-argument constructor. readExternal fills the
     * fields afterwards.
     */
    public LinkInfo() {
    }

    public LinkInfo(String[] interfaces, String parentClassname, String fullClassname, String concreteClassname,
            DatabaseInfo dbInfo, boolean persistable, AttributeDescriptor[] attrDescrs, String standardIcon,
            String openIcon, boolean localizable, DatastoreElementType datastoreElementType, DataType datatype,
            boolean removeEventParticipant, HashMap extendedValues, RoleDescriptor roleA, RoleDescriptor roleB,
            boolean linkTable, boolean derived, String referenceName, String referenceType) {
        super(interfaces, parentClassname, fullClassname, concreteClassname, dbInfo, persistable, attrDescrs,
                standardIcon, openIcon, localizable, datastoreElementType, datatype, removeEventParticipant,
                extendedValues);
        this.roleA = roleA;
        this.roleB = roleB;
        this.linkTable = linkTable;
        this.derived = derived;
        this.referenceName = referenceName;
        this.referenceType = referenceType;
        // The roles get their back-reference only after every field is set. Null roles throw
        // NullPointerException here.
        roleA.setLinkInfo(this);
        roleB.setLinkInfo(this);
    }

    public RoleDescriptor getRoleA() {
        return roleA;
    }

    public RoleDescriptor getRoleB() {
        return roleB;
    }

    /** True when the links are rows of a table of their own. */
    public boolean isLinkTable() {
        return linkTable;
    }

    /** True when the association is derived from others and not stored. */
    public boolean isDerived() {
        return derived;
    }

    /** Name of the reference (in one role's class) that stores the link, or null. */
    public String getReferenceName() {
        return referenceName;
    }

    /** Class of the reference that stores the link, or null. */
    public String getReferenceType() {
        return referenceType;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The write order must match readExternal exactly: superclass data, both roles, the two
        // booleans, then the two reference strings. A new field goes at the same place in both.
        super.writeExternal(out);
        out.writeObject(roleA);
        out.writeObject(roleB);
        out.writeBoolean(linkTable);
        out.writeBoolean(derived);
        out.writeObject(referenceName);
        out.writeObject(referenceType);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The superclass reads first because writeExternal wrote its data first.
        super.readExternal(in);
        roleA = (RoleDescriptor) in.readObject();
        roleB = (RoleDescriptor) in.readObject();
        linkTable = in.readBoolean();
        derived = in.readBoolean();
        referenceName = (String) in.readObject();
        referenceType = (String) in.readObject();
        // Each role is pointed again at this instance once reading is done, as the constructor
        // does.
        roleA.setLinkInfo(this);
        roleB.setLinkInfo(this);
    }
}
