/*
 * Lets a container tag receive each nested embeddable tag through embed.
 */
package com.lorvitec.jsp.taglibs;

import javax.servlet.jsp.JspException;

public interface AllowsEmbeddedChildren
{ public void embed(IsEmbeddable embeddable)
    throws JspException;
}
