package com.lorvitec.connector;

import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.Record;
import javax.resource.cci.RecordFactory;

/**
 * Base of the data access objects: each method of a DAO calls one task (function) of one SOAP
 * class through a connector connection, with named parameters.
 */
public class DataAccessObject {

    private Connection connection;
    private RecordFactory factory;
    private String className;

    public DataAccessObject(Connection connection, RecordFactory factory, String className) {
        this.connection = connection;
        this.factory = factory;
        this.className = className;
    }

    /**
     * Runs the task functionName of the class with the parameters (names and values matched by
     * position) and returns its result.
     */
    protected Object execute(String functionName, String[] names, Object[] values) throws Exception {
        IeInteractionSpec spec = new IeInteractionSpec();
        spec.setClassName(className);
        spec.setFunctionName(functionName);

        MappedRecord input = factory.createMappedRecord("input");
        // The values array must be at least as long as names, or this throws. A null value leaves
        // the parameter out of the input instead of sending it as null.
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) input.put(names[i], values[i]);
        }

        Interaction interaction = connection.createInteraction();
        try {
            Record output = interaction.execute(spec, input);
            // Only an IeInteractionResult is unwrapped; any other record is returned as it is.
            return (output instanceof IeInteractionResult) ? ((IeInteractionResult) output).getResult() : output;
        }
        finally {
            // Closed even when execute throws.
            interaction.close();
        }
    }
}
