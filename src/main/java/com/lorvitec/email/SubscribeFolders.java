package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

public class SubscribeFolders extends AbstractWebject {
    private static final String RESOURCE = "com.lorvitec.email.EMailResource";

    @Override
    public void run(Store store) throws IEException {
        long startTime = System.currentTimeMillis();

        // get the where string
        String where = getWhere();

        // get the folder unique id
        String[] ufids = getParamsAsArray("OBJECT_REF");

        // get the requested attributes
        String[] attributes = getParamsAsArray("ATTRIBUTE");

        // get the folder name patterns
        String[] names = getParamsAsArray("PATTERN");
        // With no pattern given, "%" is used. In JavaMail this lists only the direct children of
        // each folder.
        if (names.length < 1)
            names = new String[] { "%" };

        try {
            Vector folders = new Vector();

            // check if a where was specified
            if (where.equals("") && ufids.length < 1) {
                // use the default folder
                folders.addElement(store.getDefaultFolder());
            } else {
                UFID[] objs = query(store);

                for (int i = 0; i < objs.length; i++) {
                    Object obj = objs[i].getObject(store);
                    if (obj instanceof Folder) {
                        folders.addElement(obj);
                    } else {
                        // Any matched object that is not a folder aborts the whole run with error
                        // "6". Folders already subscribed by earlier steps stay subscribed.
                        throw new IEException(RESOURCE, "6", new Object[] {objs[i].toString()});
                    }
                }
            }

            // get the sub folders of the specified folders
            Enumeration enumeration = folders.elements();
            while (enumeration.hasMoreElements()) {
                Folder folder = (Folder)enumeration.nextElement();
                for (int idx = 0; idx < names.length; idx++) {
                    // Each pattern is listed separately, so a folder matching two patterns is
                    // subscribed and added to the output twice.
                    Folder[] sub = folder.list(names[idx]);
                    if (sub != null) {
                        for (int i = 0; i < sub.length; i++) {
                            // subscribe to the folder
                            Folder currentFolder = sub[i];
                            currentFolder.setSubscribed(true);
                            // add the folder to the group out object
                            addElement(groupOut, currentFolder, attributes);
                        }
                    }
                }

            }

            // add the group out object to the results
            addGroupOut();

            // Timing is logged only in verbose mode. The start time is taken before parameter
            // parsing.
            if (logWriter.verboseInfo) {
                long endTime = System.currentTimeMillis();
                logWriter.println("info",
                                  "Elapsed time to subscribe folders: " +
                                  (endTime - startTime) + " msec");
            }
        } catch (Exception e) {
            if (e instanceof IEException)
                throw (IEException)e;
            else
                throw new IEException(e);
        }
    }
}
