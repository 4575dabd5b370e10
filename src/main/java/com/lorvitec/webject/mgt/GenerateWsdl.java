package com.lorvitec.webject.mgt;

import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.Repository;
import com.lorvitec.administration.delegate.RepositoryType;
import com.lorvitec.au.NamingService;
import com.lorvitec.exception.fatal.IENotFoundException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapEntry;
import com.lorvitec.webject.Webject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import wt.util.WTProperties;

/**
 * Describes the methods of a class as the SOAP router serves them. CLASS is a type id, whose
 * methods are its command delegates in the directory (DELEGATE_DIRECTORY, else the naming
 * service's): below the repository type REPOSITORY_TYPE, or the repository REPOSITORY (else that of
 * the domain the SOAP RPC handler gives the class: CLASS.domain, [vmname].defaultDomain) and then
 * its repository type, each with its super repository types; without such a repository anywhere
 * in the directory. A CLASS the directory does not hold is a folder of tasks below the task root
 * (dots as slashes, "" the root itself), each task a method named as its file.
 * <p>
 * The group GROUP_OUT, of class CLASS, holds an element per method (only METHOD when given), whose
 * metas tell the task ("/a/b/x.xml") and what its comment
 * <code>&lt;!--com.lorvitec.soap.rpc.def comment @param TYPE NAME comment ... @return TYPE ${SUBST} comment --&gt;</code>
 * declares: the method name, the comment, the return type, substitution and comment; an att per
 * parameter holds its type, with its comment as meta. A task without that comment is no SOAP
 * method: its element holds the task alone.
 * <p>
 * In a VM that runs no naming service (an Ant build, a program of its own) the installation's
 * wt.properties starts it, and names the task root, as for the task compiler.
 */
public class GenerateWsdl extends Webject {

    private static final String RESOURCE = "com.lorvitec.util.IEResource";

    private static final String CLASS = "CLASS";
    private static final String METHOD = "METHOD";
    private static final String GROUP_OUT = "GROUP_OUT";
    private static final String REPOSITORY = "REPOSITORY";
    private static final String REPOSITORY_TYPE = "REPOSITORY_TYPE";
    private static final String DELEGATE_DIRECTORY = "DELEGATE_DIRECTORY";

    private static final String TEMPLATE_ROOT = "com.lorvitec.taskProcessor.templateRoot";
    private static final String DEF = "<!--com.lorvitec.soap.rpc.def";
    private static final String WSDL = "com.lorvitec.soap.wsdl.";

    public Task invoke(Task task) throws IEException {
        com.lorvitec.object.factory.Webject webject = task.getWebject();

        String className = webject.paramValue(CLASS, null);
        if (className == null) {
            // CLASS is required; "" is allowed and means the folder at the task root itself.
            throw new IESyntaxException(RESOURCE, "116",
                    new Object[] { "Generate-WSDL", CLASS });
        }
        String method = webject.paramValue(METHOD, null);

        // The group is named wsdl unless GROUP_OUT is given.
        Group groupOut = new Group(webject.paramValue(GROUP_OUT, "wsdl"));
        groupOut.setClassName(className);

        // A directory that can't be reached leaves the task folders; its error is told when
        // there is no folder either.
        IEException directoryError = null;
        try {
            startNamingService();
        } catch (IEException e) {
            directoryError = e;
        }
        // Read only after startNamingService, which may have set it from wt.properties.
        String root = System.getProperty(TEMPLATE_ROOT, "");

        DelegateDirectory directory = null;
        LdapEntry[] delegates = null;
        String delDir = webject.paramValue(DELEGATE_DIRECTORY, null);
        // The empty class skips the directory. An explicit DELEGATE_DIRECTORY is tried even when
        // the naming service could not start.
        if (!className.equals("") && (directoryError == null || delDir != null)) {
            try {
                directory = delDir != null ? new DelegateDirectory(delDir)
                        : DelegateDirectory.defaultDelegateDirectory();
                delegates = findDelegates(directory, className,
                        webject.paramValue(REPOSITORY, null),
                        webject.paramValue(REPOSITORY_TYPE, null));
                // A directory that answered clears the naming service error.
                directoryError = null;
            } catch (IEException e) {
                directoryError = e;
            }
        }

        // Delegates found, even none, make the class the directory's, and the task folder is not
        // looked at.
        if (delegates != null) {
            for (int i = 0; i < delegates.length; i++) {
                String name = delegates[i].getAttributeValue("ptcCommandDelegateName");
                String source = delegates[i].getAttributeValue("ptcCommandSourceCodeURL");
                // Skips the other methods when METHOD is given, and any delegate without a source
                // URL.
                if (method != null && !method.equals(name) || source == null)
                    continue;
                // Task paths always start with a slash and are relative to the task root.
                groupOut.addElement(describe(root,
                        source.startsWith("/") ? source : "/" + source, name));
            }
        } else {
            String folder = className.replace('.', '/');
            File dir = new File(root, folder);
            // Without a folder the first cause found is thrown: the directory error, then the
            // directory's last error, then not found.
            if (!dir.isDirectory()) {
                if (directoryError != null)
                    throw directoryError;
                if (directory != null)
                    directory.propagateLastException();
                throw new IENotFoundException("class not found: " + className);
            }
            String[] files = dir.list();
            // Sorted so the methods come in name order, whatever order the file system lists them
            // in.
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                if (!files[i].endsWith(".xml") || !new File(dir, files[i]).isFile())
                    continue;
                // Drops ".xml": "getPart.xml" is the method getPart.
                String name = files[i].substring(0, files[i].length() - 4);
                if (method != null && !method.equals(name))
                    continue;
                // The root folder's tasks are "/x.xml", the others "/a/b/x.xml".
                groupOut.addElement(describe(root,
                        (folder.equals("") ? "/" : "/" + folder + "/") + files[i], name));
            }
        }

