package com.lorvitec.jmx;

import java.io.IOException;

import wt.jmx.annotations.MBeanOperationImpact;

public interface LorviTecMBean
{
    /**
     * @mm.bundle com.lorvitec.jmx.LorviTecMBeanResource
     * @mm.descr The Virtual Machine Name for the running system.
     */
    String getVMName();

    /**
     * @mm.impact wt.jmx.annotations.MBeanOperationImpact.ACTION
     * @mm.descr Reloads the Info*Engine properties for this system.
     */
    @MBeanOperationImpact(1)
    void reloadProperties();

    /**
     * @mm.descr Specifies whether this system will capture incoming requests as MBeans.
     */
    boolean isRequestCapturingEnabled();

    /**
     * @mm.descr Toggles whether or not this system will capture incoming requests as MBeans.
     * @mm.param descr true to enable request capturing false to disable.
     */
    void setRequestCapturingEnabled(boolean b);

    /**
     * @mm.descr Specifies whether the system is gathering webject statistics.
     */
    boolean isWebjectStatisticsEnabled();    

    /**
     * @mm.descr Toggles whether or not the system will gather webject statistics.
     * @mm.param descr true to enable webject statistics false to disable.
     */
    void setWebjectStatisticsEnabled( boolean b );
    
    /**
     * @mm.descr Specifies whether the system is gathering task statistics.
     */
    boolean isTaskStatisticsEnabled();

    /**
     * @mm.descr Toggles whether or not the system will gather task statistics.
     * @mm.param descr true to enable task statistics false to disable.
     */
    void setTaskStatisticsEnabled( boolean b );

    /**
     * @mm.descr Sets the maximum number of captured requests to keep at one time.
     * @mm.param descr The new threshold.
     */
    void setRequestCapturingThreshold(int threshold);

    /**
     * @mm.descr Retrieves the current maximum number of captured requests to keep.
     */
    int getRequestCapturingThreshold();

    /**
     * @mm.impact wt.jmx.annotations.MBeanOperationImpact.ACTION
     * @mm.descr Clears the current set of captured requests (if any).
     */
    @MBeanOperationImpact(1)
    void clearCapturedRequests();

    /**
     * @mm.descr Dumps any currently captured requests to xml.
     * @mm.param descr The absolute filename of the new XML file to create.
     * @mm.param name filename
     * @mm.impact wt.jmx.annotations.MBeanOperationImpact.INFO
     */
    @MBeanOperationImpact(0)
    void dumpCapturedRequests(String filename);

    /**
     * @mm.descr Email any currently captured requests to an e-mail address or list as xml.
     * @mm.param descr Comma-delimited list of e-mail addresses or name of e-mail list to send e-mail to
     * @mm.param name addressesOrEmailList
     * @mm.param descr Subject to give e-mail
     * @mm.param name subject
     * @mm.impact wt.jmx.annotations.MBeanOperationImpact.INFO
     */
    @MBeanOperationImpact(0)
    void emailCapturedRequests(String addressesOrEmailList, String subject) throws IOException;
}
