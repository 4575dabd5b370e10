/*
 * Models a WSDL service element. setElement reads the service name and, for each port child,
 * follows the port's binding attribute to a binding under the root. It then follows that binding's
 * type attribute to a portType, and builds a Port from the two together with the first address
 * location. A port whose binding or portType cannot be found is reported on standard error and
 * left out, so ports can hold fewer entries than the element has port children.
 */
package com.lorvitec.soap.wsdl;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Service extends ElementContainer {
	private Element		service		= null;

	private String		name		= null;

	private Vector ports		= new Vector(0);

	public Service( Definitions definitions, Element element ) {
		super(definitions,element);
		setElement(element);
	}

	public String getName() {
		return this.name;
	}

	public int getPortCount() {
		return this.ports.size();
	}

	public Port getPort( int which ) {
		return ( (which >= 0) && (which < getPortCount()) )
			 ? (Port)this.ports.elementAt(which)
			 : (Port)null;
	}

	/**
	 * Returns the first port whose name matches; a null name gives null.
	 */
	public Port getPort( String portName ) {
		if( portName == null ) return null;
		int count = getPortCount();
		for( int i = 0; i < count; i++ ) {
			Port port = getPort(i);
			if( port == null ) continue;
			String name = port.getName();
			if( name == null ) continue;
			if( !name.equals(portName) ) continue;
			return port;
		}
		return (Port)null;
	}

	@Override
	public Element getElement() {
		return this.service;
	}

	@Override
	public void setElement( Element value ) {
		// Clears the earlier state first, so a null element or a null root leaves the service with
		// no name and no ports.
		this.name = null;
		this.ports.clear();
		this.service = value;
		if ( (this.service == null) || (this.root == null) ) return;
		this.name = getAttribute(this.service,"name",0);
		NodeList nodeList = getElementsByTagName(this.service,"port",0);
		if ( (nodeList == null) || (nodeList.getLength() == 0) ) return;
		for( int i = 0; i < nodeList.getLength(); i++ ) {
			Element element = (Element)nodeList.item(i);
			String name = getAttribute(element,"name",0);
			String location = null;
			NodeList nodeList2 = getElementsByTagName(element,"address",1);
			if ( (nodeList2 != null) && (nodeList2.getLength() != 0) )
				location = getAttribute((Element)nodeList2.item(0),"location",1);
			String element2 = getAttribute(element,"binding",0);
			// The second lookup reuses element2 for the binding's type, which names the portType
			// to find.
			Element bindingElement = findImmediateChild( this.root, "binding", element2, 0 );
			if( bindingElement == null ) {
				System.err.println("binding not found '" + element2 + "'");
				continue;
			}
			element2 = getAttribute(bindingElement,"type",0);
			Element portTypeElement = findImmediateChild( this.root, "portType", element2, 0 );
			if( portTypeElement == null ) {
				System.err.println("port not found '" + element2 + "'");
				continue;
			}
			this.ports.add(new Port(name,this.definitions,portTypeElement,location,bindingElement));
		}
	}

}
