package com.lorlevik.cipsoapxv;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A collection of web service API methods for CIP XML Views.
 *
 */
public class XVService
{
    
    // ------ Constants ------

    private static final String  GROUP_TYPE_SCHEMA = "typeSchema";
    private static final String  ATT_TYPE_NAME = "typeName";
    private static final String  ATT_SUPER_TYPE = "superTypes";
    
    
    // ------ Web Service Methods ------
    
    
    /**
     * Returns a list of all CIPXmlView types in the namespace that
     * has the given namespace URI. The returned list includes inheritance
     * information about the types.
     * 
     * @param nsUri     The name space URI to be queried.
     * @return          A group description of all found types.
     */
    public static Group queryTypeSchema(String nsUri)
    {
        XVProxyDescriptorRegistry registry =
            XVProxyDescriptorRegistry.getInstance();
        
        Group schema = new Group(GROUP_TYPE_SCHEMA);

        Map typeMap = registry.getDescrMap(nsUri);
        // An unknown namespace yields an empty group rather than null.
        if (typeMap == null) {
            return schema;
        }

        Set typeSet = typeMap.entrySet();
        Iterator typeIter = typeSet.iterator();
        while (typeIter.hasNext())
        {
            Map.Entry entry = (Map.Entry)typeIter.next();
            XVProxyDescriptor type = (XVProxyDescriptor)entry.getValue();
            
            Element typeElem = new Element();
            schema.addElement(typeElem);
            
            // Type name
            Att typeNameAtt = new Att(ATT_TYPE_NAME, type.getS11nName());
            typeElem.addAtt(typeNameAtt);
            
            // Inheritance
            int nParents;
            // Only direct parents are listed, by serialization name; types without parents get no
            // superTypes attribute.
            XVProxyDescriptor[] parents = type.getParents();
            if (parents == null)
                 nParents = 0;
            else nParents = parents.length;
            if (nParents == 0) {
                continue;
            }
            Att superTypeAtt = new Att(ATT_SUPER_TYPE);
            for (int iP = 0; iP < nParents; iP++) {
                superTypeAtt.addValue(parents[iP].getS11nName());
            }
            typeElem.addAtt(superTypeAtt);
        }

        return schema;
    }
    
}
