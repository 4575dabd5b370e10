/*
 * A Jackson data-binding bean for one replay entry. The annotations map each field to a
 * capitalized JSON name. NON_NULL leaves out fields that are null, and the property order fixes
 * the order of the output. For example, an entry with only ExecutionId "e1" and Status "OK" set
 * writes {"ExecutionId":"e1","Status":"OK"}.
 */
package com.lorlevik.datatransformer.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * One slice of a replay: its execution id and time stamp, its status, and its input and
 * result values.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "ExecutionId",
    "TimeStamp",
    "Status",
    "Inputs",
    "Result"
})
public class ReplayEntry {

    // The field and its getter and setter carry the same name, so Jackson treats them as one
    // property.
    @JsonProperty("ExecutionId")
    private String executionId;

    @JsonProperty("TimeStamp")
    private String timeStamp;

    @JsonProperty("Status")
    private String status;

    @JsonProperty("Inputs")
    private ReplayParamValues inputs;

    @JsonProperty("Result")
    private ReplayParamValues result;

    @JsonProperty("ExecutionId")
    public String getExecutionId() {
        return executionId;
    }

    @JsonProperty("ExecutionId")
    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    @JsonProperty("TimeStamp")
    public String getTimeStamp() {
        return timeStamp;
    }

    // The time stamp is kept as plain text; nothing here parses or checks its format.
    @JsonProperty("TimeStamp")
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @JsonProperty("Status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("Status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("Inputs")
    public ReplayParamValues getInputs() {
        return inputs;
    }

    @JsonProperty("Inputs")
    public void setInputs(ReplayParamValues inputs) {
        this.inputs = inputs;
    }

    @JsonProperty("Result")
    public ReplayParamValues getResult() {
        return result;
    }

    // Setting null drops Result from the written JSON.
    @JsonProperty("Result")
    public void setResult(ReplayParamValues result) {
        this.result = result;
    }
}
