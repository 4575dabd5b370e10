/*
 * Holds shared introspection rules and a set of platform classes looked up by name once, when the
 * class is initialized. Each class-valued constant is null if its class cannot be loaded, and the
 * static methods that use a constant rely on it having loaded. The unpersistable-interface list
 * can be overridden from local properties; a failure while reading them stops initialization of
 * the whole class.
 */
package wt.introspection;

import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.WTProperties;

class Rule {

    private static Hashtable noInfoCache = new Hashtable();
    private static final Logger logger = LogR.getLogger(AliasDescriptor.class.getName());

    /**
     * Each of these constants is assigned exactly once, in a finally block of the static
     * initializer, so the assignment happens whether or not the lookup succeeds.
     */
    static final Class OBJECT_MAPPABLE;
    static final Class OBJECT_REFERENCE;
    static final Class PERSISTENT_CLASS;
    static final Class WINDCHILL_CLASS;
    static final Class ENUMERATED_TYPE;
    static final Class DATASTORE_ELEMENT;
    /**
     * Comma-separated interface names, with a leading and trailing comma added so every entry,
     * including the first and last, is bounded by commas on both sides.
     */
    static final String UNPERSISTABLE_IFCS;
    static final Class GPS_CLASS;
    static final Class IDENTIFICATION_CLASS;
    static final Class CONSTRAINT_GROUP_FACTORY_CLASS;

