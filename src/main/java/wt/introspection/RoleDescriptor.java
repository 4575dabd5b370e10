package wt.introspection;

import java.io.Serializable;

/**
 * One role (end) of an association (link class): its name, the class that plays it, whether many
 * objects may play it and whether it is navigated automatically.
 */
public class RoleDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    private final String name;
    private final String validClassname;
    private final boolean multiple;
    private boolean autoNavigate;
    /**
     * This is null until a LinkInfo takes the role. Only LinkInfo in this package sets it.
     */
    private LinkInfo linkInfo;

    public RoleDescriptor(String name, String validClassname, boolean multiple, boolean autoNavigate) {
        this.name = name;
        this.validClassname = validClassname;
        this.multiple = multiple;
        this.autoNavigate = autoNavigate;
    }

    public String getName() {
        return name;
    }

    /** The introspection information of the class that plays this role. */
    public ClassInfo getValidClassInfo() throws WTIntrospectionException {
        // Only the class name is kept. The class information is looked up on each call and may
        // throw when none exists.
        return WTIntrospector.getClassInfo(validClassname);
    }

    public boolean isMultiple() {
        return multiple;
    }

    public boolean isAutoNavigate() {
        return autoNavigate;
    }

    public void setAutoNavigate(boolean autoNavigate) {
        this.autoNavigate = autoNavigate;
    }

    /** The association this role belongs to. */
    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    /** The other role of the same association. */
    public RoleDescriptor getOtherRole() {
        // This compares by identity. It throws NullPointerException while the role belongs to no
        // LinkInfo.
        return (linkInfo.getRoleA() == this) ? linkInfo.getRoleB() : linkInfo.getRoleA();
    }

    @Override
    public String toString() {
        // The format is "name:validClassname".
        return name + ":" + validClassname;
    }
}
