package com.lorvitec.jndi;

import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.exception.adapter.IEAdapterIOException;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.directory.DirContext;

/**
 * <p>Determines whether or not an object exists in the subtree of another
 * object.  The object and subtree object can be specified independently by
 * passing their distinguished names or by passing names that are related to
 * a naming context.  It uses the service's JNDI syntax direction and separator
 * properties to interpret names.  This is implemented by the com.lorvitec.jndi.InSubtree
 * command.</p>
 *
 * <p>Parameters: OBJECT / DN, SUBTREE_OBJECT / SUBTREE_DN</p>
 */
public class InSubtree extends JNDIObject {

	/**
	 * <p>Executes the InSubtree command.</p>
	 *
	 * @param	root	A JNDI directory context instance.
	 *
	 * @exception	IEAdapterException	Thrown if a required parameter is
	 *					missing, if the object is not in the subtree or if
	 *					the lookup of the object fails.
	 *
	 */
    public void run(DirContext root)
        throws IEAdapterException {

		// Start time, used only for the verbose elapsed-time log.
		long millisStart = System.currentTimeMillis();

		// --- Determine the InSubtree object
        String subtreeObject = getParam("SUBTREE_OBJECT");
        // SUBTREE_OBJECT takes priority over SUBTREE_DN; if both are missing the command fails
        // with message 20.
        if (subtreeObject == null) {
			subtreeObject = getParam("SUBTREE_DN");
			if (subtreeObject == null) {
				String message = localizedMessage("20",
					new Object[] { "SUBTREE_OBJECT" });
				throw new IEAdapterIOException(message);
			}
		}

		// --- Determine the object to check for existence in the subtree
		String object = getParam("OBJECT");
		// OBJECT takes priority over DN, in the same way.
		if (object == null) {
			object = getParam("DN");
			if (object == null) {
				String message = localizedMessage("20",
					new Object[] { "OBJECT" });
				throw new IEAdapterIOException(message);
			}
		}

		// --- Parse the object and subtree object names using JNDI syntax,
		// 	   direction, and separator properties
		Properties envProp = new Properties();
		// Each service may set its own syntax through system properties; the default is
		// right-to-left, comma separated.
		envProp.put("jndi.syntax.direction", System.getProperty
			(serviceName + ".jndi.syntax.direction", "right_to_left").toLowerCase());
		envProp.put("jndi.syntax.separator", System.getProperty
			(serviceName + ".jndi.syntax.separator", ","));
		try {
			CompoundName compositeObject = new CompoundName(object, envProp);
			CompoundName compositeSubtreeObject = new CompoundName(subtreeObject, envProp);

			// --- Check for 0 length object or subtree object names
			if (compositeObject.size() == 0) {
				String message = localizedMessage("20",
					new Object[] { "OBJECT" });
				throw new IEAdapterIOException(message);
			} else if (compositeSubtreeObject.size() == 0) {
				String message = localizedMessage("20",
					new Object[] { "SUBTREE_OBJECT" });
				throw new IEAdapterIOException(message);
			}

			// --- Determine maximum depth to search for subtree object in object string
			int maxdepth = compositeObject.size() - 1;

			// --- Determine whether composite subtree object is contained in composite object at the required depth
			for (int i=0; i < compositeSubtreeObject.size(); i++) {
				if (compositeObject.get(i).trim().equalsIgnoreCase(
					compositeSubtreeObject.get(i).trim())) {
					maxdepth--;
				} else {
					// --- The subtree object does not exist in the object
					String message = localizedMessage("8",
						new Object[] { getParam("SUBTREE_OBJECT") });
					throw new IEAdapterIOException(message);
				}
			}

			// --- Verify that the object exists in the directory
			root.lookup(object);

			if (logWriter.verboseInfo) {
				logWriter.println("info", "Elapsed time to perform directory "
					+ "request: " + (System.currentTimeMillis() - millisStart)
					+ " msec");
			}
			setMessageReturn("2", new Object[] { getParam("OBJECT") },
				0, 2);
		} catch (Exception e2) {
			// Adapter exceptions pass through unchanged; any other exception is wrapped in an IO
			// exception.
			if (e2 instanceof IEAdapterException)
				throw (IEAdapterException) e2;
			else
				throw new IEAdapterIOException(e2);
		}
	}
}
