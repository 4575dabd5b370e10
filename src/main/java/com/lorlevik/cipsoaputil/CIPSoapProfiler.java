/*
 * Times how long one object takes to serialize or deserialize through a serializer proxy, driven
 * from the command line. main checks four arguments, runs the class initializers listed in
 * soap.ini, builds the proxy by reflection, then repeats a read or a write the given number of
 * times against either a file or an in-memory buffer. profileRead and profileWrite each time a
 * single proxy call with wall-clock timestamps, and main prints each run and an average.
 */
package com.lorlevik.cipsoaputil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;

public class CIPSoapProfiler {

    ///////////////////////////////////////////////////////
    // Low-level Invocation
    ///////////////////////////////////////////////////////

    /**
     * Reads an object from the given stream and returns the elapsed time
     * in milliseconds. If requested, the read object is written to
     * "dump.xml".
     */
    private static long profileRead ( InputStream aInput,
                                      CIPSoapSerializerProxy aProxy,
                                      boolean dumpIt )
        throws Exception {
        Object proxyObj;
        // Only the proxy call sits between the two timestamps, so the dump below is not counted in
        // the result.
        long stime = new Date().getTime();
        // Deserialize the object
        proxyObj = aProxy.readObject( aInput );
        long etime = new Date().getTime();
        // The dump comes from re-serializing the object just read, so its output can be compared
        // with the input.
        if ( dumpIt ) {
            OutputStream fos = new FileOutputStream( "dump.xml" );
            aProxy.writeObject( fos, proxyObj );
        }
        // Millisecond wall-clock difference, so very fast runs can report 0.
        return (etime - stime);
    }

    private static long profileWrite ( Object proxyObj,
                                       OutputStream aOutput,
                                       CIPSoapSerializerProxy  aProxy )
        throws Exception {
        long stime = new Date().getTime();
        aProxy.writeObject( aOutput, proxyObj );
        long etime = new Date().getTime();
        return (etime - stime);
    }

    ///////////////////////////////////////////////////////
    // Helpers for command-line execution
    ///////////////////////////////////////////////////////

    private static void printUsage() {
        System.err.println(
            "> Usage: java " + CIPSoapProfiler.class.getName() + " <# of times> read|write file|mem <XML file>" );
    }

    /**
     * Calls initialize methods of classes included in a file called "soap.ini".
     * Each line of the file must be the name of a class that provides a static
     * method named "initialize".
     *
     * This method loads the "soap.ini" file, if present, and calls the
     * initialize methods in sequence.
     */
    private static void initialize() throws Exception {
        // A missing soap.ini is not an error; profiling then runs with no extra initialization.
        File soapIni = new File( "soap.ini" );
        if ( !soapIni.exists() )
            return;
        BufferedReader input =
          new BufferedReader( new FileReader( soapIni ) );
        String className = null;
        // Each line is used whole as a fully qualified class name, so blank lines or trailing
        // spaces make Class.forName fail and abort the run through main's catch.
        while ( ( className = input.readLine() ) != null) {
            System.out.println( "*** Calling " + className + ".initialize ()" );
            Method method =
                Class.forName( className ).getMethod( "initialize" );
            // The null receiver means initialize must be static, and getMethod finds it only if it
            // is public and takes no arguments.
            method.invoke( null );
        }
        System.out.println( "*** Done" );
        input.close();
    }

    ///////////////////////////////////////////////////////
    // Proxy creation
    ///////////////////////////////////////////////////////

    public static CIPSoapSerializerProxy getProxy ()
        throws Exception {
        // Get constructor and return proxy
        String proxyFactoryClassName = "com.lorlevik.cipsoaputil.CIPSoapSerializerProxyImpl";
        // Looks up the public no-argument constructor of the named class and casts the new
        // instance to the interface.
        Constructor constructor = Class.forName( proxyFactoryClassName ).getConstructor( new Class[0] );
        Object[] args = { };
        return (CIPSoapSerializerProxy) constructor.newInstance( args );
    }

