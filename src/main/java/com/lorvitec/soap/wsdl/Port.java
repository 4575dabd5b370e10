package com.lorvitec.soap.wsdl;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A service port. Name and address come from the caller, operations from the port type element,
 * and the binding from the binding element.
 */
public class Port
extends ElementContainer
{
    /**
     * Binding element associated with this port
     */
    private Element bindingElement = null;

    /**
     * This port's element
     */
    private Element port = null;

    /**
     * This port's name as defined in the element
     */
    private String name = null;

    /**
     * This port's address as defined in the element
     */
    private String address = null;

    /**
     * Binding associated with this port
     */
    private Binding binding = null;

    /**
     * Operations of this port
     */
    private Vector operations = new Vector(0);

    public Port(String name, ElementContainer parent, 
                Element ptElement, String address, Element bindingElement)
    {
        super(parent, ptElement);
        // Must be set before setElement, which looks up binding operations in it by name.
        this.bindingElement = bindingElement;
        this.name = name;
        this.address = address;
        setElement(ptElement);
        // Built after the operations, with the port's parent rather than this port. Its prefixes
        // therefore do not include those declared on the port type element.
        binding = new Binding(parent, bindingElement);
    }

    /**
     * Return the name of this port
     * @return the port's name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Return the address of this port
     * @return the port's address
     */
    public String getAddress()
    {
        return address;
    }

    /**
     * Return this port's binding
     */
    public Binding getBinding()
    {
        return binding;
    }

    /**
     * Return the number of operations this port offers.
     * @return the number of operations
     */
    public int getOperationCount()
    {
        return operations.size();
    }

    /**
     * Return the given operation.
     * @param index the operation's index
     * @return the operation or null if not found
     */
    public Operation getOperation(int index)
    {
        if (index < 0 || index >= getOperationCount()) return null;
        // Out of range returns null rather than throwing.
        return (Operation) operations.elementAt(index);
    }

    /**
     * Return the given operation.
     * @param name the operation's name
     * @return the operation or null if not found
     */
    public Operation getOperation(String name)
    {
        if (name == null) return null;
        int opCount = getOperationCount();
        for(int i = 0; i < opCount; i++)
        {
            Operation e = getOperation(i);
            if (e == null) continue;
            String opName = e.getName();
            if (opName == null) continue;
            // The first operation with the name wins. Overloaded names are reachable only by
            // index.
            if (opName.equals(name)) return e;
        }
        return null;
    }

    // Implement the ElementContainer interface

    /**
     * Set the port to be this element and update this object's configuration
     * with information from the element.
     * 
     * @param elem the port element
     */
    public void setElement(Element elem)
    {
        // Cleared so that calling setElement again does not append to the old operations.
        operations.clear();
        port = elem;

        if (port == null) return;
        // Without a root element no operations are built.
        if (root == null) return;

        NodeList nl = getElementsByTagName(port, "operation", WSDL);

        for(int i = 0; nl != null && i < nl.getLength(); i++)
        {
            Element opElement = (Element) nl.item(i);
            String name = getAttribute(opElement, "name", WSDL);
            // The binding operation is matched by name among direct children of the binding
            // element. If none matches, the Operation gets a null binding and parses only its name
            // and messages.
            Element bindingOperation  = findImmediateChild(bindingElement, 
                                                           "operation", 
                                                           name, 
                                                           WSDL);
            // This port is the parent, so prefixes declared on the port type element apply to the
            // operation.
            operations.add(new Operation(this, opElement, bindingOperation));
        }
    }
}
