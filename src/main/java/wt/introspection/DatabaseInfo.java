package wt.introspection;

import java.io.Serializable;

/**
 * Where a class is stored: its base table and, for a view, the view's definition.
 */
public class DatabaseInfo implements Serializable {

    /**
     * Kept fixed so that serialized class information stays readable.
     */
    static final long serialVersionUID = 1L;

    private final BaseTableInfo baseTableInfo;
    private final DatabaseViewInfo viewInfo;

    public DatabaseInfo(BaseTableInfo baseTableInfo, DatabaseViewInfo viewInfo) {
        this.baseTableInfo = baseTableInfo;
        this.viewInfo = viewInfo;
    }

    public BaseTableInfo getBaseTableInfo() {
        return baseTableInfo;
    }

    /** The view definition, or null when the class is stored in a table. */
    public DatabaseViewInfo getViewInfo() {
        return viewInfo;
    }

    /** Sets the directory the model information is read from (for the table and view infos). */
    void setAbsoluteDir(String absoluteDir) {
        // A class without base table info is skipped. The directory is passed only to the base
        // table info.
        if (baseTableInfo != null) {
            baseTableInfo.setAbsoluteDir(absoluteDir);
        }
    }
}
