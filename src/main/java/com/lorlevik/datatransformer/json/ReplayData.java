/*
 * Jackson-mapped bean for the "ReplayData" JSON object, holding a status, an id, a list of replay
 * entries and the shape of the result data. Null fields are left out when written, and the
 * properties are written in the fixed order above, whichever order they were read in.
 */
package com.lorlevik.datatransformer.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "ReplayStatus",
    "ReplayId",
    "ReplayEntries",
    "ResultDataShape"
})
public class ReplayData {

    @JsonProperty("ReplayStatus")
    private String replayStatus;
    
    @JsonProperty("ReplayId")
    private String replayId;
    
    @JsonProperty("ReplayEntries")
    private List<ReplayEntry> replayEntries = null;
    
    
    @JsonProperty("ResultDataShape")
    private ReplayResultDataShape resultDataShape;
    
    

    @JsonProperty("ReplayStatus")
    public String getReplayStatus() {
        return replayStatus;
    }

    @JsonProperty("ReplayStatus")
    public void setReplayStatus(String replayStatus) {
        this.replayStatus = replayStatus;
    }
    
    @JsonProperty("ReplayId")
    public String getReplayId() {
        return replayId;
    }

    @JsonProperty("ReplayId")
    public void setReplayId(String replayId) {
        this.replayId = replayId;
    }

    @JsonProperty("ReplayEntries")
    public List<ReplayEntry> getReplayEntries() {
        return replayEntries;
    }

    @JsonProperty("ReplayEntries")
    public void setReplayEntries(List<ReplayEntry> replayEntries) {
        this.replayEntries = replayEntries;
    }
    
    // Appends to the list held in the field, so a list must have been set first, by the setter or
    // by deserialising a document that has "ReplayEntries".
    public void addReplayEntry(ReplayEntry replayEntry) {
        this.replayEntries.add(replayEntry);
    }

    @JsonProperty("ResultDataShape")
    public ReplayResultDataShape getResultDataShape() {
        return resultDataShape;
    }

    @JsonProperty("ResultDataShape")
    public void setResultDataShape(ReplayResultDataShape resultDataShape) {
        this.resultDataShape = resultDataShape;
    }

	

}
