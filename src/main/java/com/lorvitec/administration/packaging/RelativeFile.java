package com.lorvitec.administration.packaging;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * a file that also carries its path relative to a root directory
 * sorted lexically by relative file name, this list of relative file names
 * acts as an indentation guide when displayed in a tree
 * note that files are shown relative to a root directory
 */
public class RelativeFile extends File {
    
    /**
     * the relative path to this file
     */
    private String path;
    
    /**
     * build the file from the root directory and the relative path
     */
    public RelativeFile(File parent, String child) {
        
        // The child may start with a separator. The constructor strips it from the stored path.
        super(parent, child);
        
        /*
         * JDK uses \ as path separator on windows, we use the portable /
         * convention instead
         */
        path = child.replace('\\', '/');

        /*
         * any path to a directory always ends in a /
         */
        if (isDirectory()) {
            // isDirectory is checked against the real file system, so the trailing / only appears
            // for a directory that exists.
            path = path.concat("/");
        }
        
        // For the root itself the relative path is empty before the trailing / is added. Without
        // the slash, charAt(0) would throw.
        if (path.charAt(0) == '/') {
            path = path.substring(1);
        }
        
    }
    
    /**
     * @inheritDoc
     */
    public String toString() {
        // Returns the relative, /-separated path. The TreeMap in map() orders its keys by the
        // compareTo inherited from File, not by this string.
        return path;
    }
    
    /**
     * provide a list of all sub-directories relative to a root directory
     */
    public static RelativeFile[] subdirs(File root) {
        
        if (root == null || !root.isDirectory()) {
            throw new IllegalArgumentException();
        }
        
        // The list is in depth-first order, with each directory followed by its own
        // subdirectories. The root itself is not included.
        List dirs = _subdirs(root, root);

        RelativeFile[] a = new RelativeFile[dirs.size()];
        dirs.toArray(a);

        return a;
        
    }
    
    /**
     * recursive subdir search
     */
    private static List _subdirs(File root, File dir) {
        
        File[] fsList = dir.listFiles();
        List relative = new ArrayList(fsList != null ? fsList.length : 0);

        for (int i = 0; fsList != null && i < fsList.length; ++i) {
            if (fsList[i].isDirectory()) {

                /*
                 * only add directories
                 */
                relative.add(new RelativeFile(root, relativePath(root, fsList[i])));

                /*
                 * recurse
                 */
                List l = _subdirs(root, fsList[i]);
                for (int j = 0; j < l.size(); ++j) {
                    relative.add(l.get(j));
                }

            }            
        }
        
        return relative;
        
    }
    
    /**
     * pass in two absolute files and return a relative file given that one
     * is below the other in the file system
     */
    private static String relativePath(File root, File child) {
        
        /*
         * easy route - use native file system relative stuff
         */
        String ancestorPath = root.getAbsolutePath();
        String childPath = child.getAbsolutePath();
        
        if (childPath.startsWith(ancestorPath)) {
            // A plain prefix test, so the result keeps a leading separator. For example, /a and
            // /a/b give "/b".
            return childPath.substring(ancestorPath.length());
        }
        else {
            return childPath;
        }
        
    }
    
    /**
     * collect all directories and files relative to a root directory
     * and put them in a map of directories to lists of files
     */
    public static Map map(File root) {
           
        Map dirMap = new HashMap();
        _map(root, root, dirMap);
        
        /*
         * put map into a treemap which keeps keys sorted
         */
        return new TreeMap(dirMap);
        
    }
    
    /**
     * recursive directory walk
     */
    private static void _map(File root, File target, Map dirMap) {
        
        File[] fsList = target.listFiles();
        List children = new ArrayList(fsList != null ? fsList.length : 0);

        /*
         * always add the directory, it may be empty
         */
        dirMap.put(new RelativeFile(root, relativePath(root, target)), children);

        /*
         * walk the children recursively
         */
        for (int i = 0; fsList != null && i < fsList.length; ++i) {
            if (fsList[i].isDirectory()) {
                _map(root, fsList[i], dirMap);
            }
            else {
                children.add(new RelativeFile(root, relativePath(root, fsList[i])));
            }
        }
        
    }

}