    static {
        Class objectReference = null;
        Class objectMappable = null;
        Class netFactor = null;
        Class enumeratedType = null;
        Class datastoreElement = null;
        // Default list, used when the property below is absent.
        String unpersistable = "wt.build.BuildableObject,"
                + "wt.epm.EPMObject,"
                + "wt.access.SecurityLabeled,"
                + "wt.admin.DomainAdministered,"
                + "wt.configuration.TraceableLink,"
                + "wt.federation.Federated,"
                + "wt.federation.FederatedService,"
                + "wt.fv.Storage,"
                + "wt.fv.UniquelyIdentifiedContent,"
                + "wt.fv.Revaultable,"
                + "wt.iba.constraint.AttributeConstraint,"
                + "wt.iba.definition.AttributeHierarchyChild,"
                + "wt.iba.definition.LegacyIBATied,"
                + "wt.iba.value.IBAHolder,"
                + "wt.index.Indexable,"
                + "wt.notify.Notifiable,"
                + "wt.inf.container.WTContainerNamespace,"
                + "wt.org.OrganizationOwnedIdentificationObjectNamespace,"
                + "wt.project.RoleHolder,"
                + "wt.projmgmt.resource.CostResource,"
                + "wt.query.template.ReportMetadata,"
                + "wt.rule.Rule,"
                + "wt.team.TeamManaged,"
                + "wt.workflow.engine.WfRequester,"
                + "wt.workflow.engine.WfNode,"
                + "wt.wrmf.delivery.ActionCarrier,"
                + "wt.wrmf.delivery.PayloadCarrier,"
                + "wt.wrmf.delivery.ShippingItem,"
                + "wt.wrmf.delivery.PipeActionCarrier,"
                + "wt.projmgmt.resource.TimeResource,"
                + "wt.project.ActorRoleHolder,"
                + "wt.project.IndirectRoleHolder,"
                + "com.lorlevik.windchill.enterprise.annotation.server.impl.ValidationProblem,"
                + "com.lorlevik.windchill.enterprise.query.server.impl.SavedQueryView,"
                + "com.lorlevik.windchill.enterprise.query.server.impl.SavedQueryItem";

        Class gpsObject = null;
        Class identificationObject = null;
        Class AbstractConstraintGroupFactory = null;

        try {
            // A missing class is logged at info level and leaves the constant null rather than
            // failing class initialization.
            objectReference = Class.forName("wt.fc.ObjectReference");
        } catch (ClassNotFoundException e) {
              objectReference = null;
              logger.info("wt.fc.ObjectReference not found "+e);
        } finally {
            OBJECT_REFERENCE = objectReference;
        }

        try {
            objectMappable = Class.forName("wt.fc.ObjectMappable");
        } catch (ClassNotFoundException e) {
            objectMappable = null;
            logger.info("wt.fc.ObjectMappable not found "+e);
        } finally {
            OBJECT_MAPPABLE = objectMappable;
            // PERSISTENT_CLASS is the same class object as OBJECT_MAPPABLE.
            PERSISTENT_CLASS = objectMappable;
        }

        try {
            netFactor = Class.forName("wt.fc.NetFactor");
        } catch (ClassNotFoundException e) {
            netFactor = null;
            logger.info("wt.fc.NetFactor not found "+e);
        } finally {
            WINDCHILL_CLASS = netFactor;
        }

        try {
            enumeratedType = Class.forName("wt.fc.EnumeratedType");
        } catch (ClassNotFoundException e) {
            enumeratedType = null;
            logger.info("wt.fc.EnumeratedType not found "+e);
        } finally {
            ENUMERATED_TYPE = enumeratedType;
        }

        try {
            datastoreElement = Class.forName("wt.fc.DatastoreElement");
        } catch (ClassNotFoundException e) {
            datastoreElement = null;
            logger.info("wt.fc.DatastoreElement not found "+e);
        } finally {
            DATASTORE_ELEMENT = datastoreElement;
        }

        try {
            WTProperties wtProps = WTProperties.getLocalProperties();
            // Wrapping example: a property value of "a.B,c.D" becomes ",a.B,c.D,".
            unpersistable = "," + wtProps.getProperty("wt.unpersistable.interface", unpersistable) + ",";
        } catch (Throwable t) {
            System.err.println("Error initializing " + ClassInfo.class.getName());
            t.printStackTrace(System.err);
            throw new ExceptionInInitializerError(t);
        } finally {
            UNPERSISTABLE_IFCS = unpersistable;
        }

        try {
            gpsObject = Class.forName("com.lorlevik.windchill.enterprise.generic.server.impl.GPSObject");
        } catch (ClassNotFoundException e) {
              gpsObject = null;
              logger.info("com.lorlevik.windchill.enterprise.generic.server.impl.GPSObject not found "+e);
        } finally {
            GPS_CLASS = gpsObject;
        }
	
        try {
            identificationObject = Class.forName("wt.fc.IdentificationObject");
        } catch (ClassNotFoundException e) {
              identificationObject = null;
              logger.info("wt.fc.IdentificationObject not found "+e);
        } finally {
            IDENTIFICATION_CLASS = identificationObject;
        }

        try {
            AbstractConstraintGroupFactory = Class.forName("wt.iba.constraint.AbstractConstraintGroupFactory");
        } catch (ClassNotFoundException e) {
              AbstractConstraintGroupFactory = null;
              logger.info("wt.iba.constraint.AbstractConstraintGroupFactory not found "+e);
        } finally {
            CONSTRAINT_GROUP_FACTORY_CLASS = AbstractConstraintGroupFactory;
        }
    }

    /**
     * Only static members; no instances are made.
     */
    private Rule() {
    }


    /**
     * Decides from the property's type alone: true when the type is object-mappable but not a
     * strict subtype of the object-reference class, so the reference class itself still counts.
     * For example, a property typed exactly as the reference class passes both tests and yields
     * true, while a subclass of it yields false.
     */
    public static boolean isExpert(PropertyDescriptor property)
    {
      Class type;
    
      // For an indexed property the element type is tested, not the array type.
      if (property instanceof IndexedPropertyDescriptor) 
      {
          type = ((IndexedPropertyDescriptor) property).getIndexedPropertyType();
      } 
      else {
          type = property.getPropertyType();
      }
      // A null type means no usable type information, so the property is not treated as expert.
      if (type == null) {
    	return false;
      }
      else {
	return OBJECT_MAPPABLE.isAssignableFrom(type) && !(OBJECT_REFERENCE.isAssignableFrom(type) && OBJECT_REFERENCE != type);
      }
    }

    /**
     * Delegates with allowNullInfo set to false.
     */
    public static boolean hasInfoObject(String className)
    {
	return hasInfoObject(className, false);
    }

    public static boolean hasInfoObject(String className, boolean allowNullInfo)
    {
	return true;
    }


}
