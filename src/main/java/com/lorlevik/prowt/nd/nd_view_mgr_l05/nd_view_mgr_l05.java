package com.lorlevik.prowt.nd.nd_view_mgr_l05;

/**
 * Defines operations permitted with views during redefining models.
 * 
 */
public class nd_view_mgr_l05 {
    // ------------------------------------
    // ------ VIEW OPERATION TYPES --------
    // ------------------------------------
    /**
     * Associated view is going to be created.
     * It is a view which doesn't exist in a model to be redefined.
     */
	public static final int VIEW_MGR_OPER_CREATE		= 1;
    /**
     * Associated view is going to be redefined.
     * It is a view which exists in a model to be redefined.
     * Basically it is a rename of the existing view.
     */
	public static final int VIEW_MGR_OPER_REDEFINE		= 2;
    /**
     * Associated view is going to be deleted.
     * It is a view which exists in a model to be redefined.
     */
	public static final int VIEW_MGR_OPER_DELETE		= 3;
    /**
     * Associated view is going to be activated.
     * It is a view which exists in a model to be redefined.
     */
	public static final int VIEW_MGR_OPER_ACTIVATE		= 4;

}
