/*
 * Jackson bean holding result rows as untyped JSON trees under "Rows", omitted when null; the
 * results creator fills it with a single object built from one matching CSV row.
 */
package com.lorlevik.datatransformer.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "Rows"
})
public class ReplayParamValues {

    @JsonProperty("Rows")
    private List<JsonNode> rows = null;

    @JsonProperty("Rows")
    public List<JsonNode> getRows() {
        return rows;
    }

    @JsonProperty("Rows")
    public void setRows(List<JsonNode> rows) {
        this.rows = rows;
    }

}
