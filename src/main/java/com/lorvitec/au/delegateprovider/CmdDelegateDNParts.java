package com.lorvitec.au.delegateprovider;

import com.lorvitec.util.LdapDnNameComponent;

import java.util.StringTokenizer;

/**
 * The parts of the DN of a command delegate entry, from the leaf up: the command name, the
 * type id, the repository (or repository type) and the base of the directory. The
 * setters take the plain names and keep the relative DNs built from them, in the layout the
 * delegate administration writes (repositories and repository types as dc components of their
 * dotted names).
 */
class CmdDelegateDNParts
{
    private String commandNameDNPart = null;
    private String windchillTypeIdDNPart = null;
    private String repositoryInformationDNPart = null;
    private String windchillBaseDNPart = null;

    void setCommandNameDNPart(String commandName)
    {
        // Null clears the part. The value is escaped so that "a,b" is kept as "a\,b" and stays one
        // RDN.
        commandNameDNPart = (commandName == null) ? null
            : CmdDelegateProviderConst.ATTR_COMMAND_NAME + "=" + escape(commandName);
    }

    String getCommandNameDNPart()
    {
        return commandNameDNPart;
    }

    void setWindchillTypeIdDNPart(String typeId)
    {
        windchillTypeIdDNPart = (typeId == null) ? null
            : CmdDelegateProviderConst.ATTR_WINDCHILL_TYPEID + "=" + escape(typeId);
    }

    String getWindchillTypeIdDNPart()
    {
        return windchillTypeIdDNPart;
    }

    /**
     * A repository "a.b.c" lies at dc=a,dc=b,dc=c.
     */
    void setRepositoryInformationDNPart(String repository)
    {
        if (repository == null)
        {
            repositoryInformationDNPart = null;
            return;
        }
        StringBuffer b = new StringBuffer();
        // Labels keep their order left to right. StringTokenizer drops empty labels, so "a..b"
        // gives dc=a,dc=b.
        for (StringTokenizer st = new StringTokenizer(repository, "."); st.hasMoreTokens();)
        {
            if (b.length() > 0)
                b.append(',');
            b.append(CmdDelegateProviderConst.ATTR_DOMAIN).append('=').append(escape(st.nextToken()));
        }
        repositoryInformationDNPart = b.toString();
    }

    /**
     * A repository type "x.y.t" lies at ptcRepositoryType=t,dc=y,dc=x; it takes the place of the
     * repository part.
     */
    void setRepositoryTypeInformationDNPart(String repositoryType)
    {
        if (repositoryType == null)
        {
            repositoryInformationDNPart = null;
            return;
        }
        // Unlike the repository part, the dc labels here run right to left after the type label. A
        // name without dots gives the type RDN alone.
        String[] labels = repositoryType.split("\\.");
        StringBuffer b = new StringBuffer(CmdDelegateProviderConst.ATTR_REPOSITORY_TYPE + "=" + escape(labels[labels.length - 1]));
        for (int i = labels.length - 2; i >= 0; i--)
            b.append(',').append(CmdDelegateProviderConst.ATTR_DOMAIN).append('=').append(escape(labels[i]));
        repositoryInformationDNPart = b.toString();
    }

    String getRepositoryInformationDNPart()
    {
        return repositoryInformationDNPart;
    }

    void setWindchillBaseDNPart(String base)
    {
        // Stored as given, unescaped, since it is already a DN.
        windchillBaseDNPart = base;
    }

    String getWindchillBaseDNPart()
    {
        return windchillBaseDNPart;
    }

    /**
     * Puts a backslash before every character LdapDnNameComponent.isSpecial reports and before
     * '"'. The value must not be null; setters check null first.
     */
    private static String escape(String value)
    {
        StringBuffer b = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (LdapDnNameComponent.isSpecial(c) || c == '"')
                b.append('\\');
            b.append(c);
        }
        return b.toString();
    }
}
