package com.lorlevik.windchill.instassm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  <BR><BR>The old "version" XML structure/format:
 *  <PRE>
 *  &lt;version major="#" minor="#" micro"#" build="#"/&gt;
 *  </PRE>
 *  is still read when no "number" attribute is present.
 *
 *  <BR><BR>There are five version number parts:
 *
 *  <UL>
 *    <LI>major
 *    <LI>minor
 *    <LI>servicePack
 *    <LI>cps
 *    <LI>build
 *  </UL>
 *
 *  The servicePack variable holds the number of the Minor Service Pack (MSP).
 *  The cps variable holds the number of the Critical Patch Set (CPS).
 *
 *  <BR><BR>The XML structure/format looks like this:
 *  <PRE>
 *  &lt;assembly&gt;
 *    &lt;ReleaseId number="wnc.10.2.0.01.00"/&gt;
 *  &lt;/assembly&gt;
 *  </PRE>
 *
 */
public class ReleaseId
    implements Comparable
{
    // -------------------------------------------------------------------------
    // static fields
    //
    static final String VERSION_SEPARATOR = ".";
    
    public static final String VERSION_TAG = "ReleaseId";
    public static final String NUMBER_ATTR = "number";

    private static final String OLD_MAJOR_ATTR = "major";
    private static final String OLD_MINOR_ATTR = "minor";
    private static final String OLD_MICRO_ATTR = "micro";
    private static final String OLD_BUILD_ATTR = "build";
    
    private static final String RESOURCE = "com.lorlevik.windchill.install.iareg.iaregResource";

    private static final String CLASSNAME = ReleaseId.class.getName();
    
    /**
     * Returns the string that separates a version from its assembly id, and
     * its major, minor, patch, and build numbers.
     */
    public static final String getVersionSeparator()
    {
        return VERSION_SEPARATOR;
    }


    // -------------------------------------------------------------------------
    // inner classes
    //
    public static interface AssemblyIdResolver
    {
        public String resolveAssemblyIdFor( int major, int minor, int servicePack, int cps, int build ) throws ReleaseIdException;
    }
    private static final AssemblyIdResolver WNC_ASSEMBLY_ID_RESOLVER = new AssemblyIdResolver()
    {
        @Override
        public String resolveAssemblyIdFor(int major, int minor, int servicePack, int cps, int build)
        {
            return "wnc";
        }
    };
    
    /**
     * Sorts after every other id: compareTo always returns 1, and equals is always false, even
     * against itself.
     */
    public static final ReleaseId POSITIVE_INFINITY = new ReleaseId()
    {
        @Override
        public int compareTo(final Object other)
        {
            return 1;
        }

        @Override
        public boolean equals(final Object other)
        {
            return false;
        }

        @Override
        public String toString()
        {
            return "+inf";
        }
    };

    /**
     * negative infinity is listed before all other assembly ids
     */
    public static final ReleaseId NEGATIVE_INFINITY = new ReleaseId()
    {
        @Override
        public int compareTo(final Object other)
        {
            return -1;
        }


        @Override
        public boolean equals(final Object other)
        {
            return false;
        }
        
        @Override
        public String toString()
        {
            return "-inf";
        }
    };


    // -------------------------------------------------------------------------
    // private static fields
    //
    private static final DecimalFormat twoPadFormat__ = new DecimalFormat( "00" );
    /**
     * This field is never read in this class.
     */
    private static final Integer ZERO = Integer.valueOf(0);
    

    // -------------------------------------------------------------------------
    // private static methods
    //
    private static final int asIntZeroIfNull( final Integer val )
    {
        if ( val == null )
        {
            return 0;
        }
        return val.intValue();
    }
    
    // -------------------------------------------------------------------------
    // constructors
    //
    
    private ReleaseId()
    {
        // do nothing.
    }
    
    /**
     * Null numbers are treated as 0.
     */
    public ReleaseId( final String assemblyId,
                      final Integer major, 
                      final Integer minor, 
                      final Integer servicePack,
                      final Integer cps,
                      final Integer build ) throws ReleaseIdException
    {
        // Each null part becomes 0 before the int constructor checks the values and the assembly
        // id.
        this( assemblyId,
              asIntZeroIfNull( major ),
              asIntZeroIfNull( minor ),
              asIntZeroIfNull( servicePack ),
              asIntZeroIfNull( cps ),
              asIntZeroIfNull( build ) );
    }

    /** Throws a ReleaseIdException if any of the numbers is negative or the assembly id is not valid.
     */
    public ReleaseId( final String assemblyId,
                      final int major, final int minor, 
                      final int servicePack, final int cps, final int build ) throws ReleaseIdException
    {
        // Negative parts are rejected first, so the formatting code never has to handle a minus
        // sign.
        final int vals[] = { major, minor, servicePack, cps, build };

        // verify that the values being passed in are legal values.
        //
        for( int i = 0; i < vals.length; i++ )
        {
            if ( vals[ i ] < 0 )
            {
                throw new ReleaseIdException(RESOURCE, "4", new Integer[]{vals[i]});
            }
        }
        validateAssemblyId( assemblyId );
        // The id is stored in lower case, so the identifier, hashCode and equality do not depend
        // on input case.
        assemblyId_ = assemblyId.toLowerCase();
        major_ = major;
        minor_ = minor;
        servicePack_ = servicePack;
        cps_ = cps;
        build_ = build;
        // The full identifier is built once here, e.g. "wnc.10.2.0.01.00", and toString returns it
        // unchanged.
        releaseIdentifier_ = new StringBuffer( assemblyId_
                                             ). append( VERSION_SEPARATOR ). append( getReleaseIdComponent() ). toString();
    }
    // the fields...
    //
    private String assemblyId_ = "";

    private int major_ = 0;
    private int minor_ = 0;
    private int servicePack_ = 0;
    private int cps_ = 0;
    private int build_ = 0;
    
    private String releaseIdentifier_ = null;
    private Integer cachedHashCode_ = null;
    private String versionComponent_ = null;
    private String shortenedReleaseIdComponent_ = null;


    // -------------------------------------------------------------------------
    // public instance methods
    //
    
    /**
     * Returns the assembly id, in lower case.
     */
    public final String getAssemblyId()
    {
        return assemblyId_;
    }
    
    public final boolean hasAssemblyId( final String assemblyId )
    {
        return assemblyId_.equalsIgnoreCase( assemblyId );
    }
    
    public final boolean hasSameAssemblyIdAs( final ReleaseId otherProdId )
    {
        return hasAssemblyId( otherProdId.assemblyId_ );
    }
    
    
    /**
     * Returns the version part of this release id.
     * For wc 6.2 and wc 10.2 and later, values:<code>
     * 10.2.0.1.0
     * </code> give <code>
     * 10.2.0.01.00
     * </code>
     * for other releases the service pack and CPS are combined, so values:<code>
     * 10.0.0.1.2
     * </code> give <code>
     * 10.0.01.02
     * </code>
     */
    public final String getReleaseIdComponent()
    {
        // Built lazily and cached; this is safe because every field it reads is set only in the
        // constructor.
        if ( versionComponent_ == null )
        {
            final StringBuffer buffer = new StringBuffer();
            buffer.append(major_).append( VERSION_SEPARATOR ).append(minor_).append( VERSION_SEPARATOR );
            // Releases 6.2, 10.2 and later keep the service pack and CPS as separate parts. Other
            // releases print them as one combined two-pad number.
            if (( ( major_ == 6 ) && ( minor_ == 2 ) )
                    || (major_ > 10)
                    || ( ( (major_ == 10) && (minor_ >= 2) ))
                )
            {
                buffer.append(servicePack_).append( VERSION_SEPARATOR ).append( twoPad( cps_ ) );
            }
            else
            {
                // Combined form, e.g. sp 1 and cps 2 gives 1002, so 10.0.0.1.2 becomes
                // "10.0.1002.00". The two-pad format only sets a minimum width.
                buffer.append( twoPad( getCombinedSpAndDsu() ) );
            }
            buffer.append( VERSION_SEPARATOR ).append( twoPad( build_ ) );
            
            versionComponent_ = buffer.toString();
        }
        return versionComponent_;
    }
    
    
    /**
     *  Combines the service pack and CPS numbers into one number (servicePack * 1000 + cps).
     */
    private final int getCombinedSpAndDsu()
    {
        return ( servicePack_ * 1000 ) + cps_;
    }
    
    
    /**
     *  major.minor.servicePack.cps without the build number, with trailing zero parts left out.
     */
    public final String getShortenedReleaseIdComponent()
    {
        if (shortenedReleaseIdComponent_ == null)
        {
            final StringBuffer buffer = new StringBuffer();
            
            if (( ( major_ == 6 ) && ( minor_ == 2 ) )  // if wc 6.2 or wc 10.2 and later
                    || (major_ > 10)
                    || ( ( (major_==10) && (minor_>=2) ))
                )
            {
                if (cps_ != 0)
                {
                    buffer.append( "." ).append( cps_ );
                }
                if (servicePack_ != 0 || buffer.length()>0)
                {
                    buffer.insert( 0, servicePack_ ).insert( 0, "." );
                }
            }
            else
            {
                if (getCombinedSpAndDsu() != 0)
                {
                    buffer.append( "." ).append( getCombinedSpAndDsu() );
                }
            }
            
            if (minor_ != 0 || buffer.length()>0 )
            {
                buffer.insert( 0, minor_ ).insert( 0, "." );
            }
            
            buffer.insert( 0, major_);
            shortenedReleaseIdComponent_ = buffer.toString();
        }
        return shortenedReleaseIdComponent_;
    }

    
    public final String getTwoPartVersionString()
    {
        return new StringBuffer().append(major_).append( "." ).append(minor_).toString();
    }


    @Deprecated
    public final String getThreePartVersionString()
    {
        // Unlike getReleaseIdComponent, 6.2 is not treated as separate-part here.
        if ( ( major_ > 10   ) || 
             ( minor_ >= 2 && major_ >= 10 )
           )
        {
            return new StringBuffer().append(major_).append( "." ).append(minor_).append(".").append(servicePack_).append(".").append(cps_).toString();
        }
        else
        {
            return new StringBuffer().append(major_).append( "." ).append(minor_).append(".").append(getCombinedSpAndDsu()).toString();
        }
            
    }
    
    
    public final String getFourPartVersionString()
    {
        if ( ( major_ > 10   ) || 
             ( minor_ >= 2 && major_ >= 10 )
           )
        {
            return new StringBuffer().append(major_).append( "." ).append(minor_).append(".").append(servicePack_).append(".").append(cps_).toString();
        }
        else
        {
            return new StringBuffer().append(major_).append( "." ).append(minor_).append(".").append(getCombinedSpAndDsu()).toString();
        }
            
    }
    
    
    @Deprecated
    public final String getShortenedMajorMinorServicePackComponent()
    {
        // Leaves out the CPS and the build, and drops trailing zero minor and service pack, e.g.
        // 10.0 sp 0 gives "10".
        final StringBuffer buffer = new StringBuffer(7);
        if ( servicePack_ != 0 )
        {
            buffer.append( "." ).append( servicePack_ );
        }
        if ( ( minor_ != 0 ) || buffer.length() > 0 )
        {
            buffer.insert( 0, minor_ ).insert( 0, "." );
        }
        buffer.insert( 0, major_ );
                       
        return buffer.toString();
    }

    
    public final int getMajor()
    {
        return major_;
    }

    public final int getMinor()
    {
        return minor_;
    }

    public final int getServicePack()
    {
        return servicePack_;
    }


    public final int getCps()
    {
        return cps_;
    }


    public final int getBuild()
    {
        return build_;
    }
   
    
    public String toString()
    {
        return releaseIdentifier_;
    }

    public int hashCode()
    {
        if ( cachedHashCode_ == null )
        {
            // The hash comes from the lower-case identifier, so ids that compare equal also hash
            // equal.
            cachedHashCode_ = toString().hashCode();
        }
        return cachedHashCode_.intValue();
    }

    /**
     *  <ul>
     *  <li>Consistent with "compareTo": true only when compareTo returns 0.
     *  <li>If it's not a ReleaseId, compareTo will return -1.
     *  </ul>
     */
    public boolean equals(final Object o ) 
    {
        // Two POSITIVE_INFINITY or two NEGATIVE_INFINITY references would compare equal here, but
        // the anonymous subclasses override equals and return false.
        return (compareTo(o)==0);
    }
    
    /**
     *  LOGIC:
     *  <ul> 
     *  <li>Returns "-1" if "o" is null.
     *  <li>Returns "-1" if "o" is a different class instance.
     *  <li>Calls compareTo(ReleaseId).
     *  </ul>
     */
    public int compareTo(final Object o)
    {
        if (o instanceof ReleaseId)
        {
            return compareTo( ( ReleaseId ) o );
        }
        // Any other type, and null, sorts after this id and is never equal to it.
        return -1;
    }
    
    /**
     *  FIRST - compares, case-insensitively, the assembly ids to see which
     *  one would come  alphabetically first.
     *  If the assembly ids are the same, compares major, minor, servicepack, 
     *  cps, then build.
     */
    public int compareTo( final ReleaseId l_productIdToCompare )
    {
        if ( this == POSITIVE_INFINITY )
        {
            return 1;
        }
        else if ( this == NEGATIVE_INFINITY )
        {
            return -1;
        }
        if ( this == l_productIdToCompare )
        {
            return 0;
        }
        
        // check for manual rules
        //
        if ( l_productIdToCompare == POSITIVE_INFINITY )
        {
            return -1;
        }
        else if ( l_productIdToCompare == NEGATIVE_INFINITY )
        {
            return 1;
        }
        
        // otherwise do a real comparison of assembly ids 
        // and versions...
        //
        int l_result = getAssemblyId().toUpperCase()
                        .compareTo( l_productIdToCompare.getAssemblyId().toUpperCase() );
        if ( l_result == 0 )
        {
            l_result = compareVersionTo( l_productIdToCompare );
        }
        
        return l_result;
    }
    
    
    /**
     *  Compares only the version numbers: major, minor, servicepack, cps, then build.
     */
    public int compareVersionTo( final ReleaseId l_productIdToCompare )
    {
        if ( this == POSITIVE_INFINITY )
        {
            return 1;
        }
        else if ( this == NEGATIVE_INFINITY )
        {
            return -1;
        }
        if ( this == l_productIdToCompare )
        {
            return 0;
        }
 
        // check for manual rules
        //
        if ( l_productIdToCompare == POSITIVE_INFINITY )
        {
            return -1;
        }
        else if ( l_productIdToCompare == NEGATIVE_INFINITY )
        {
            return 1;
        }
        
        // otherwise do a real comparison of versions
        //
        int l_result = compareIntValues(getMajor       (), l_productIdToCompare.getMajor       ());
            
        if ( l_result == 0 )
        {
            l_result = compareIntValues( getMinor       (), l_productIdToCompare.getMinor       () );
            if ( l_result == 0 )
            {
                l_result = compareIntValues( getServicePack(), l_productIdToCompare.getServicePack() );
                if ( l_result == 0 )
                {
                    l_result = compareIntValues( getCps        (), l_productIdToCompare.getCps        () );
                    if ( l_result == 0 )
                    {
                         l_result = compareIntValues( getBuild      (), l_productIdToCompare.getBuild      () );
                    }  
                }  
            }
        }
        return l_result;
    }
    
    
    private static final int compareIntValues( final int i1, final int i2 )
    {
        // Subtraction is safe here because the constructor rejects negative values, so the
        // difference cannot overflow.
        return i1-i2;
    }

    /**
     * Creates a new ReleaseId as a DOM element with the tag name 'ReleaseId'.
     */
    public Element asDOM( final Document doc )
    {
        return asDOM( doc, VERSION_TAG );
    }
    
    /**
     * Creates a new ReleaseId as a DOM element with the given tag name.
     */
    public Element asDOM( final Document doc, final String tagName )
    {
        final Element releaseIdElem = doc.createElement( tagName );
        releaseIdElem.setAttribute( NUMBER_ATTR, toString() );
        return releaseIdElem;
    }
    
    /**
     * Creates and returns a ReleaseId from a DOM element representing a
     * ReleaseId.
     */
    public static ReleaseId createFrom( Element releaseIdElem ) throws ReleaseIdException
    {
        if ( releaseIdElem == null )
        {
            throw new IllegalArgumentException( "The element parameter cannot be null." );
        }
        
        String value = null;
        
        // Only the old major/minor/micro/build attributes are used when "number" is absent. They
        // map to four numbers with no assembly id, so the resolver supplies one.
        if ( releaseIdElem.hasAttribute( NUMBER_ATTR ) )
        {
            value = releaseIdElem.getAttribute( NUMBER_ATTR );
        }
        else
        {
            value = new StringBuffer().append( getAttr( releaseIdElem, OLD_MAJOR_ATTR, "0" ) )
                    .append( "." )
                    .append( getAttr( releaseIdElem, OLD_MINOR_ATTR, "0" ) )
                    .append( "." )
                    .append( getAttr( releaseIdElem, OLD_MICRO_ATTR, "0" ) )
                    .append( "." )
                    .append( getAttr( releaseIdElem, OLD_BUILD_ATTR, "0" ) )
                    .toString();
        }
        
        return createFrom( value );
    }

    
    private static String getAttr( final Element elem, final String attrName, final String defaultVal )
    {
        String result = elem.getAttribute( attrName );
        // An absent DOM attribute returns an empty string, which is mapped to "0".
        if ( result == null || result.length() == 0 )
        {
            result = defaultVal;
        }
        return result;
    }
    
    /**
     * Parses and returns a ReleaseId from a version string of the form
     * <PRE>id.M.m.s.c.b</PRE>
     * Where id is an optional assembly id, like 'wnc' (the default), and
     * M, m, s, c and b are the major, minor, service pack, CPS and build
     * numbers, respectively.
     * <P>
     */
    public final static ReleaseId createFrom( final String version ) throws ReleaseIdException
    {
        return createFrom( version, WNC_ASSEMBLY_ID_RESOLVER );
    }

    
    
    /**
     * Parses and returns a ReleaseId from a version string of the form
     * <PRE>id.M.m.s.c.b</PRE>
     * Where id is an optional assembly id, like 'wnc', and M, m, s, c and b
     * are the major, minor, service pack, CPS and build numbers, respectively.
     * A missing assembly id is supplied by the given resolver.
     * <P>
     * This method will throw an IllegalArgumentException if the version_string
     * parameter is null or blank.
     */
    public final static ReleaseId createFrom( final String version_string, AssemblyIdResolver assemblyIdResolver ) throws ReleaseIdException
    {
        if ( version_string == null ) 
        {
            throw new IllegalArgumentException( "The version_string parameter cannot be null." );
        }

        if ( version_string.trim().length() == 0 ) 
        {
            throw new IllegalArgumentException( "The version_string parameter cannot be empty." );
        }

        final String strVersion = version_string;
        String assemblyId       = null;
        final ArrayList<Integer> splitVersion = new ArrayList<Integer>(10);
       
        try
        {
            String version = null;
            int loopcount = 0;
            // Separators are returned as tokens, so tokens alternate value/separator. A value at
            // an odd position means an empty part, as in "10..2", or a leading separator.
            for ( StringTokenizer st = new StringTokenizer( strVersion , VERSION_SEPARATOR, true); st.hasMoreTokens() ;)
            {
                version = st.nextToken();
                if ( !version.equals(VERSION_SEPARATOR ) )
                {
                    if ( loopcount % 2 != 0 )
                    {
                        throw new ReleaseIdException( "Misplaced separator in version." );
                    }
                    // Only a first token that starts with a letter is read as the assembly id. Any
                    // later non-numeric token throws NumberFormatException.
                    if ( (splitVersion.size() == 0    ) && 
                         (assemblyId==null            ) && 
                         (Character.isLetter( version.charAt( 0 ) ))
                       )
                    {
                        //The first entry is an assembly id
                        assemblyId = version;
                    }
                    else
                    {
                        splitVersion.add( new Integer(version) );
                    }
                 }
                 loopcount ++;
            }
            
            //For versions up to 10.1, they are structured as major.minor.servicepack-cps.build
            //From 10.2 on, we expect major.minor.servicepack.cps.build.
            
            final int tooMuchInfoLimit = 5; //at most 5 version numbers are allowed
            if( splitVersion.size() > tooMuchInfoLimit )
            {
                throw new ReleaseIdException ("A version string cannot have a version number with more than " + tooMuchInfoLimit + " parts");
            }
        }
        catch( NumberFormatException nfe )
        {
            Object[] params = { strVersion };
            throw new ReleaseIdException( nfe, RESOURCE, "2", params );
        }

//      Normalize the numbers to major-minor-servicePack-cps-build.
        int[] intVals = {0,0,0,0,0};
        // Five numbers are always read literally as major.minor.sp.cps.build, whatever the
        // release.
        if ( splitVersion.size() == 5 )
        {
            for ( int i = 0; i < 5; i++ )
            {
                intVals[i] = (splitVersion.get( i )).intValue();
            }
        }
        else //size is less than 5.
        {
            //First fill all those we can.
            for (int i=0; i<Math.min(2, splitVersion.size()) ; i++)
            {
                intVals[i] = (splitVersion.get( i )).intValue();
            }
            
            // Releases before 10.2 with fewer than five numbers read the third number as combined
            // sp/cps and the fourth as the build.
            if ( ( intVals[0] <= 10 )  && 
                 ( (intVals[0] != 10)  || 
                   (intVals[1] <  2 )
                 )
               )
            {
                //the third number combines service pack and CPS, the fourth is the build.
                for (int i=2; i<Math.min(4, splitVersion.size()) ; i++)
                {
                    // Shifted by one: the combined number goes into the CPS slot until it is split
                    // below.
                    intVals[i+1] = (splitVersion.get( i )).intValue();
                }
                // 6.0 with a combined value of 2 becomes 1000, which splits into service pack 1,
                // CPS 0.
                if ( (intVals[0] == 6) && (intVals[1] == 0) && (intVals[3] == 2))
                {
                    //Special case: 6.0 with a combined number of 2 is treated as service pack 1.
                    intVals[3] = 1000;
                }

                // Example: 2005 gives sp 2, cps 5. Values up to 999 stay as a CPS with service
                // pack 0.
                if ( intVals[3] > 999)
                {
                    // Split the combined number into service pack and CPS.
                    intVals[2] = intVals[3]/1000;
                    intVals[3] %=1000;
                }
            }
            else
            {
                //service pack and CPS are separate numbers.
                for (int i=2; i<Math.min(4, splitVersion.size()) ; i++)
                {
                    intVals[i] = (splitVersion.get( i )).intValue();
                }
            }
        }
        
        //No assembly id was given, so let the resolver supply one.
        if (assemblyId==null)
        {
            // The default resolver always returns "wnc", whatever the numbers.
            assemblyId = assemblyIdResolver.resolveAssemblyIdFor(intVals[0],intVals[1],intVals[2],intVals[3],intVals[4]);
        }
        return new ReleaseId( assemblyId, intVals[0],intVals[1],intVals[2],intVals[3],intVals[4] );
    }
    
    /**
     *  Verifies that the assembly id is at least two characters long, starts
     *  with a letter and otherwise contains only letters, digits, '-' or '_'.
     */
    private final static void validateAssemblyId( final String testThis  ) throws ReleaseIdException
    {
        if( testThis.length()    < 2   )
        {
            throw new ReleaseIdException( "An assembly id must be at least two characters." );
        }
        
        if ( !Character.isLetter( testThis.charAt( 0 ) ) )
        {
            throw new ReleaseIdException( "An assembly id must start with a letter." );
        }
        
        char testChar;
        final int len = testThis.length();
        // The check starts at index 1 because index 0 was already required to be a letter.
        for ( int i = 1; i < len; i++ )
        {
            testChar = testThis.charAt( i );
            if ( ! ( Character.isLetterOrDigit(testChar)  || 
                    ( testChar == '-' ) || ( testChar == '_' ) 
                 )
               )
            {
                throw new ReleaseIdException( "The second and remaining characters of assembly id '" + testThis + "' must be letters or the characters '-' or '_'.");
            }
        }
        return;
    }
    
    
    private final String twoPad( final int myNum )
    {
        return twoPadFormat__.format( myNum );
    }

    public static void main(String args[])
    {
        for (int i=0;i<args.length;i++)
        {
            try
            {
                System.out.println( "\nReleaseId.createFrom                          : (" + args[i] + ")" );
                final ReleaseId id = ReleaseId.createFrom( args[i] );
                System.out.println( "   ReleaseId                                  : \""+id+"\"");
                System.out.println( "   getAssemblyId                              : \""+id.getAssemblyId()+"\"");
                System.out.println( "   getMajor                                   : \""+id.getMajor()+"\"");
                System.out.println( "   getMinor                                   : \""+id.getMinor()+"\"");
                System.out.println( "   getServicePack                             : \""+id.getServicePack()+"\"");
                System.out.println( "   getCps                                     : \""+id.getCps()+"\"");
                System.out.println( "   getBuild                                   : \""+id.getBuild()+"\"");
                System.out.println( "   getCombinedSpAndDsu                        : \""+id.getCombinedSpAndDsu()+"\"");
                System.out.println( "   getThreePartVersionString                  : \""+id.getThreePartVersionString()+"\"");
                System.out.println( "   getReleaseIdComponent                      : \""+id.getReleaseIdComponent()+"\"");
                System.out.println( "   getShortenedReleaseIdComponent             : \""+id.getShortenedReleaseIdComponent()+"\"");
                System.out.println( "   getShortenedMajorMinorServicePackComponent : \""+id.getShortenedMajorMinorServicePackComponent()+"\"");
            }
            catch( Throwable t )
            {
                t.printStackTrace();
            }  
        }
    }
}
