/*
 * Wraps a UUID identifying a registry table, made random, from two halves or from an existing
 * UUID, with a shared UnknownId sentinel for the absent case.
 */
package com.lorlevik.granitex;

import java.nio.ByteBuffer;
import java.util.UUID;

public class RegistryTableId
{
    /**
     * Returned by create for a null UUID.
     */
    public static RegistryTableId UnknownId = new RegistryTableId(0, -1);

    private UUID mId;

    protected RegistryTableId(long mostSigBits, long leastSigBits)
    {
        mId = new UUID(mostSigBits, leastSigBits);
    }

    protected RegistryTableId()
    {
        mId = UUID.randomUUID();
    }

    protected RegistryTableId( UUID id )
    {
        mId = id;
    }

    public static RegistryTableId create(UUID id)
    {
        if(id == null)
            return UnknownId;
        return new RegistryTableId(id);
    }

    public static RegistryTableId create(long mostSigBits, long leastSigBits)
    {
        return new RegistryTableId(mostSigBits, leastSigBits);
    }

    @Override
    public boolean equals( Object obj )
    {
        // Any comparison involving the UnknownId instance, checked by reference, is false, itself
        // included, so an unknown table never matches.
        if((obj == null) || (this == UnknownId) || (obj == UnknownId))
            return false;

        if(obj instanceof RegistryTableId)
        {
            return mId.equals( ((RegistryTableId)obj).getUUID() );
        }

        return false;
    }

    private int mHashCode = 0;

    @Override
    public int hashCode()
    {
        // The hash is computed on first use and cached; a sum that comes out 0 is recomputed on
        // each call.
        if(mHashCode == 0)
        {
            mHashCode = Long.hashCode(getLeastSignificantBits()) + Long.hashCode(getMostSignificantBits());
        }
        return mHashCode;
    }

    @Override
    public String toString()
    {
        return mId.toString();
    }

    public String getBytesString()
    {
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);

        bb.putLong(mId.getMostSignificantBits());
        bb.putLong(mId.getLeastSignificantBits());

        byte bytes[] = bb.array();
        String res = "";
        // Prints the 16 bytes most significant first, each as two lowercase hex digits and a
        // space, giving 48 characters with a trailing space.
        for( int i=0; i<bytes.length; ++i )
        {
            res += String.format( "%02x ", bytes[i] );
        }

        return res;
    }

    public UUID getUUID()
    {
        return mId;
    }

    public long getLeastSignificantBits()
    {
        return mId.getLeastSignificantBits();
    }

    public long getMostSignificantBits()
    {
        return mId.getMostSignificantBits();
    }
}
