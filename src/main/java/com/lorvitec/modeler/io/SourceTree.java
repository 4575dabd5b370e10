/*
 * Builds an in-memory tree of repository folders and sources from a result Group, whose first
 * element is the root and whose "sub" values become children. Each child is linked back to its
 * parent, and each node's children are kept sorted folders-first, then by relative name ignoring
 * case, using the node itself as the Comparator.
 */
package com.lorvitec.modeler.io;

import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * This is the tree structure that represents the file system for the i/o repositories.  It represents folder
 * and source nodes.
 */
public class SourceTree implements Comparator {
  private String absolute = null;
  private String relative = null;
  private String executionReference = null;
  private boolean folder = false;

  private SourceTree parent = null;
  private Vector sub = null;

  /**
   * Reads the names and folder flag from the element, then recurses into each "sub" element, so
   * the whole subtree is built before this node sorts its children.
   */
  private SourceTree(Element el) {
    relative = (String)el.getValue("relative");
    absolute = (String)el.getValue("absolute");   
    executionReference = (String)el.getValue("executionReference");
    String folderInput = (String)el.getValue("isFolder");
    // A missing or empty isFolder value, as ModelerUtil.isEmpty judges it, makes the node a
    // folder; any value other than "true", ignoring case, makes it a source.
    folder = ModelerUtil.isEmpty(folderInput) || folderInput.equalsIgnoreCase("true");
    sub = new Vector();

    Vector list = el.getValues("sub");
    SourceTree current = null;
    for (int i = 0; list != null && i < list.size(); i++) {
      current = new SourceTree((Element)list.elementAt(i));
      current.setParent(this);
      sub.add(current);
    }

    sort();
  }

  public SourceTree(String abs, String rel, String execId, boolean isFolder) {
    absolute = abs;
    relative = rel;
    executionReference = execId;
    folder = isFolder;
  }

  /**
   * With children file "a.txt", folder "Zeta" and folder "beta", the order becomes beta, Zeta,
   * a.txt.
   */
  private void sort() {
    if (sub.size() > 0) {
      SourceTree[] list = new SourceTree[sub.size()];
      sub.copyInto(list);
      sub.clear();
      Arrays.sort(list, this);
      for (int i = 0; i < list.length; i++) {
        sub.add(list[i]);
      }
    }
  }

  /**
   * Only the group's first element becomes the root; a null or empty group yields null.
   */
  public static SourceTree getSourceTree(Group input) {
    return (input != null && input.getElementCount() > 0) ? new SourceTree(input.getElementAt(0)) : null;
  }

  public boolean isFolder() {
    return folder;
  }

  public String getAbsoluteName() {
    return absolute;
  }

  public String getRelativeName() {
    return relative;
  }
 
  public String getExecutionReference() {
    return executionReference;
  }
  
  public int getChildCount() {
    return sub.size();
  }

  /**
   * Indices at or past the end give null rather than an exception.
   */
  public SourceTree getChildAt(int index) {
    return index < sub.size() ? (SourceTree)sub.elementAt(index) : null;
  }

  public String toString() {
    return getRelativeName();
  }

  private void setParent(SourceTree parent) {
    this.parent = parent;
  }

  public SourceTree getParent() {
    return parent;
  }

  /**
   * Arguments that are not SourceTree nodes, or that have null relative names, raise
   * IllegalArgumentException.
   */
  public int compare(Object o1, Object o2) {
    if(o1 == null || !(o1 instanceof SourceTree) ||
       o2 == null || !(o2 instanceof SourceTree)) {
      throw new IllegalArgumentException();
    }

    SourceTree a = (SourceTree)o1;
    SourceTree b = (SourceTree)o2;

    if(a.isFolder() && !b.isFolder()) {
      return -1;
    }
    else if(!a.isFolder() && b.isFolder()) {
      return 1;
    }

    String a1 = a.getRelativeName();
    String a2 = b.getRelativeName();
    if(a1 == null || a2 == null) {
      throw new IllegalArgumentException();
    }

    return a1.compareToIgnoreCase(a2);
  }

  /**
   * Equality ignores absolute names, so a source "Main.x" equals a source "main.x", but never a
   * folder of that name.
   */
  public boolean equals(Object obj) {
    return obj == null ? false : compare(this, obj) == 0;
  }
}
