/*
 * Carries the settings of one replay run: data source and property, interval, start and end times,
 * model and provider names, replay type, execution mode, name, a results-mapping flag and a JSON
 * field filter. The class holds values only; it checks none of them against another.
 */
package com.lorlevik.analysis.client.obj;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class ReplayConfiguration {
	
	
    /**
     * Two kinds of replay; how each is run is decided by the code that reads this setting.
     */
    public enum ReplayType{
        STEPPED,
        PROPERTYCHANGE;
    }
    
    /**
     * Constant names are used as they stand; the field below defaults to STEP_BY_STEP.
     */
    public enum ReplayExecutionMode{
    	CONTNUOUS,
    	STEP_BY_STEP,
    	SINGLE_EXECUTION;
    }
    
   
    
    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSourceProperty() {
        return dataSourceProperty;
    }

    public void setDataSourceProperty(String dataSourceProperty) {
        this.dataSourceProperty = dataSourceProperty;
    }

    /**
     * A primitive long, so an unset interval reads as 0 rather than null.
     */
    public long getReplayInterval() {
        return replayInterval;
    }

    public void setReplayInterval(long replayInterval) {
        this.replayInterval = replayInterval;
    }

    public DateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(DateTime startTime) {
        this.startTime = startTime;
    }

    /**
     * Nothing checks that endTime falls after startTime, and either may be null.
     */
    public DateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(DateTime endTime) {
        this.endTime = endTime;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
    
    /**
     * @return the replayType
     */
    public ReplayType getReplayType() {
        return replayType;
    }

    /**
     * @param replayType the replayType to set
     */
    public void setReplayType(ReplayType replayType) {
        this.replayType = replayType;
    }
    
    /**
     * @return the replayExecutionMode
     */
    public ReplayExecutionMode getReplayExecutionMode() {
        // The class itself offers no setter; the field initializer makes this STEP_BY_STEP.
        return replayExecutionMode;
    }

 
    
    /**
     * @return the replayName
     */
    public String getReplayName() {
        return replayName;
    }

    /**
     * @param replayName the replayName to set
     */
    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    /**
     * Likewise set only by its initializer, to true; the class offers no setter.
     */
    public boolean isMapResults() {
		return mapResults;
	}

	private String dataSource;
    private String dataSourceProperty;
    private long replayInterval;
    private ReplayType replayType;
    private DateTime startTime;
    private DateTime endTime;
    private String modelName;
    private String providerName;
    private ReplayExecutionMode replayExecutionMode = ReplayExecutionMode.STEP_BY_STEP;
    private String replayName;
    private boolean mapResults = true;
    
    public JSONObject getFieldFilterSpec() {
		return fieldFilterSpec;
	}

	public void setFieldFilterSpec(JSONObject fieldFilterSpec) {
		this.fieldFilterSpec = fieldFilterSpec;
	}

	/**
	 * Null means no filter spec was given; callers must handle the null case.
	 */
	private JSONObject fieldFilterSpec = null;
    
}
