/*
 * Solution-id strings used as keys into the installed properties resource, plus that resource's
 * name. InstalledProperties extends this class, so its lookups use these names unqualified. Ids
 * built by joining a private prefix with a literal are still compile-time constants.
 */
package wt.util;

/*
 *	Constants for solution ids.
 */
public class InstalledPropertiesConstants
{
    public static final String ARCHIVE_SYSTEM = "Windchill.ArchiveSystem";
  	/**
  	 * InstalledProperties loads this resource in its static block and keeps it as a Properties
  	 * table.
  	 */
  	public static final String RESOURCE_NAME = "installed.properties";

  	/**
  	 * One of the ids that isSolutionInstalled checks.
  	 */
  	public static final String PROJECTLINK = "Windchill.ProjectLink";
  	/**
  	 * isInstalled gates this id on SiteUtil.confirm() in addition to its stored value.
  	 */
  	public static final String PDMLINK = "Windchill.PDMLink";
  	public static final String PRO_I = "Windchill.ProI";
  	public static final String ARBORTEXT_CM = "Windchill.ArbortextContentManager";
  	/**
  	 * This key is written as "false" after load, and isInstalled answers it by combining PRO_I,
  	 * PDMLINK and ARBORTEXT_CM.
  	 */
  	public static final String PDML_PROI = "pdmSystem";

  	public static final String PARTSLINK = "Windchill.PartsLink";
  	
  	/**
  	 * This aliases PARTSLINK, so both names look up the same key.
  	 */
  	public static final String CLASSIFICATION_AND_REUSE = PARTSLINK;

  	public static final String PARTSLINK_CATALOG = "Installed.PartsLink.ProductCatalog";

  	public static final String WINDCHILL_PDM = "Windchill.WindchillPDM";

  	public static final String FOUNDATION = "Windchill.Foundation";

  	public static final String IMPORT_EXPORT = "Windchill.ImportExport";

  	public static final String SUMA = "Windchill.SupplierManagement";
  	public static final String SCMI = "Windchill.SoftwareConfigMgmtIntegration";

  	public static final String REQL = "Windchill.RequirementsLink";

  	public static final String INSIGHT = "Windchill.Environment";

  	/**
  	 * Checked by isSolutionInstalled, as are PROJECTLINK, PDMLINK, WINDCHILL_PDM, PRO_I,
  	 * ARBORTEXT_CM and QMS.
  	 */
  	public static final String RIALTO = "Windchill.SoftwareLink.Installed";
  	
  	public static final String SMB = "Windchill.SMB";
  	public static final String SMBGPD = "Windchill.SMBGPD";

  	public static final String SERVICE_CENTER = "PTC.ServiceCenter";

  	public static final String ESI = "Windchill.EnterpriseSystemsIntegration";
  	
  	/**
  	 * ESI_VERSION is private and serves only as the prefix of the next two ids.
  	 */
  	private static final String ESI_VERSION = "Windchill.ESIVersion";
  	public static final String ESI_SAP = ESI_VERSION + "SAP";
  	public static final String ESI_ORACLE = ESI_VERSION + "Oracle";
  	/**
  	 * Written out in full, this value still begins with the ESI_VERSION prefix, so it sits beside
  	 * the two ids built from it.
  	 */
  	public static final String ERP_CONNECTOR = "Windchill.ESIVersionERPConnector";
  	public static final String ESI_OV_INTEGRATION = "Windchill.ESIOVIntegration";

    public static final String CYA_IARCHIVE = "WindchillArchive.Client";
		
//  Workgroup Manager solution names, solution ids
  	private static final String WGM = "WEF.WorkgroupManagerFor";  // search prefix use only
  	/**
  	 * This value is a string prefix of WGM and of every id built from WGM, yet it is a key of its
  	 * own.
  	 */
  	public static final String WGM_INST = "WEF.WorkgroupManager";
    /**
     * Each of these ids is WGM with a tool suffix appended.
     */
    public static final String AUTOCAD =  WGM + "AutoCAD";
    public static final String CADDS =  WGM + "CADDS";
    public static final String CADENCE =  WGM + "Cadence";
    public static final String CATIA4 =  WGM + "CATIA";
  	/**
  	 * The CATIA4 value is a prefix of this one, so a prefix search on CATIA4 also matches CATIA5.
  	 */
  	public static final String CATIA5 =  WGM + "CATIA5";
    public static final String ECAD =  WGM + "ECAD";
  	public static final String IDEAS =  WGM + "IDEAS";
  	public static final String INVENTOR =  WGM + "Inventor";
  	public static final String MENTORGRAPHICS =  WGM + "MentorGraphics";
  	public static final String PROE =  WGM + "ProE"; 
  	public static final String SOLIDWORKS =  WGM + "SolidWorks";	
    public static final String UNIGRAPHICS =  WGM + "UG";

 	public static final String OPTEGRA = "WEF.OptegraGateway";
  
	public static final String INTERCOMM = "WVS.InterComm";
  	public static final String MPMLink = "Windchill.MPMLink";
	 
  	public static final String COST_MGMT = "Windchill.CostMgmt";


//	Arbortext solution names, solution ids
  public static final String ARBORTEXT_SIS = "Windchill.SIS";
  public static final String ARBORTEXT_SIS_PART_CATALOG = "Windchill.SISPartCatalog";
  public static final String ARBORTEXT_SIS_DELIVERY_APP = "Windchill.SISDeliveryApplication";

//	Desktop Product Catalog
 
  public static final String DPC = "Windchill.DPC";
  
//  CAD Gateways
  public static final String WCIDEASTDM = "Windchill.WCIDEASTDM";
  public static final String WCCOCREATEMM = "Windchill.CoCreateModelManagerGateway";
  
// Shipbuilding solutions
  public static final String WCSHIPBUILDINGTEMPLATE = "Windchill.WCShipbuildingTemplate";
  public static final String WCFORANINTEG = "Windchill.WCShipIntegration"; 
  
  public static final String WVS_VISUAL_NAVIGATION = "WVS.VisualNavigation";
  
//Product Quality Management solutions
    
    public static final String QMS ="Windchill.QualityManagement.QMS";
    
    /**
     * These ids share QMS's dotted group prefix but are separate keys, and isSolutionInstalled
     * checks none of them.
     */
    public static final String MASTERDATA ="Windchill.QualityManagement.Masterdata";
    
    public static final String CAPA = "Windchill.QualityManagement.CAPA";
    
    public static final String NC = "Windchill.QualityManagement.NC";
    
    public static final String DISPOSITION = "Windchill.QualityManagement.Disposition";
    
    public static final String CEM = "Windchill.QualityManagement.CEM";
    
    public static final String UDI = "Windchill.QualityManagement.UDI";
}
