/*
 * Keeps one process-wide map from (registry table, class, object id) keys to weak references of
 * wrappers, so wrap hands back the existing wrapper while it is still reachable and otherwise
 * creates one through UsInterfaceRegistryTable.wrap and records it. Implementers supply the three
 * ids the key is built from.
 */
package com.lorlevik.granitex;

import com.lorlevik.granitex.io.IBinSerializable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public interface IWrappedObject
{
    static class WrappedObjectsContainer
    {
        private static WrappedObjectsContainer woc = null;
        private HashMap<String, WeakReference<usxobject>> WrappedObjects;

        private WrappedObjectsContainer()
        {
            WrappedObjects = new HashMap<>();
        }

        /**
         * Lazy creation is unguarded; the static AllWrappedObjects field calls this once when the
         * interface is initialised.
         */
        public static WrappedObjectsContainer getWrapperObjectsContainer()
        {
            if(woc == null)
            {
                woc = new WrappedObjectsContainer();
            }

            return woc;
        }

        public synchronized void addWrappedObject(usxobject obj)
        {
            // obj must also implement IWrappedObject or the cast throws ClassCastException; an
            // entry with the same key is replaced.
            String key = buildKey((IWrappedObject)obj);
            WrappedObjects.put(key, new WeakReference<usxobject>(obj));
        }

        public synchronized void deleteWrappedObject(IWrappedObject obj)
        {
            WrappedObjects.remove(buildKey(obj));
        }

        public synchronized usxobject getWrappedObject( RegistryTableId tableId, int clsId, long objId)
        {
            usxobject uobj = null;
            WeakReference<usxobject> obj = WrappedObjects.get(buildKey(tableId, clsId, objId));

            if(obj != null)
            {
                // get returns null once the wrapper has been collected; the map entry itself stays
                // until deleteWrappedObject removes it.
                uobj = obj.get();
            }

            return uobj;
        }

        /**
         * Lookup and insert run under one lock on the container, so two threads cannot register
         * different wrappers for the same key.
         */
        public synchronized IBinSerializable wrap( RegistryTableId regTableId, int classId, long objId )
        {
            usxobject res = null;
            usxobject wrappedObj = getWrappedObject(regTableId, classId, objId);

            if( wrappedObj == null )
            {
                res = UsInterfaceRegistryTable.wrap(regTableId, classId, objId);
                addWrappedObject( res );
            }
            else
            {
                res = wrappedObj;
            }

            return res;
        }
    }
    /*
        Interface methods, static  constants...
     */
    static WrappedObjectsContainer AllWrappedObjects = WrappedObjectsContainer.getWrapperObjectsContainer();

    static String buildKey( RegistryTableId tableId, int clsId, long objId )
    {
        // For class id 7 and object id 255 the key is the table's UUID text followed by
        // "-7-0x00000000000000FF".
        return String.format("%s-%d-0x%016X", tableId, clsId, objId);

    }

    static String buildKey(IWrappedObject obj)
    {
        return buildKey(obj.getRegTableId(), obj.getClassId(), obj.getObjId());
    }

    static void addWrappedObject(usxobject obj)
    {
        AllWrappedObjects.addWrappedObject(obj);
    }

    static void deleteWrappedObject(IWrappedObject obj)
    {
        AllWrappedObjects.deleteWrappedObject(obj);
    }

    static IBinSerializable wrap(RegistryTableId regTableId, int classId, long objId)
    {
        // Object id 0 yields null and is never stored.
        if( objId == 0 )
        {
            return null;
        }

        return AllWrappedObjects.wrap(regTableId, classId, objId);
    }


    /*
        IWrapperObject methods declaration
     */
    public RegistryTableId getRegTableId();
    public int getClassId();
    public long getObjId();
}
