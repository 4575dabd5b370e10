package com.brilabex.diff;

import com.brilabex.metadata.FieldDefinition;
import com.brilabex.types.INamedObject;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.IPrimitiveType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * An ArrayList of Difference objects
 * @see    Difference
 */
public class DifferenceCollection extends ArrayList<Difference> implements INamedObject {

    private String _name = "";
    private String _description = "";
    
 // INamedObject functions
    /** Return the name of this Diffable Object
     * @return The String name*/

    public String getName() {
        return _name;
    }

    /** Set the name of this Diffable Object
     * @param name The String name*/

    public void setName(String name) {
        _name = name;
    }

    /** Get the description of this Diffable Object
     * @return The String description*/
    public String getDescription() {
        return _description;
    }

    /** Set the description of this Diffable Object
     * @param description The String description*/
    public void setDescription(String description) {
        _description = description;
    }


    /** Convert this Diffable Object to a JSON Object
     * @return The JSON Object*/
    public JSONObject toJSON() throws Exception 
    {
        return toInfoTable().toJSON();
    }
    
    /** Convert this Diffable Object to an XML Element
     * @return The XML Element*/
    public Element toXML(Document doc, String name) throws Exception 
    {
        return toInfoTable().toXML(doc, name);
    }    

    /**
     * Convert this DifferenceCollection to an infotable for XML export.
     */
    public InfoTable toInfoTable() 
    {
        // An empty collection yields an InfoTable with no fields and no rows.
        InfoTable it = new InfoTable();
        if(this.size() > 0)
        {
            // Columns are taken only from the first entry. Later rows are assumed to have the same
            // keys and types.
            Iterator<String> columnNames = this.get(0).toValueCollection().keySet().iterator();
            
            while(columnNames.hasNext())
            {
                String column = columnNames.next();
                // A second toValueCollection call per column; a null value for any key would throw
                // here.
                IPrimitiveType<?,?> value = this.get(0).toValueCollection().get(column);
                
                it.addField(new FieldDefinition(column, value.getBaseType()));
            }

            for(Difference diff : this)
            {
                ValueCollection row = diff.toValueCollection();
                
                it.addRow(row);
            }
        }
        
        return it;
    }
    
    /**
     * Compare objects that are either String or Public types and do not implement IDiffableObject.  
     * If a difference is found, a new Difference is created and added to this DifferenceCollection.
     * 
     * @param thisObj Object from the current object
     * @param otherObj Object to compare with
     * @param propertyName String this property 
     * @param parent The parent object, used to set name and type attributes in Difference. 
     * Property type is very useful in digesting differences so setting the parent field properly becomes important. 
     */
    public void checkDifference(Object thisObj, Object otherObj, String propertyName, INamedObject parent)
    {
        // The simple class name of parent becomes the difference type, so subclasses produce
        // different type labels.
        checkDifference(thisObj, otherObj, propertyName, parent.getName(), parent.getClass().getSimpleName());
    }
   
    /**
     * Compare objects that are either String or Public types and do not implement IDiffableObject.  If a difference is found, a 
     * new Difference is created and added to this DifferenceCollection.
     * 
     * @param thisObj Object from the current object
     * @param otherObj Object to compare with
     * @param propertyName String this property 
     * @param parentName String the name of the parent object, used when setting the name for the difference type.
     * @param parentType String the type of the parent object, sets the type field in the difference
     */
    public void checkDifference(Object thisObj, Object otherObj, String propertyName, String parentName, String parentType)
    {
        // Uses Objects.equals, so a null against a value counts as a difference. The
        // description is the runtime class name of the non-null value plus the property name, e.g. "Integer timeout".
        if (!Objects.equals(thisObj, otherObj))
            add(new Difference(Difference.DiffType.CHANGE, parentType, new ChangeDifference(parentName, 
                                 (thisObj != null ? thisObj : otherObj).getClass().getSimpleName() + " " + propertyName, thisObj, otherObj)));
    }

    /**
     * Compare String objects and a difference is found, a new Difference is created and added to this DifferenceCollection.
     * 
     * @param thisString String from the current object
     * @param otherString String to compare with
     * @param propertyName String this property 
     * @param parent The parent object, used to set name and type attributes in Difference. 
     * Property type is very useful in digesting differences so setting the parent field properly becomes important. 
     */
    public void checkStringDifference(String thisString, String otherString, String propertyName, INamedObject parent)
    {
        checkStringDifference(thisString, otherString, propertyName, parent.getName(), parent.getClass().getSimpleName());
    }

    /**
     * Compare String objects.  If a difference is found, a new Difference is created and added to this DifferenceCollection.
     * 
     * @param thisString String from the current object
     * @param otherString  String to compare with
     * @param propertyName String this property 
     * @param parentName String the name of the parent object, used when setting the name for the difference type.
     * @param parentType String the type of the parent object, sets the type field in the difference
     */
    public void checkStringDifference(String thisString, String otherString, String propertyName, String parentName, String parentType)
    {
        // The comparison ignores case, so "ABC" and "abc" produce no difference. A null on one side
        // only counts as a difference.
        if (thisString == null ? otherString != null : !thisString.equalsIgnoreCase(otherString))
        {
            add(new Difference(Difference.DiffType.CHANGE, parentType, new ChangeDifference(parentName, String.class.getSimpleName() + " " + propertyName, thisString, otherString )));
        }
    }

    /**
     * Compare objects that implement IDiffableObject.  If a difference is found, a new Difference is created and added to this
     * DifferenceCollection.
     * 
     * @param thisObject IDiffableObject from the current object
     * @param otherObject IDiffableObject to compare with
     * @param propertyName String this property 
     * @param parent The parent object, used to set name and type attributes in Difference. 
     * Property type is very useful in digesting differences so setting the parent field properly becomes important. 
     */
    public void checkCollectionDifference(IDiffableObject thisObject, IDiffableObject otherObject, String propertyName, INamedObject parent)
    {
        checkCollectionDifference(thisObject, otherObject, propertyName, parent.getName(), parent.getClass().getSimpleName());
    }

    /**
     * Compare objects that implement IDiffableObject.  If a difference is found, a new Difference is created and added to this
     * DifferenceCollection.
     * 
     * @param thisObject IDiffableObject from the current object
     * @param otherObject IDiffableObject to compare with
     * @param propertyName String this property 
     * @param parentName String the name of the parent object, used when setting the name for the difference type.
     * @param parentType String the type of the parent object, sets the type field in the difference
     */
    public void checkCollectionDifference(IDiffableObject thisObject, IDiffableObject otherObject, String propertyName, String parentName, String parentType)
    {
        // Delegates to the object's own diff. A nested collection is added only when it is
        // non-empty, and it is renamed to the parent name with the property name as its
        // description.
        DifferenceCollection collectionDiff = thisObject.getDifferences(otherObject);
        if (collectionDiff.size() > 0)
        {
            collectionDiff.setName(parentName);
            collectionDiff.setDescription(propertyName);
            add(new Difference(Difference.DiffType.CHANGE, parentType, collectionDiff));
        }
    }

}
