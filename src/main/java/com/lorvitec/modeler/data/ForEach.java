/*
 * A "forEach" tag whose groupIn and groupOut attributes are set and read through accessors. The
 * copy constructor turns a generic Tag into a ForEach by taking its namespace identifier,
 * attributes and contents. getWizard supplies a ForEachWizard for editing the tag.
 */
package com.lorvitec.modeler.data;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.data.wizard.ForEachWizard;
import com.lorvitec.modeler.ifc.TagWizard;

import java.util.Enumeration;

public class ForEach extends Tag {
    public ForEach() {
        super( "forEach", "ie");
    }

    public ForEach( Tag copy) {
        super( "forEach", copy.getNameSpaceIdentifier());

        Enumeration attributes = copy.getAttributes();

        while ( attributes.hasMoreElements()) {
            addAttribute( (Attribute)attributes.nextElement());
        }

        Enumeration contents = copy.getContents();

        while ( contents.hasMoreElements()) {
            Object object = contents.nextElement();

            if ( object instanceof Tag) {
                Tag tag = (Tag)object;
                // Nested tags go through Tag.narrowTag before they are added; any other content
                // object is added unchanged, and the order of contents is kept.
                addContent( Tag.narrowTag( tag));
            }
            else {
                addContent( object);
            }
        }
    }

    /**
     * An existing attribute is updated in place, so repeated calls never add a second groupIn
     * attribute.
     */
    public void setGroupIn( String in) {
        Attribute tagIn = getAttribute( "groupIn");

        if ( tagIn != null) {
            tagIn.setData( in);
        }
        else {
            addAttribute( new Attribute( "groupIn", in));
        }
    }

    public String getGroupIn() {
        return getAttValue( "groupIn");
    }

    public void setGroupOut( String out) {
        Attribute tagOut = getAttribute( "groupOut");

        if ( tagOut != null) {
            tagOut.setData( out);
        }
        else {
            addAttribute( new Attribute( "groupOut", out));
        }
    }

    public String getGroupOut() {
        return getAttValue( "groupOut");
    }

    public String toString() {
        return "forEach (in:\"" + getGroupIn() + "\" out:\"" + getGroupOut() + "\")";
    }

    /**
     * Each call builds a new wizard for this tag, using the frame from ModelerPreferences.
     */
    public TagWizard getWizard() {
        return new ForEachWizard( ModelerPreferences.getFrame(), "forEach", true, this);
    }
}
