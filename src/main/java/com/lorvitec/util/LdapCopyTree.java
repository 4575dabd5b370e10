package com.lorvitec.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Copies the subtree of a directory below one DN to below another: each entry, parents before
 * children, is written under the target DN with the same attributes, created when absent and
 * updated when present. A listener may change each copy before it is written, or skip it.
 */
public class LdapCopyTree
{
    /**
     * Told of each entry copied.
     */
    public interface CopyListener
    {
        /**
         * Called before the copy (sink) of source is written; false skips it.
         */
        public boolean preCreate(LdapEntry source, LdapEntry sink) throws IEException;

        public void postCreate(LdapEntry newNode);
    }

    private final Url source;
    private final Url target;
    private CopyListener listener = null;

    public LdapCopyTree(Url source, Url target)
    {
        this.source = source;
        this.target = target;
    }

    public void setListener(CopyListener listener)
    {
        this.listener = listener;
    }

    public void copy() throws IEException
    {
        LdapDirectory from = new LdapDirectory(source);
        LdapDirectory to = new LdapDirectory(target);
        // Subtree scope includes the entry at the source DN itself, which becomes the entry at the
        // target DN.
        LdapEntry[] entries = from.find(source.getDn(), "sub", "(objectclass=*)");
        from.propagateLastException();
        if (entries == null)
            return;
        final int sourceDepth = new LdapDn(source.getDn()).size();
        // Sorting by depth puts each parent before its children, so a parent exists in the target
        // before a child is written below it. An entry whose DN cannot be parsed counts as depth
        // 0.
        Arrays.sort(entries, new Comparator<LdapEntry>()
        {
            public int compare(LdapEntry a, LdapEntry b)
            {
                return depth(a) - depth(b);
            }
        });
        LdapDn targetDn = new LdapDn(target.getDn());
        for (int i = 0; i < entries.length; i++)
        {
            LdapEntry src = entries[i];
            LdapDn dn = new LdapDn(src.getDn());
            LdapDn newDn = new LdapDn(targetDn.toString());
            // The names below the source DN go below the target DN: copying cn=b,cn=a,dc=x from
            // cn=a,dc=x to ou=t gives cn=b,ou=t.
            for (int k = sourceDepth; k < dn.size(); k++)
                newDn.appendNameComponent(dn.getNameComponentAt(k));
            LdapEntry sink = to.newEntry();
            sink.setDn(newDn.toString());
            // Every attribute is copied except one named object, in any case.
            String[] names = src.getAttributeNames();
            for (int n = 0; n < names.length; n++)
                if (!"object".equalsIgnoreCase(names[n]))
                    sink.setAttributeValues(names[n], src.getAttributeValues(names[n]));
            // The listener sees the full copy and may change it; false skips this entry only, not
            // the entries below it.
            if (listener != null && !listener.preCreate(src, sink))
                continue;
            if (sink.exists())
                sink.update();
            else
                sink.create();
            if (listener != null)
                listener.postCreate(sink);
        }
    }

    private static int depth(LdapEntry e)
    {
        try
        {
            return new LdapDn(e.getDn()).size();
        }
        catch (IEException x)
        {
            return 0;
        }
    }
}
