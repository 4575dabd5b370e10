/*
 * Builds a jar from chosen files and directories under a task root and fills a PackageDescriptor
 * with the repository types and type ids they use. packageTasks walks from the root toward each
 * chosen directory through process, which installs every .xml task file inside the chosen
 * directory, collects .delegateInfo files along the way, and records each installed task's type id
 * both in the descriptor and in the toQuery map. After jarring, packageTasks sends one
 * Query-TypeNetwork request per repository type in toQuery and adds the returned types to the
 * descriptor. A null repository-type key stands for the default repository's type.
 */
package com.lorvitec.administration.packaging;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.ManagementWebject;
import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.DotDelegateInfo;
import com.lorvitec.administration.delegate.PackageDescriptor;
import com.lorvitec.administration.delegate.Repository;
import com.lorvitec.administration.delegate.RepositoryType;
import com.lorvitec.administration.delegate.Task;
import com.lorvitec.administration.delegate.TypeId;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.JarUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class TaskPackager
{
    private File taskRoot;
    private DelegateDirectory directory;
    private Repository defaultRepository;
    private RepositoryType defaultRepositoryType;
    /**
     * Filled by process and read back by packageTasks within the same call, and cleared at the
     * start of each call, so packageTasks calls on one instance must not overlap.
     */
    private Map toQuery; /*contains sets of TypeId's to query for
                           where the Key is the RepositoryType's
                           name*/


    public TaskPackager(File taskRoot,
                        DelegateDirectory directory,
                        Repository defaultRepository)
        throws FileNotFoundException
    {
        // Only defaultRepository may be null.
        if (taskRoot == null || directory == null)
            throw new NullPointerException();
        if (!taskRoot.exists() || !taskRoot.isDirectory())
            throw new FileNotFoundException(taskRoot.getAbsolutePath());
        this.taskRoot = taskRoot;
        this.directory = directory;
        this.defaultRepository = defaultRepository;
        // With no default repository, defaultRepositoryType stays null, and any task or
        // .delegateInfo without a known repository type is left out of the descriptor.
        if (this.defaultRepository != null)
        {
            defaultRepositoryType =
                this.defaultRepository.getRepositoryTypeEntry();
        }
        toQuery = new HashMap(10);
    }


    /**
        Creates a package (jar) of the specified file, plus all it's
        descendents including all .delegateInfo files.
    */
    public PackageDescriptor packageTasks(File jarName, File[] contents)
        throws IOException
    {
        // Drops type ids queued by an earlier call so each descriptor reflects only this call's
        // contents.
        toQuery.clear();
        PackageDescriptor pkg = new PackageDescriptor();
        Vector files = new Vector(contents.length);
        for (int i = 0; i < contents.length; i++)
        {
            // Missing entries and entries outside taskRoot are skipped, so neither the jar nor the
            // descriptor sees them.
            if (contents[i].exists() &&
                isAncestor(taskRoot, contents[i]))
            {
                if (contents[i].isDirectory())
                    process(contents[i], taskRoot, null, pkg, files);
                // Plain files are added without being processed, so a chosen .xml file is jarred
                // but not installed and adds nothing to the descriptor.
                files.add(contents[i]);
            }
        }
        File[] newContents = new File[files.size()];
        files.copyInto(newContents);
        /*jar requires a "relative" path to the file, last parameter takes
          care of this*/
        new JarUtils().jar(jarName, newContents, taskRoot);

        /*now query for the typeIds and their super types*/
        if (!toQuery.isEmpty())
        {
            // This JVM-wide property is set before the queries and stays set after the method
            // returns.
            System.setProperty("com.lorvitec.taskProcessor.templateRoot",
                taskRoot.getAbsolutePath());
            Set repositories = toQuery.keySet();
            for (Iterator i = repositories.iterator(); i.hasNext();)
            {
                String repName = (String)i.next();
                Set typeIds = (Set)toQuery.get(repName);
                // Exceptions are enabled, so a failing query lands in the catch below; it is
                // logged to standard error and only that repository type is skipped.
                IeService isvc = new IeService();
                isvc.setEnableExceptions(true);
                ManagementWebject qry =
                    new ManagementWebject("Query-TypeNetwork");
                qry.setService(isvc);
                qry.addParam("GROUP_OUT", "network");
                qry.addParam("RESOLVER",
                    "com.lorvitec.schema.type.LDAPTypeHierarchyGraph");
                qry.addParam("SCHEMA_GENERATOR",
                    "com.lorvitec.schema.LDAPGenerator");
                qry.addParam("REPOSITORY_TYPE",
                    repName == null ? defaultRepositoryType.getDisplayName() :
                    repName);
                qry.addParam("DELEGATE_DIRECTORY",
                    directory.getProviderUrl());
                // Each queued type id becomes one repeated CLASS parameter of a single query.
                for (Iterator j = typeIds.iterator(); j.hasNext();)
                    qry.addParam("CLASS", (String)j.next());
                Group g = null;
                try
                {
                    qry.invoke();
                    g = isvc.getGroup("network");
                }
                catch (Throwable t)
                {
                    t.printStackTrace(System.err);
                }
                // A failed query leaves g null.
                if (g == null)
                    continue;
                Enumeration elements = g.getElements();
                if (elements.hasMoreElements())
                {
                    RepositoryType rt = repName == null ?
                        defaultRepositoryType :
                        directory.getRepositoryType(repName);
                    // Results for a repository type the directory no longer knows are dropped.
                    if (rt == null)
                        continue;
                    while (elements.hasMoreElements())
                    {
                        Element e = (Element)elements.nextElement();
                        Att a = e.getAtt("typeName");
                        if (a != null && a.getValue() != null)
                        {
                            // Ids that this repository type cannot resolve are ignored.
                            TypeId typeId =
                                rt.getTypeId((String)a.getRawValue());
                            if (typeId != null)
                                addTypeIdToDescriptor(pkg, repName, typeId);
                        }
                    }
                }
            }
        }
        return pkg;
    }


    /**
     * root is the chosen directory and f the directory being visited; each level passes its
     * DotDelegateInfo as parent, so nested directories chain their info.
     */
    private void process(File root,
                         File f,
                         DotDelegateInfo parent,
                         PackageDescriptor pkg,
                         Vector files)
        throws IOException
    {
        boolean all = false;
        // all is evaluated first, so it is true whenever f equals root or lies inside it, which
        // means .xml files directly inside root are installed.
        if ((all = in(f, root)) ||
            isAncestor(f, root))
        {
            // Directories that are neither inside root nor above it fail the test and are pruned
            // with all their contents.
            DotDelegateInfo current = new DotDelegateInfo(f, parent);
            File[] contents = f.listFiles();
            for (int i = 0; i < contents.length; i++)
            {
                File thisFile = contents[i];
                if (thisFile.isDirectory())
                {
                    process(root, thisFile, current, pkg, files);
                }
                else if (all &&
                    thisFile.getName().toLowerCase().endsWith(".xml"))
                {
                    /*install the task*/
                    Task task = new Task(thisFile, taskRoot, current);
                    // Only tasks whose install returns true are recorded.
                    if (task.install()) //record the info in the descriptor
                    {
                        String task_repType = task.getRepositoryType();
                        RepositoryType rt = null;
                        if (task_repType != null)
                            rt = directory.getRepositoryType(task_repType);
                        // The task's own repository type is used when the directory knows it;
                        // otherwise the default is used.
                        if (rt == null) //use the default
                            rt = defaultRepositoryType;
                        // With no default either, the task stays installed but is not recorded.
                        if (rt == null)
                            continue;
                        /*now we know the task is valid,
                          put a 'place holder' in the descriptor for this
                          repository type*/
                        String name = rt == defaultRepositoryType ?
                            null : rt.getDisplayName();
                        /*put in the repType's description and superType*/
                        String desc = rt.getDescription();
                        if (desc != null)
                            pkg.setRepositoryTypeDescription(name, desc);
                        String superType = rt.getSuperType();
                        if (superType != null)
                            pkg.setRepositoryTypeSuperType(name, superType);
                        /*now put the typeId in if we can*/
                        String typeId = task.getTypeId();
                        if (typeId != null)
                        {
                            /*make sure that this typeId exists.
                              If so add it and it's super types to the
                              descriptor*/
                            TypeId tId = rt.getTypeId(typeId);
                            if (tId != null)
                            {
                                /*we still need to query for the
                                  superType(s) of this typeId.  For
                                  now just add to a Map of of RepType's
                                  and TypeIds (which we will query for
                                  later)*/
                                addToQuery(rt == defaultRepositoryType ?
                                    (String)null : rt.getDisplayName(), typeId);
                                // The same key, null for the default, is used in addToQuery, so
                                // the hierarchy results later land under the entry written here.
                                addTypeIdToDescriptor(pkg, name, tId);
                            }
                        }
                    }
                }
                else if (thisFile.getName().equals(".delegateInfo"))
                {
                    // .delegateInfo is never an .xml name, so this branch runs in every visited
                    // directory, including those above root.
                    files.add(thisFile);
                    //insert typeId and superType into pkg descriptor
                    String id = current.getTypeId();
                    // A directory info without a type id adds only its file to the jar.
                    if (id == null)
                        continue;
                    String type = current.getRepositoryType();
                    RepositoryType rt = type == null ? defaultRepositoryType :
                        directory.getRepositoryType(type);
                    if (rt != null)
                    {
                        TypeId typeId = rt.getTypeId(id);
                        if (typeId != null)
                            addTypeIdToDescriptor(pkg, type, typeId);
                    }
                }
            }
        }
    }


    private void addTypeIdToDescriptor(PackageDescriptor pkg,
                                       String repType,
                                       TypeId typeId)
    {
        // The same type can reach here several times, from a task, a .delegateInfo file and the
        // hierarchy query, so its id is removed before being added.
        pkg.removeTypeId(repType, typeId.getTypeId());
        pkg.addTypeId(repType, typeId.getTypeId());
        String[] superTypes = typeId.getSuperTypeIds();
        // A null super-type array counts as none.
        for (int j = 0; superTypes != null && j < superTypes.length; j++)
            pkg.addTypeIdSuperType(repType,
                typeId.getTypeId(), superTypes[j]);
        String schema = typeId.getSchema();
        // The schema is optional and is set only when present.
        if (schema != null)
            pkg.setTypeIdSchema(repType, typeId.getTypeId(), schema);
    }


    private void addToQuery(String repType, String typeId)
    {
        // A null type id queues nothing.
        if (typeId == null)
            return;
        // A HashMap accepts the null key used for the default repository type.
        Set s = (Set)toQuery.get(repType);
        if (s == null)
        {
            s = new HashSet(5);
            toQuery.put(repType, s);
        }
        // The set keeps one copy of an id however many tasks use it.
        s.add(typeId);
    }


    /**
     * This is a prefix test on whole path components, so "/a/tasks2" does not count as under
     * "/a/tasks", and a file counts as its own ancestor.
     */
    private boolean isAncestor(File parent, File child)
    {
        String parentPath = parent.getAbsolutePath();
        String childPath = child.getAbsolutePath();
        // A root path such as "/" already ends with the separator and is not doubled.
        if (!parentPath.endsWith(File.separator))
            parentPath += File.separator;
        return (childPath + File.separator).startsWith(parentPath);
    }


    /**
     * Same test with arguments reversed, so it reads as "file is in candidateParent".
     */
    private boolean in(File file, File candidateParent)
    {
        return isAncestor(candidateParent, file);
    }
}
