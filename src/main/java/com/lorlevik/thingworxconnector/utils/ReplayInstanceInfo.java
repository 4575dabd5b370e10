/*
 * Replay description that adds a replay id and an execution mode to ReplayInfo. Instances come
 * either from the nested Builder, whose values the constructor copies, or from the static build
 * method, which reads a details map into the same builder chain.
 */
package com.lorlevik.thingworxconnector.utils;

import com.lorlevik.ap.service.ReplayInfo;

import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;

public class ReplayInstanceInfo extends ReplayInfo
{
    private String replayId;
    private String executionMode;
    
    /**
     * Extends the inherited ReplayInfo setters with executionMode; the replay id is fixed when the
     * builder is created, and build returns this subclass.
     */
    public static class Builder extends ReplayInfo.Builder<Builder>
    {
        private String replayId;
        private String executionMode;
        
        public Builder(String replayId)
        {
            this.replayId = replayId;
        }

        public Builder executionMode(String executionMode)
        {
            this.executionMode = executionMode;
            return this;
        }

        @Override
        public ReplayInstanceInfo build()
        {
            return new ReplayInstanceInfo(this);
        }
    }
    
    
    public ReplayInstanceInfo(Builder builder)
    {
        super(builder);
        this.replayId = builder.replayId;
        this.executionMode = builder.executionMode;
    }
    
    public String getReplayId()
    {
        return this.replayId;
    }
    
    public String getExecutionMode()
    {
        return this.executionMode;
    }

    /**
     * Returns null for a null map. Otherwise StartTime, EndTime, OriginalEventId, ReplayId, Model,
     * DataSource and TotalInputEntries must all be present, because a missing key fails on the
     * toDate call, the toString call or the unboxing. StartTime and EndTime must also hold Joda
     * DateTime values.
     */
    public static ReplayInstanceInfo build(Map<String, Object> replayDetails)
    {
        if(replayDetails == null)
        {
            return null;
        }

        Date startTime = ((DateTime)replayDetails.get("StartTime")).toDate();
        Date endTime = ((DateTime)replayDetails.get("EndTime")).toDate();
        String eventId = replayDetails.get("OriginalEventId").toString();
        String replayId = replayDetails.get("ReplayId").toString();
        String modelName = replayDetails.get("Model").toString();
        String thingName = replayDetails.get("DataSource").toString();
        // ExecutionMode is optional: an absent or null value leaves STEPBYSTEP, and any other
        // object is used through its toString.
        String executionMode = "STEPBYSTEP";
        Object executionModeValue = replayDetails.get("ExecutionMode");
        if(executionModeValue != null)
        {
            executionMode = executionModeValue.toString();
        }
        // The value must be a Long; an Integer fails the cast.
        long totalInputEntries = (Long)replayDetails.get("TotalInputEntries");

        ReplayInstanceInfo instance = 
                        new ReplayInstanceInfo.Builder(replayId)
                        .startTime(startTime)
                        .endTime(endTime)
                        .modelName(modelName)
                        .eventId(eventId)
                        .thingName(thingName)
                        .executionMode(executionMode)
                        .totalInputEntries(totalInputEntries)
                        .build();
        
        return instance;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Prints only the replay id, for example "ReplayInstanceInfo [replayId=r1]" for id r1.
        builder.append("ReplayInstanceInfo [replayId=").append(replayId).append("]");
        return builder.toString();
    }

}