        Task taskOut = new Task();
        taskOut.addVdb(groupOut);
        return taskOut;
    }

    /**
     * The command delegates of the type id: of the first entry of that name that has any, looked
     * for as the class comment tells; null when the directory holds no such type id.
     */
    private LdapEntry[] findDelegates(DelegateDirectory directory, String className,
            String repositoryName, String repositoryTypeName) throws IEException {
        // Values are escaped so that a class name with filter characters matches as written.
        String filter = "(|(ptcWindchillTypeId=" + escape(className)
                + ")(ptcFederatedTypeId=" + escape(className) + "))";
        List<LdapEntry> typeIds = new ArrayList<LdapEntry>();
        RepositoryType repositoryType = null;
        // REPOSITORY_TYPE wins over REPOSITORY. A named repository or type that is missing is an
        // error, while a missing domain repository only widens the search.
        if (repositoryTypeName != null) {
            repositoryType = directory.getRepositoryType(repositoryTypeName);
            if (repositoryType == null)
                throw new IENotFoundException("repositoryType: " + repositoryTypeName);
        } else {
            Repository repository = null;
            if (repositoryName != null) {
                repository = directory.getRepository(repositoryName);
                if (repository == null)
                    throw new IENotFoundException("repository: " + repositoryName);
            } else {
                // the domain the SOAP RPC handler gives the class
                String domain = System.getProperty(className + ".domain",
                        System.getProperty(NamingService.getVMName() + ".defaultDomain"));
                // With no domain, or one the directory does not hold, repository stays null and
                // the whole directory is searched.
                if (domain != null)
                    repository = directory.getRepository(domain);
            }
            if (repository != null) {
                add(typeIds, directory.find(repository.getDn(), "one", filter));
                repositoryType = repository.getRepositoryTypeEntry();
            } else {
                // Without a repository the subtree of the base DN is searched, and no repository
                // types follow.
                add(typeIds, directory.find(directory.getBaseDn(), "sub", filter));
            }
        }
        // Type ids of the repository come first, then those of its type and of each super type,
        // nearest first.
        while (repositoryType != null) {
            add(typeIds, directory.find(repositoryType.getDn(), "one", filter));
            String superType = repositoryType.getSuperType();
            repositoryType = superType != null ? directory.getRepositoryType(superType) : null;
        }

        if (typeIds.isEmpty())
            return null;
        // The first type id, in that order, whose children query gives a non-null result supplies
        // the delegates; the others are not merged.
        for (LdapEntry typeId : typeIds) {
            LdapEntry[] delegates = typeId.getChildren("(objectClass=ptcCommandDelegateDefinition)");
            if (delegates != null)
                return delegates;
        }
        // Type ids but no delegates give an empty array rather than null, so the caller does not
        // fall back to the task folders.
        return new LdapEntry[0];
    }

    private static void add(List<LdapEntry> list, LdapEntry[] entries) {
        if (entries != null)
            list.addAll(Arrays.asList(entries));
    }

    /**
     * Filter escapes of RFC 4515: "a*b(1)" gives "a\2ab\281\29".
     */
    private static String escape(String v) {
        StringBuffer sb = new StringBuffer(v.length());
        for (int i = 0; i < v.length(); i++) {
            char ch = v.charAt(i);
            switch (ch) {
            case '\\': sb.append("\\5c"); break;
            case '*': sb.append("\\2a"); break;
            case '(': sb.append("\\28"); break;
            case ')': sb.append("\\29"); break;
            case '\0': sb.append("\\00"); break;
            default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * The element of one method: the task, and what the task's rpc.def comment declares.
     */
    private Element describe(String root, String taskPath, String methodName) throws IEException {
        Element element = new Element();
        element.addMeta(WSDL + "task", taskPath);

        // root and taskPath are joined directly, because taskPath starts with a slash.
        String def = readDef(new File(root + taskPath));
        // Without an rpc.def comment the element names the task only, with no methodName meta.
        if (def == null)
            return element;

        // The text before the first tag is the method's comment; a tag starts a word.
        List<String> parts = new ArrayList<String>();
        int from = 0;
        for (int i = 0; i < def.length(); i++) {
            // An '@' counts only at the start of a word and only for @param or @return; "a@param"
            // stays in the text.
            if (def.charAt(i) == '@' && (i == 0 || Character.isWhitespace(def.charAt(i - 1)))
                    && (def.startsWith("@param", i) || def.startsWith("@return", i))) {
                parts.add(def.substring(from, i));
                from = i;
            }
        }
        parts.add(def.substring(from));

        element.addMeta(WSDL + "methodName", methodName);
        // Runs of whitespace, newlines included, become single spaces.
        element.addMeta(WSDL + "comment", words(parts.get(0)));
        for (int p = 1; p < parts.size(); p++) {
            StringTokenizer st = new StringTokenizer(parts.get(p));
            String tag = st.nextToken();
            String type = st.hasMoreTokens() ? st.nextToken() : null;
            // A tag without a type is skipped, as is a @param without a name.
            if (type == null)
                continue;
            if (tag.equals("@param")) {
                if (!st.hasMoreTokens())
                    continue;
                Att att = new Att(st.nextToken(), type);
                att.addMeta(WSDL + "comment", rest(st));
                element.addAtt(att);
            } else {
                element.addMeta(WSDL + "returnType", type);
                String comment = rest(st);
                // a substitution ${...} (or $(...)) may follow the type
                if (comment.startsWith("${") || comment.startsWith("$(")) {
                    // The substitution ends at the first space: "${x} the y" gives "${x}" and the
                    // comment "the y".
                    int end = comment.indexOf(' ');
                    String subst = end == -1 ? comment : comment.substring(0, end);
                    comment = end == -1 ? "" : comment.substring(end + 1);
                    // "$(name)" is rewritten to "${name}".
                    if (subst.startsWith("$(") && subst.endsWith(")"))
                        subst = "${" + subst.substring(2, subst.length() - 1) + "}";
                    element.addMeta(WSDL + "returnSubstitution", subst);
                }
                element.addMeta(WSDL + "returnComment", comment);
            }
        }
        return element;
    }

    private static String rest(StringTokenizer st) {
        StringBuffer sb = new StringBuffer();
        while (st.hasMoreTokens())
            sb.append(sb.length() > 0 ? " " : "").append(st.nextToken());
        return sb.toString();
    }

    private static String words(String text) {
        return rest(new StringTokenizer(text));
    }

    /**
     * The text of the task's rpc.def comment, or null for a task without one (or none to read).
     */
    private static String readDef(File file) throws IEException {
        if (!file.isFile())
            return null;
        StringBuffer text = new StringBuffer();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String line;
            int start = -1;
            while ((line = in.readLine()) != null) {
                text.append(line).append('\n');
                // Once found, start stays fixed, and lines are read on until the closing "-->",
                // which may come lines later.
                if (start == -1 && (start = text.indexOf(DEF)) == -1) {
                    // keep only what may begin the comment
                    if (text.length() > DEF.length())
                        text.delete(0, text.length() - DEF.length());
                    continue;
                }
                // The search starts past the marker, so "-->" is the comment's own end; the text
                // between them is returned, newlines included.
                int end = text.indexOf("-->", start + DEF.length());
                if (end != -1)
                    return text.substring(start + DEF.length(), end);
            }
            // A comment that is never closed counts as none.
            return null;
        } catch (IOException e) {
            throw new IEException(e);
        } finally {
            try {
                // A failed close hides neither the result nor the first error.
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Starts the naming service of the installation's wt.properties, as the task compiler does,
     * in a VM that runs none; the task root is then that of wt.properties unless set.
     */
    private static synchronized void startNamingService() throws IEException {
        // Synchronized so that two calls do not both start a naming service.
        if (NamingService.getInstance() != null)
            return;
        try {
            Properties props = WTProperties.getLocalProperties();
            try {
                NamingService.setVMName(props.getProperty("wt.federation.ie.VMName"));
                NamingService.newInstance(props.getProperty("wt.federation.ie.namingService"),
                        props.getProperty("wt.federation.ie.propertyResource"));
            } finally {
                // set once the naming service has set the VM's properties
                String root = props.getProperty("wt.federation.taskRootDirectory");
                // A task root already set is never replaced; being in finally, it is set even when
                // starting fails.
                if (System.getProperty(TEMPLATE_ROOT) == null && root != null)
                    System.setProperty(TEMPLATE_ROOT, root);
            }
        } catch (IEException e) {
            // An IEException passes unchanged; anything else, reading wt.properties included, is
            // wrapped.
            throw e;
        } catch (Exception e) {
            throw new IEException(e);
        }
    }
}
