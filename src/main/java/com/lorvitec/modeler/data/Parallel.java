package com.lorvitec.modeler.data;

import java.util.Enumeration;

/**
    Parallel class. Wrapper around an ie:parallel Tag.
 */
public class Parallel extends Tag {

  /**
      Prepared parallel constructor.
   */
  public Parallel() {
    super("parallel", "ie");
  }

  /**
      Parallel constructor taking a Tag object to wrap.

      @param tag tag to wrap
   */
  public Parallel(Tag tag) {
    // The copy keeps the namespace prefix of the wrapped tag instead of the default "ie".
    super("parallel", tag.getNameSpaceIdentifier());
    Enumeration atts = tag.getAttributes();
    while (atts.hasMoreElements())
      this.addAttribute((Attribute)atts.nextElement());

    Enumeration contents = tag.getContents();
    while (contents.hasMoreElements()) {
      Object content = contents.nextElement();
      // Child tags are narrowed, so nested ones come back as their more specific wrapper types.
      if (content instanceof Tag)
        this.addContent(Tag.narrowTag((Tag)content));
      else
        this.addContent(content);
    }
  }
}
