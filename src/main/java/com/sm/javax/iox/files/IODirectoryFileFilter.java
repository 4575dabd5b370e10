/*
 * A UIFileFilter that accepts either only directories or only everything else, depending on a flag
 * fixed at construction, and shows a matching folder or file icon. Two shared instances cover both
 * cases.
 */
package com.sm.javax.iox.files;

import com.sm.javax.swingx.UIFileFilter;
import com.sm.javax.swingx.UIIcons;

import java.io.File;

import javax.swing.Icon;

public class IODirectoryFileFilter extends UIFileFilter {

    public static final Icon directoryIcon = UIIcons.getIcon(IODirectoryFileFilter.class,"folder");
    public static final Icon fileIcon = UIIcons.getIcon(IODirectoryFileFilter.class,"file");
    
    
    private final boolean isDir;
    public IODirectoryFileFilter(boolean isDir) {
        super(null,(isDir? directoryIcon : fileIcon),null);
        this.isDir = isDir;
    }

    @Override
    public boolean accept(File f) {
        // A null file is rejected. Because File.isDirectory() is false for a path that does not
        // exist, the non-directory filter also accepts missing paths.
        return ( f!=null && f.isDirectory()==isDir );
    }

    public static final IODirectoryFileFilter directories = new IODirectoryFileFilter(true);
    public static final IODirectoryFileFilter files       = new IODirectoryFileFilter(false);


}