    public static void main ( String args[] ) {

        try {
            // Exits before parsing so that a short argument list never indexes past the array.
            if ( ( args.length < 4 ) ) {
                printUsage();
                System.exit( 1 );
            }
            int numProfiles = Integer.parseInt( args[0] );
            String readOrWrite = args[1];
            String fileOrMem = args[2];
            String filePath = args[3];

            if ( !readOrWrite.equalsIgnoreCase( "write" ) && !readOrWrite.equalsIgnoreCase( "read" ) ) {
                printUsage();
                System.exit( 1 );
            }
            if ( !fileOrMem.equalsIgnoreCase( "file" ) && !fileOrMem.equalsIgnoreCase( "mem" ) ) {
                printUsage();
                System.exit( 1 );
            }

            // Initialize the necessary modules (so that the profiling is accurate).
            initialize();

            CIPSoapSerializerProxy proxy = getProxy();

            if ( readOrWrite.equalsIgnoreCase( "write" ) ) {
                // In write mode the input file is deserialized once, and that single object is
                // written out on every run.
                long fileLength = new File( filePath ).length();
                FileInputStream fis = new FileInputStream( filePath );
                Object obj = proxy.readObject( fis );
                fis.close();
                int time = 0;
                for ( int x = 0; x < numProfiles; x++ ) {
                    OutputStream os = null;
                    if ( fileOrMem.equalsIgnoreCase( "mem" ) ) {
                        // Twice the file length is only the starting capacity;
                        // ByteArrayOutputStream grows as needed.
                        os = new ByteArrayOutputStream( (int)fileLength*2 );
                    }
                    else {
                        // Each file run creates out.xml again, replacing the previous run's
                        // output.
                        os = new FileOutputStream( "out.xml" );
                    }
                    System.out.print( "*** Writing to " + fileOrMem + ": " );
                    long iTime = 0;
                    iTime = profileWrite( obj, os, proxy );
                    System.out.println( iTime + " msec" );
                    os.close();
                    // Do not count first two writes
                    if (x > 1)
                        time += iTime;
                }
                // The first two runs are treated as warm-up, so the average needs at least three.
                // For example, with 10 runs, runs 0 and 1 are dropped and the sum of the other 8
                // is divided by 8. Integer division truncates the average.
                if ( numProfiles > 2 )
                    System.out.println( "Average time: " + time/(numProfiles - 2) + " msec" );
            }
            else
            if ( readOrWrite.equalsIgnoreCase( "read" ) ) {
                long fileLength = new File( filePath ).length();
                byte byteBuffer[] = null;
                boolean isMem = fileOrMem.equalsIgnoreCase( "mem" );
                // Mem mode loads the whole file into a byte array once, so the timed reads exclude
                // disk access.
                if ( isMem ) {
                    FileInputStream fis = new FileInputStream( filePath );
                    ByteArrayOutputStream bos = new ByteArrayOutputStream( (int)fileLength );
                    byte buffer[] = new byte[1024];
                    int count = 0;
                    // read returns -1 at end of stream; a count of 0 just writes nothing and the
                    // loop continues.
                    while ( (count = fis.read( buffer )) >= 0 ) {
                        bos.write( buffer, 0, count );
                    }
                    bos.close();
                    fis.close();
                    byteBuffer = bos.toByteArray();
                }

                int time = 0;
                for ( int x = 0; x < numProfiles; x++ ) {
                    InputStream is = null;
                    // Each run needs a fresh stream positioned at the start, because the previous
                    // read consumed it.
                    if ( isMem ) {
                        is = new ByteArrayInputStream( byteBuffer );
                    }
                    else {
                        is = new FileInputStream( filePath );
                    }
                    System.out.print( "*** Reading from " + fileOrMem + ": " );
                    long iTime = 0;
                    // Passing true only when x is 0 writes dump.xml on the first run alone.
                    iTime = profileRead( is, proxy, (x == 0) );
                    System.out.println( iTime + " msec" );
                    is.close();
                    // Do not count first two reads
                    if (x > 1)
                        time += iTime;
                }
                if ( numProfiles > 2 )
                    System.out.println( "Average time: " + time/(numProfiles - 2) + " msec" );
            }
        }
        catch ( Throwable ex ) {
            // Any failure, including a bad number in the first argument, prints a stack trace and
            // exits with status 1, the same status as a usage error.
            ex.printStackTrace();
            System.exit( 1 );
        }

    }

}
