/*
 * Loads a properties resource into one static table when the class initializes, then answers
 * whether a solution id is marked installed. The static block reuses the current context, or
 * builds a temporary one on a new thread group and tears it down after loading. isInstalled reads
 * a trimmed "true" flag, with two ids handled specially, and isSolutionInstalled ORs a fixed list
 * of ids through it.
 */
package wt.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 *	Check if a Windchill solution is installed.
 */
public class InstalledProperties extends InstalledPropertiesConstants
{
   	/**
     * Static properties.
	 */
 	protected static final Properties installed = new Properties();

 	static
    {
		try {
	    		InputStream is = null;
	    	ThreadGroup tg = null;
	    	ThreadGroup ctxTG = null;
	    		boolean initWTCtx = false;
			// With no context for this thread, a temporary one is created so the resource can be
			// read, and initWTCtx marks it for teardown.
			WTContext wtc = WTContext.findContext();
			if (wtc == null) {
		    	tg = new ThreadGroup("InstalledProperties init");
			// The caller's context group is saved before tg replaces it, so the finally block can
			// put it back.
			ctxTG = WTContext.getContextGroup();
			WTContext.setContextGroup(tg);
			WTContext.init((String []) null);
		    	initWTCtx = true;
		    	wtc = WTContext.getContext(tg);
	        } 
            
            try {
				is = wtc.getResourceAsStream(RESOURCE_NAME);
                installed.load(new BufferedInputStream(is));
                
				String pdmSystemDefault = "false";
				// Setting this key after load means isInstalled always finds a non-null value for
				// PDML_PROI and so always reaches the branch that derives its answer.
				installed.put( InstalledProperties.PDML_PROI, pdmSystemDefault);				
                
			} finally {
			if (is != null) {
				is.close();
			}
	        
	        // Teardown runs only for a context made here, never for one the caller already had.
	        if (initWTCtx) {
		    	wtc.destroy();
                    // Return context group
		    	WTContext.setContextGroup(ctxTG);
		    	// Destroy threadgroup
		        if (tg != null) {
			    	try {
						// A failure destroying the thread group is dropped so it cannot hide the
						// load result.
						tg.destroy();
		            } catch (Exception ignored) {}
		        }
				}
            }
		} catch (Throwable t) {
		    t.printStackTrace(System.err);
	    	// Any failure, even an Error, fails class initialization, so later uses of the class
	    	// also fail.
	    	throw new ExceptionInInitializerError(t);
		}
	}

	/**
     * Is the given solution marked as installed?
	 */
 	public static boolean isInstalled(String solutionId)
    {
		String value = installed.getProperty(solutionId);

	if( value != null ) {
		if( (!solutionId.equals(PDMLINK) && !solutionId.equals(PDML_PROI)) ) {
		    value = value.trim() ;
		    // For example " TRUE " trims and matches, giving true, while "yes" gives false.
		    return (value.equalsIgnoreCase("true")) ? true : false;
		} else if (solutionId.equals(PDMLINK)){
		    // PDMLINK also needs SiteUtil.confirm() to return true.
		    return SiteUtil.confirm() && (value.trim()).equalsIgnoreCase("true");
		} else { // PDMLINK.PROI
		    // The stored value is ignored here; the answer comes from the three other ids.
		    return isInstalled(PRO_I) || isInstalled(PDMLINK) || isInstalled(ARBORTEXT_CM);
		}
        } else {
		return false;
        }
    }
 
    /*
	 * True if any of the Windchill solutions checked below is installed.
	 */
    public static boolean isSolutionInstalled()
    {
		boolean result = false;
		// The || chain stops at the first id that reports installed.
		if(    isInstalled(PDMLINK)
	    	|| isInstalled(PROJECTLINK)
	    	|| isInstalled(WINDCHILL_PDM)
	    	|| isInstalled(PRO_I)
	    	|| isInstalled(ARBORTEXT_CM)
	    	|| isInstalled(RIALTO)
	    	|| isInstalled(QMS)
        ) {
	    	result = true;
        }
		return result;
    }

    /**
     * Testing only.
     */
    public static void main(String[] args)
	    throws IOException
    {
		System.out.println("Documentation installed = " +
	    	InstalledProperties.isInstalled("Documentation"));
		System.out.println("WEFPro installed = " +
	    	InstalledProperties.isInstalled("WEFPro"));
	}
}
