package com.lorvitec.soap.wsdl;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Joins the port type's operation element (name and message references) with the matching binding
 * operation (soapAction, body namespace, MIME parts). Either source alone is enough for the parts
 * it supplies.
 */
public class Operation
extends ElementContainer
{
    /**
     * This operations binding element from the binding element
     */
    private Element binding = null;

    /**
     * This operation's element from the port type element
     */
    private Element operation = null;

    /**
     * This operation's name
     */
    private String name = null;

    /**
     * This operation's soapAction
     */
    private String soapAction = null;

    /**
     * This operation's input message
     */
    private Message input = null;

    /**
     * This operation's output message
     */
    private Message output = null;

    /**
     * ArrayLists containing the MimeParts of the input and output messages if
     * this operation is MIME encoded.
     */
    private ArrayList inMimeParts = new ArrayList();
    private ArrayList outMimeParts = new ArrayList();

    public Operation(ElementContainer parent, Element ptOperation,
                     Element bindingOperation)
    {
        super(parent, ptOperation);
        // Must be set before setElement, which reads it. It cannot be set before super, so it is
        // assigned between the two calls.
        this.binding = bindingOperation;
        setElement(ptOperation);
    }

    /**
     * Return the operation's name.
     *
     * @return the operation's name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Return the operation's soapAction
     * 
     * @return the operation's soapAction.
     */
    public String getSoapAction()
    {
        return soapAction;
    }

    /**
     * Return the operation's input message
     * 
     * @return the operation's input message
     */
    public Message getInputMessage()
    {
        return input;
    }

    /**
     * Return the operation's output message
     * 
     * @return the operation's output message
     */
    public Message getOutputMessage()
    {
        return output;
    }

    /**
     * Set the operation to the given operation element and parse it to configure
     * this instance.
     * 
     * @param elem the operation element
     */
    public void setElement(Element elem)
    {
        soapAction = null;
        name = null;
        output = null;
        input = null;
        operation = elem;

        if (operation == null) return;
        // Without a root element the messages cannot be resolved, so nothing beyond the reset is
        // parsed.
        if (root == null) return;

        name = getAttribute(operation, "name", WSDL);
        String useNameSpace = null;

        if (binding != null)
        {
            // soapAction comes only from a direct SOAP operation child of the binding operation.
            Element soapOp = findImmediateChild(binding, "operation", null, SOAP);
            if (soapOp != null)
            {
                soapAction = getAttribute(soapOp, "soapAction", SOAP);
            }

            Element input = findImmediateChild(binding, "input", null, WSDL);
            if (input != null)
            {
                // A direct SOAP body takes precedence. The multipart form is checked only when no
                // such body exists.
                Element body = findImmediateChild(input, "body", null, SOAP); 
                if (body != null)
                {
                    useNameSpace = getAttribute(body, "namespace", SOAP);
                }
                else
                {
                    Element multiPart = findImmediateChild(input, 
                                                "multipartRelated", null, MIME);
                    if (multiPart != null)
                    {
                        // Index 0 is expected to carry the SOAP body, and indexes 1 and up become
                        // MIME parts. With three parts, the namespace comes from the first and two
                        // MimeParts are added. The search covers every descendant part of the
                        // input.
                        NodeList nl = getElementsByTagName(input, "part", MIME);
                        if (nl != null && nl.getLength() > 0)
                        {
                            // Process the first part of this which should
                            // be the SOAP definition
                            body = findImmediateChild((Element)nl.item(0), 
                                                      "body", null, SOAP); 
                            if (body != null)
                            {
                                useNameSpace = getAttribute(body, 
                                                            "namespace", SOAP);
                            }
                        }

                        // Process the rest of these as the mime parts
                        int i = 1;
                        while(i < nl.getLength())
                        {
                            MimePart mp = 
                              new MimePart(this, (Element) nl.item(i++));
                            inMimeParts.add(mp);
                        }
                    }
                }
            }

            Element output = findImmediateChild(binding, "output", 
                                                 null, WSDL);

            if (output != null)
            {
                Element multiPart = findImmediateChild(output, 
                                            "multipartRelated", null, MIME);
                if (multiPart != null)
                {
                    // For output, part 0 is skipped in the same way, but no body namespace is read
                    // from it.
                    NodeList nl = getElementsByTagName(output, "part", MIME);
                    if (nl != null)
                    {
                        int i = 1;
                        while (i < nl.getLength())
                        {
                            MimePart mp = 
                              new MimePart(this, (Element) nl.item(i++));
                            outMimeParts.add(mp);
                        }
                    }
                }
            }
        }

        // Setup the input and output messages

        NodeList inNl = getElementsByTagName(operation, "input", WSDL);

        if (inNl != null && inNl.getLength() > 0)
        {
            Element msg = (Element) inNl.item(0);
            // The reference may be prefixed. findImmediateChild strips it, so
            // "tns:GetQuoteRequest" matches a direct message child of root named
            // "GetQuoteRequest".
            String messageName = getAttribute(msg, "message", WSDL);
            Element messageElem = findImmediateChild(root, 
                                               "message", messageName, WSDL);
            // An unresolved reference leaves input null.
            if (messageElem != null)
            {
                // The message hangs off definitions, not this operation, so its prefixes resolve
                // from the definitions element.
                input = new Message(definitions, messageElem);
                // Only the input message receives the body namespace.
                input.setUseNS(useNameSpace);
            }
        }

        NodeList outNl = getElementsByTagName(operation, "output", WSDL);

        if (outNl != null && outNl.getLength() > 0)
        {
            Element msg = (Element) outNl.item(0);
            String messageName = getAttribute(msg, "message", WSDL);
            Element messageElem = findImmediateChild(root, 
                                               "message", messageName, WSDL);
            if (messageElem != null)
            {
                output = new Message(definitions, messageElem);
            }
        }
    }

    /**
     * Return the total number of input MIME parts.
     * 
     * @return the part count
     */
    public int getInMimePartCount()
    {
        return inMimeParts.size();
    }

    /**
     * Return the given input MIME part.
     * @param index the part index
     * @return the part or null if not found
     */
    public MimePart getInMimePart(int index)
    {
        // Out of range returns null rather than throwing.
        if (index < 0 || index >= getInMimePartCount()) return null;
        return (MimePart) inMimeParts.get(index);
    }

    /**
     * Return the total number of output MIME parts.
     * 
     * @return the part count
     */
    public int getOutMimePartCount()
    {
        return outMimeParts.size();
    }

    /**
     * Return the given output MIME part.
     * @param index the part index
     * @return the part or null if not found
     */
    public MimePart getOutMimePart(int index)
    {
        if (index < 0 || index >= getOutMimePartCount()) return null;
        return (MimePart) outMimeParts.get(index);
    }
}
