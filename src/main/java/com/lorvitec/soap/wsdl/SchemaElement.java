/*
 * Builds a description of a schema type from a WSDL document, starting from a type name or from
 * one nested element node. The name-and-type constructor searches each schema under the root's
 * types child for a complexType, simpleType or element that matches the type. A simpleType is
 * reduced to its restriction base, and a complexContent restriction of Array becomes an array of
 * the type named in its arrayType. The child elements of a complexType become sub-elements through
 * the element constructor, whose setElement builds a further name-and-type description for each
 * complex child. findAncestorWithType stops this recursion when a type contains itself.
 */
package com.lorvitec.soap.wsdl;

import com.lorvitec.soap.util.SOAPUtils;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchemaElement extends ElementContainer {
	/**
	 * Stripped tag name of the complexType's first element child, such as sequence or
	 * complexContent; getSchemaOrder falls back to the parent's value while this is null.
	 */
	private String		schemaOrder	= null;

	private String	name		= null;
	private String	type		= null;
	/**
	 * Code from SOAPUtils.stringToType for the current type; isComplex treats 0 as complex, so it
	 * must be recomputed every time type changes.
	 */
	private int			ieType		= 0;

	private int			minOccurs	= 1;
	/**
	 * setElement stores -1 here for maxOccurs="unbounded".
	 */
	private int			maxOccurs	= 1;
	private Element		schema		= null;
	private boolean		array		= false;

	/**
	 * For arrays this is the description of the item type; otherwise the name-and-type constructor
	 * points it at this object.
	 */
	private SchemaElement	complexType	= null;
	/**
	 * May hold an ancestor instance instead of a new one, so walking sub-elements recursively can
	 * loop back to an ancestor.
	 */
	private Vector subElements	= new Vector(0);

	public SchemaElement( String name, String type, Element element, ElementContainer parent ) {
		super(parent,element);
		this.name = name;
		this.type = stripNS(type);
		this.ieType = SOAPUtils.stringToType(this.type);
		// This self-reference stays in place unless setArrayType replaces it with the item type's
		// description.
		this.complexType = this;

		//
		// Register the schema element so its type description can be
		// looked up by name.
		//
		if( this.definitions instanceof Definitions ) {
			((Definitions)this.definitions).addSchemaElement(this);
		}

		// With no types child, only the name, the stripped type and its code are set.
		Element types = findImmediateChild(element,"types",null,0);
		if ( types == null ) return;

		NodeList nodeList = getElementsByTagName(types,"schema",2);
		// this.schema is overwritten on each pass; only the simpleType branch breaks out early.
		for( int i = 0; (nodeList != null) && (i < nodeList.getLength()); i++ ) {
			Element element2 = (Element)nodeList.item(i);
			if ( element2 == null ) continue;
			checkNameSpaces(element2);
			this.schema = findImmediateChild(element2,"complexType",this.type,2);
			if ( this.schema == null ) {
				this.schema = findImmediateChild(element2,"simpleType",this.type,2);
				if( this.schema != null ) {
					Element restriction = findImmediateChild(this.schema,"restriction",null,2);
					// A simpleType without a restriction or base moves on to the next schema and
					// keeps the original type.
					if( restriction == null ) continue;
					String base = getAttribute(restriction,"base",2);
					if( base == null ) continue;
					this.type = stripNS(base);
					this.ieType = SOAPUtils.stringToType(this.type);
					break;
				}
			}
			if ( this.schema != null ) {
				NodeList nodeList2 = this.schema.getChildNodes();
				Element child = null;
				// Skips text and whitespace nodes to reach the first element child.
				for( int j = 0; (nodeList2 != null) && (j < nodeList2.getLength()); j++ ) {
					Node node = nodeList2.item(j);
					if ( node instanceof Element ) {
						child = (Element)node;
						break;
					}
				}
				if ( child == null ) continue;
				this.schemaOrder = child.getTagName();
				this.schemaOrder = stripNS(this.schemaOrder);
				// For example, a restriction whose base stripNS reduces to Array, with an
				// attribute whose ref is arrayType and whose arrayType is tns:Account[], reaches
				// setArrayType and ends with type Account and array true.
				if (this.schemaOrder.equals("complexContent")) {
					Element restriction = findImmediateChild(child,"restriction",null,2);
					if( restriction == null ) continue;
					String base = getAttribute(restriction,"base",2);
					if( base == null ) continue;
					this.type = stripNS(base);
					this.ieType = SOAPUtils.stringToType(this.type);
					if ( !this.type.equals("Array") ) continue;
					Element attribute = findImmediateChild(restriction,"attribute",null,2);
					if ( attribute == null ) continue;
					String ref = getAttribute(attribute,"ref",2);
					if ( ref == null ) continue;
					ref = stripNS(ref);
					if ( !ref.equals("arrayType") ) continue;
					String arrayType = getAttribute(attribute,"arrayType", 0);
					if ( arrayType == null ) continue;
					setArrayType( arrayType );	
					// Later element lookups then search inside the restriction rather than inside
					// complexContent.
					child = restriction;
				}
				nodeList2 = getElementsByTagName(child,"element",2);
				for( int j = 0; (nodeList2 != null) && (j < nodeList2.getLength()); j++ ) {
					Node node = nodeList2.item(j);
					if ( node instanceof Element ) {
						Element element3 = (Element)node;
						String reference = getAttribute(element3,"type",2);
						// Reusing a matching ancestor keeps a self-referencing type, such as a
						// node that holds elements of its own type, from being expanded without
						// end.
						SchemaElement ancestor = findAncestorWithType(reference);
						this.subElements.add((ancestor != null) ? ancestor : (new SchemaElement(this,element3)));
					}
				}
			} else {
				// When neither complexType nor simpleType matches, a top-level element named by
				// the type supplies the real type.
				this.schema = findImmediateChild(element2,"element",this.type,2);
				if ( this.schema != null ) {
					this.type = getAttribute(this.schema, "type", 2);
					// If the element has no type, arrayType is tried; if that is absent too, type
					// stays null or empty.
					if ( (this.type == null) || this.type.equals("") ) {
						String arrayTypeAttr = getAttribute(this.schema, "arrayType", 0);
						if( arrayTypeAttr != null )
							setArrayType( arrayTypeAttr );
						
					} else {					
						this.type = stripNS(this.type);
						this.ieType = SOAPUtils.stringToType(this.type);
					}
				}
			}
		}
	}

	/**
	 * Accepts only a single trailing []: tns:Account[] gives Account, while Account[][] or int[5]
	 * return with nothing changed.
	 */
	private void setArrayType(String arrayType) {
		arrayType = stripNS(arrayType);
		// arrayType will typically be something like: Account[]
		// we're interested in the part up until the []
		int bracketAt = arrayType.indexOf('[');
		if (bracketAt == -1)
			return;
		String tail = arrayType.substring(bracketAt).trim();
		if (!tail.equals("[]"))
			return;
		arrayType = arrayType.substring(0, bracketAt).trim();
		this.type = arrayType;
		this.ieType = SOAPUtils.stringToType(arrayType);
		this.array = true;
		// For a complex item type this reuses the description already registered in Definitions,
		// or else builds one, which registers itself.
		if (isComplex()) {
			SchemaElement hasIt = null;
			if( this.definitions instanceof Definitions ) {
				hasIt = ((Definitions)this.definitions).getSchemaElement(arrayType);
			}
			if (hasIt != null)
				this.complexType = hasIt;
			else
				this.complexType = new SchemaElement( this.name, arrayType, this.root, this.parent );
		}
	}

	/**
	 * Because setElement runs first, an array parent then overrides complexType and array, so the
	 * items share the parent's item description.
	 */
	public SchemaElement( SchemaElement parent, Element element ) {
		super(parent,element);
		setElement(element);
		if( parent.isArray() == true ) {
			this.complexType = parent.getComplexType();
			this.array = true;
		}
	}

	/**
	 * Compares the stripped type with this object's type, then with each parent in turn; returns
	 * null once the chain reaches a non-SchemaElement parent.
	 */
	protected SchemaElement findAncestorWithType( String type ) {
		if ( type == null ) return null;
		type = stripNS(type);
		if ( (this.type != null) && this.type.equals(type) )
			return this;
		if ( (this.parent == null) || !(this.parent instanceof SchemaElement) ) return null;
		return ((SchemaElement)this.parent).findAncestorWithType(type);
	}

	public String getSchemaOrder() {
		if ( this.schemaOrder != null ) return this.schemaOrder;
		return ( this.parent instanceof SchemaElement )
			 ? ((SchemaElement)this.parent).getSchemaOrder()
			 : null;
	}

	public int getMinOccurs() {
		return this.minOccurs;
	}

	public int getMaxOccurs() {
		return this.maxOccurs;
	}

	public String getName() {
		return this.name;
	}

	public String getType() {
		return this.type;
	}

	public int getIeType() {
		return this.ieType;
	}

	public boolean isComplex() {
		return (getIeType() == 0);
	}

	public SchemaElement getComplexType() {
		return this.complexType;
	}
	
	public boolean isArray() {
		return this.array;
	}
	
	public int getSubElementCount() {
		return this.subElements.size();
	}

	/**
	 * An index out of range gives null rather than an exception.
	 */
	public SchemaElement getSubElement( int which ) {
		return ( (which >= 0) && (which < getSubElementCount()) )
			 ? (SchemaElement)this.subElements.elementAt(which)
			 : (SchemaElement)null;
	}
	
	/**
	 * With duplicate names, the first match in insertion order is returned.
	 */
	public SchemaElement getSubElement( String elementName ) {
		if( elementName == null ) return null;
		
		int count = getSubElementCount();
		for( int i = 0; i < count; i++ ) {
			SchemaElement se = getSubElement(i);
			if( se == null ) continue;
			String name = se.getName();
			if( name == null ) continue;
			if( name.equals(elementName) == true ) return se;
		}
		
		return ((SchemaElement)null);
	}

	/**
	 * A minOccurs or maxOccurs value that cannot be parsed prints a stack trace and falls back to
	 * 1.
	 */
	@Override
	public void setElement( Element value ) {
		this.schema = value;
		this.name = getAttribute(this.schema, "name", 2);
		this.type = getAttribute(this.schema, "type", 2);
		this.type = stripNS(this.type);
		this.ieType = SOAPUtils.stringToType(this.type);

		String s = getAttribute(this.schema, "minOccurs", 2);
		if ( (s != null) && !s.equals("") ) {
			try {
				this.minOccurs = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				e.printStackTrace(System.err);
				this.minOccurs = 1;
			}
		}			
		s = getAttribute(this.schema, "maxOccurs", 2);
		if ( (s != null) && !s.equals("") ) {
			if ( s.equals("unbounded") ) {
				this.maxOccurs = -1;
			} else {
				try {
					this.maxOccurs = Integer.parseInt(s);
				} catch (NumberFormatException e) {
					e.printStackTrace(System.err);
					this.maxOccurs = 1;
				}
			}
		}
		if( isComplex() ) {
			//
			// Resolve the complex type description; if it turns out to be an
			// array, take the element type and its description from it.
			//
			this.complexType = new SchemaElement(this.name, this.type, this.root, this.parent);
			this.array = this.complexType.isArray();
			// For example, if ArrayOfAccount resolves to Account[], this element takes type
			// Account and Account's description.
			if( this.array == true ) {
				this.type = this.complexType.getType();
				this.ieType = SOAPUtils.stringToType(this.type);
				this.complexType = this.complexType.getComplexType();
			}
		}
	}
	
}
