package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.data.Page;
import com.lorvitec.modeler.data.Tag;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
This is the TreeModel interface for a JTree based on a <code>Page</code> model object.
Elements and Attributes are not displayed as Nodes. Only Tags are displayed.
 */

public class PageModel implements TreeModel
{
    /**
     * Listeners are stored but never notified by this model, so callers must refresh the tree
     * themselves after changes.
     */
    Vector listeners;
	private Page p;

	public PageModel( Page p )
	{
      this.p = p;
      listeners = new Vector();
	}

	// This is the root object.
	public Object getRoot()
	{
		return p;
	}

	// Returns the child Tag of parent at index index.
	public Object getChild(Object parent, int index )
	{
		// Only Tag entries count as children; strings and other content are skipped, so index
		// refers to the n-th Tag, not the n-th content item.
		Object ret = null;
		Enumeration e = null;

		if (parent instanceof Tag)
			e = ((Tag) parent).getContents();
		else if (parent instanceof Page)
			e = ((Page) parent).getContents();

		int i = 0;
		while(e != null && e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof Tag)
			{
				if (i == index)
				{
					ret = o;
					break;
				}
				i++;
			}
		}

		// Returns null when the index is past the last Tag or the parent is neither a Tag nor a
		// Page.
		return ret;
	}

	// Returns the number of child Tags of parent.
	public int getChildCount(Object parent)
	{
		int count = 0;

		Enumeration e = null;
		if (parent instanceof Tag)
		{
			e = ((Tag) parent).getContents();
		}
		else if ( parent instanceof Page )
		{
			e = ((Page) parent).getContents();
		}

		while(e != null && e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof Tag)
				count++;
		}

		return count;
	}

	// Returns true if node has no child Tags.
	public boolean isLeaf(Object node)
	{
		// Anything that is not a Tag or Page has a count of 0 and so is a leaf.
		return getChildCount(node) == 0;
	}

	public void valueForPathChanged(TreePath path, Object newValue)
	{
		// Edits made through the tree are only logged; the model is never changed.
		System.out.println("*** valueForPathChanged : " + path + " --> " + newValue);
	}

	// Returns the index of child in parent.
	public int getIndexOfChild(Object parent,Object child)
	{
		int ret = 0;
		boolean found = false;

		if (parent instanceof Tag || parent instanceof Page)
		{
			if (child instanceof Tag)
			{
				Enumeration e = null;
				Tag ch = (Tag) child;
				if (parent instanceof Tag)
					e = ((Tag) parent).getContents();
				else if (parent instanceof Page)
					e = ((Page) parent).getContents();

				// Reached only when the parent is a Tag or Page, so e is not null here.
				while (e.hasMoreElements())
				{
					Object o = e.nextElement();
					if (o instanceof Tag)
					{
						if (o.equals(ch))
						{
							found = true;
							break;
						}
						ret++;
					}
				}
			}
		}
		// Returns -1 when the child is absent, is not a Tag, or the parent is of another type, as
		// TreeModel expects.
		if (!found) ret = -1;

		return ret;
	}

	private Enumeration getContents(Object o)
	{
		Enumeration e = null;
		if (o instanceof Page)
			e = ((Page)o).getContents();
		else if (o instanceof Tag)
			e = ((Tag)o).getContents();
		return e;
	}

	public void addContentAt(Object parent, Object o, int i)
	{
		if (parent instanceof Page)
			((Page) parent).addContentAt(o, i);
		else if (parent instanceof Tag)
			((Tag) parent).addContentAt(o, i);
	}

	/** This method will insert the new child
	  at the given tag index of the parent,
	  adjusting the indentation of a new tag */
	public void insertChildAt(Object parent, Object c, int index)
	{
		// Turns a Tag index into a raw content position: pos ends just after the index-th Tag. For
		// contents [s, T, s, T] and index 1, pos is 2; index 0 gives pos 1.
		if (parent == null || c == null || index < 0) return;

		Enumeration e = getContents(parent);
		int pos = 0;
		int tcount = 0;
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Tag && tcount == index) break;
			if (o instanceof Tag) tcount++;
			pos++;
			if (tcount == index) {
				break;
			}
		}

		if (c instanceof Tag)
		{
			e = getContents(parent);
			Vector v = new Vector();
			while (e.hasMoreElements())
			{
				Object o = e.nextElement();
				v.add(o);
			}

			String s = "";
			// Finds the last Tag before pos, so the new tag can copy the indentation of the
			// whitespace in front of it.
			int sep = -1; // position of the last tag before pos
			for(int i = 0; i < v.size(); i++)
			{
				if (i == pos)
				{
					break;
				}
				else if ( v.elementAt(i) instanceof Tag )
				{
					sep = i;
					continue;
				}
			}

			if (sep == -1)
			{
				// With no earlier Tag, a Page child is indented two spaces and a Tag child gets
				// the parent indent plus one tab.
				s = "  ";
				if (parent instanceof Tag )
				{
					String indent = ((Tag)parent).getIndent();
					if (indent == null) indent = "";
					s = indent + ((Tag)parent).getTab();
					addContentAt(parent, indent, pos);
				}
			}
			else if (sep > 0 && sep < pos)
			{
				// The string before the previous Tag holds that Tag's indentation; the characters
				// after its last newline are copied, keeping tabs as tabs and everything else as
				// spaces.
				Object h = v.elementAt(sep - 1);
				if (h instanceof String)
				{
					String sString = (String) h;
					int stringPos = sString.length() - 1;
					while (stringPos >= 0 && sString.charAt(stringPos) != '\n')
					{
						if (sString.charAt(stringPos) == '\t')
							s = s.concat("\t");
						else
							s = s.concat(" ");
						stringPos--;
					}
					if (parent instanceof Tag)
						s = s.concat(((Tag)parent).getTab());
				}
			}

			((Tag)c).setIndent(s);
			((Tag)c).setParsed(false);

			// Adjust pos in case we insert additional
			// whitespace (see below)
			if (sep > 0 && sep == pos - 1)
			{
				// When the new tag comes directly after a Tag, a line break is inserted first and
				// pos moves past it, so the tag lands on its own line.
				if (parent instanceof Page) s = "\n" + s;
				else s = "\n";
				addContentAt(parent, s, pos++);
			}
		}

		addContentAt(parent, c, pos);
	}

	public void addTreeModelListener(TreeModelListener listener)
	{
		if ( listener != null )
			listeners.add( listener );
	}

	public void removeTreeModelListener(TreeModelListener listener)
	{
		if ( listener != null )
			listeners.remove( listener );
	}

}

// End PageModel.java
