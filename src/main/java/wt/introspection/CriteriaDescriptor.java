/*
 * Keeps one immutable join condition of a view, between a column of each of two tables, with the
 * comparison operator defaulting to equality; the getters return exactly what the constructor
 * stored.
 */
package wt.introspection;

import java.io.Serializable;

/**
 * A join criterion of a database view: table1.column1 &lt;operator&gt; table2.column2.
 */
public class CriteriaDescriptor implements Serializable {

    /**
     * Kept at 1 so that criteria serialized earlier still deserialize.
     */
    static final long serialVersionUID = 1L;

    private final String tableName1;
    private final String tableName2;
    private final String columnName1;
    private final String columnName2;
    private final String operator;

    /** An equality criterion. */
    public CriteriaDescriptor(String tableName1, String tableName2, String columnName1, String columnName2) {
        // Passes "=" as the operator, so the criterion reads tableName1.columnName1 =
        // tableName2.columnName2.
        this(tableName1, tableName2, columnName1, columnName2, "=");
    }

    /**
     * Nothing is checked: nulls and any operator text are stored as given.
     */
    public CriteriaDescriptor(String tableName1, String tableName2, String columnName1, String columnName2,
            String operator) {
        this.tableName1 = tableName1;
        this.tableName2 = tableName2;
        this.columnName1 = columnName1;
        this.columnName2 = columnName2;
        this.operator = operator;
    }

    public String getTableName1() {
        return tableName1;
    }

    public String getTableName2() {
        return tableName2;
    }

    public String getColumnName1() {
        return columnName1;
    }

    public String getColumnName2() {
        return columnName2;
    }

    public String getOperator() {
        return operator;
    }
}
