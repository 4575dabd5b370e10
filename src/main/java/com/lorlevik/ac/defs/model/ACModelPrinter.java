/*
 * Renders the definition model as a brace-delimited text outline on top of IOPrintWriter. start()
 * prints a header followed by " {" and calls right(); end() calls left() and prints "}". Every
 * start must therefore be closed by exactly one end for later output to line up. The print
 * overloads write single leaf lines for names, resources, properties and parameters.
 * printDefinition dispatches on the definition's type and recurses from a database into its twins,
 * analyses, configurations and cloud resources.
 */
package com.lorlevik.ac.defs.model;

import com.sm.javax.iox.IOPrintWriter;
import com.sm.javax.iox.IOZipUtils;
import com.sm.javax.langx.Environment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public class ACModelPrinter
extends IOPrintWriter {

    public ACModelPrinter(Writer out) {
        super(out);
    }

    public ACModelPrinter(OutputStream out) {
        super(out);
    }

    /**
     * left() runs before the brace so the closing "}" lines up with its opening header rather than
     * with the nested lines.
     */
    public ACModelPrinter end() {
        left();
        println("}");
        return this;
    }

    public ACModelPrinter start(String line) {
        println(new StringBuilder(String.valueOf(line)).append(" {").toString());
        right();
        return this;
    }

    /**
     * The header is the type, then the name, e.g. "analysis Pump {".
     */
    public ACModelPrinter startDefinition(String type, ACDefinition def) {
        return start(new StringBuilder(String.valueOf(type)).append(" ").append(def.getName()).toString());
    }

    public ACModelPrinter startDefinition(ACDefinition def) {
        return start(def.getName());
    }

    /**
     * Opens the block and writes uuid and modified as its first lines; the caller still owes one
     * end().
     */
    public ACModelPrinter startUniquelyIdentified(String type, ACUniquelyIdentified def) {
        startDefinition(type, def);
        println(new StringBuilder("uuid: ").append(def.getUuid()).toString());
        println(new StringBuilder("modified: ").append(def.getModified()).toString());
        return this;
    }

    public ACModelPrinter print(ACDefinition def) {
        println(def.getName());
        return this;
    }

    /**
     * Writes "name: resource"; a null resource appears as "null" through StringBuilder.append. For
     * a file resource with a file set, the absolute path follows on one extra-nested line, and the
     * right()/left() pair around it restores the level.
     */
    public ACModelPrinter print(ACResourceReference def) {
        ACResourceDefinition resource = def.getResource();
        println(new StringBuilder(String.valueOf(def.getName())).append(": ").append(resource).toString());
        if (resource instanceof ACResourceDefinition.File) {
            ACResourceDefinition.File fileResource = (ACResourceDefinition.File) resource;
            File file = fileResource.getFile();
            if (file != null) {
                right();
                println(file.getAbsolutePath());
                left();
            }
        }
        return this;
    }

    public ACModelPrinter print(ACProperty def) {
        println(new StringBuilder(String.valueOf(def.getName())).append(": ").append(def.getType()).toString());
        return this;
    }

    /**
     * Reads name and type from the formal parameter and appends the bound value, e.g. "threshold:
     * double = 0.5".
     */
    public ACModelPrinter print(ACAnalysisDefinition.SoftwareBinding.ActualParameter def) {
        println(new StringBuilder(String.valueOf(def.getParameter().getName())).append(": ").append(def.getParameter().getType()).append(" = ").append(def.getValue()).toString());
        return this;
    }

    /**
     * Tests the types in a fixed order and renders only the first match; a definition of none of
     * these types writes nothing. Every path returns this, so calls can be chained.
     */
    public ACModelPrinter printDefinition(ACDefinition definition) {
        if (definition instanceof ACAnalysisDefinition) {
            ACAnalysisDefinition anal = (ACAnalysisDefinition) definition;
            startUniquelyIdentified("analysis", anal);
            start("inputs");
            // The analysis's input, output and resource lists, its software binding and that
            // binding's lists must be non-null, since the loops iterate over them without checks.
            for (ACAnalysisDefinition.Input input: anal.getInputs()) {
                print(input);
            }
            end();
            start("outputs");
            for (ACAnalysisDefinition.Output output: anal.getOutputs()) {
                print(output);
            }
            end();
            start("resources");
            for (ACAnalysisDefinition.Resource resource: anal.getResources()) {
                print(resource);
            }
            end();
            start("software binding");
            ACAnalysisDefinition.SoftwareBinding soft = anal.getSoftwareBinding();
            print(soft.getSoftwareConfiguration());
            start("actual parameters");
            for (ACAnalysisDefinition.SoftwareBinding.ActualParameter parm: soft.getActualParameters()) {
                print(parm);
            }
            end();
            start("resource bindings");
            // Each software resource gets its own block. The analysis resource name, and the UUID,
            // URI and modified time of its definition, are written only when present.
            for (ACAnalysisDefinition.SoftwareBinding.ResourceBinding res: soft.getResourceBindings()) {
                start(res.getSoftwareResource().getName());
                ACAnalysisDefinition.Resource ares = res.getAnalysisResource();
                if (ares != null) {
                    println(ares.getName());
                    ACResourceDefinition uri = res.getAnalysisResource().getResource();
                    if (uri != null) {
                        println(new StringBuilder("UUID: ").append(uri.getUuid()).toString());
                        println(new StringBuilder("URI: ").append(uri.getUri()).toString());
                        println(new StringBuilder("Modified: ").append(uri.getModified()).toString());
                    }
                }
                end();
            }
            // These three ends close, in order, the resource bindings block, the software binding
            // block and the analysis block opened by startUniquelyIdentified.
            end();
            end();
            end();
            return this;
        } else if (definition instanceof ACDigitalTwinDefinition) {
            ACDigitalTwinDefinition dt = (ACDigitalTwinDefinition) definition;
            startUniquelyIdentified("digital twin", dt);
            start("properties");
            for (ACDigitalTwinDefinition.Property property: dt.getProperties()) {
                print(property);
            }
            end();
            start("resources");
            for (ACDigitalTwinDefinition.Resource resource: dt.getResources()) {
                print(resource);
            }
            end();
            start("analyis bindings");
            // Each analysis binding opens a block named after its analysis, holding one sub-block
            // per property binding and one per resource binding. A binding with no twin property
            // or resource reference gets an empty block.
            for (ACDigitalTwinDefinition.AnalysisBinding analysis: dt.getAnalysisBindings()) {
                start(analysis.getAnalisysDefinition().getName());
                start("properties bindings");
                for (ACDigitalTwinDefinition.AnalysisBinding.PropertyBinding property: analysis.getPropertyBindings()) {
                    start(property.getAnalysisConnector().getName());
                    ACDigitalTwinDefinition.Property dtprop = property.getProperty();
                    if (dtprop != null) {
                        print(dtprop);
                    }
                    end();
                }
                end();
                start("resource bindings");
                for (ACDigitalTwinDefinition.AnalysisBinding.ResourceBinding resource: analysis.getResourceBindings()) {
                    start(resource.getAnalysisResource().getName());
                    ACDigitalTwinDefinition.Resource dtres = resource.getResourceReference();
                    if (dtres != null) {
                        print(dtres);
                    }
                    end();
                }
                end();
                end();
            }
            // Closes the analysis bindings block, then the twin block.
            end();
            end();
            return this;
        } else if (definition instanceof ACSoftwareConfiguration) {
            ACSoftwareConfiguration soft = (ACSoftwareConfiguration) definition;
            startUniquelyIdentified("software", soft);
            println("...TO BE COMPLETED...");
            end();
        } else if (definition instanceof ACResourceDefinition) {
            ACResourceDefinition res = (ACResourceDefinition) definition;
            startUniquelyIdentified("resource", res);
            if (res instanceof ACResourceDefinition.File) {
                ACResourceDefinition.File fileRes = (ACResourceDefinition.File) res;
                // Archives the resource's file to a zip named by its UUID in the ac-resources
                // temporary directory, then extracts it into a UUID-named folder under the unzips
                // directory. On IOException the zip is deleted, the stack trace is printed and
                // output continues.
                File zipDir = Environment.getTempDirectory("ac-resources");
                zipDir.mkdirs();
                File zipFile = new File(zipDir, new StringBuilder(String.valueOf(fileRes.getUuid())).append(".zip").toString());
                try {
                    IOZipUtils zutils = new IOZipUtils();
                    zutils.zip(zipFile, null, fileRes.getFile());
                    right();
                    println(new StringBuilder("Resource archivied to ").append(zipFile.getAbsolutePath()).toString());
                    zutils.unzip(zipFile, new File(Environment.getTempDirectory("unzips"), res.getUuid()));
                    println(new StringBuilder("Resource unzipped to ").append(Environment.getTempDirectory("unzips")).toString());
                    left();
                } catch (IOException e) {
                    zipFile.delete();
                    e.printStackTrace();
                }
            }
            println("...TO BE COMPLETED...");
            end();
        } else if (definition instanceof ACDefinitionDatabase) {
            ACDefinitionDatabase db = (ACDefinitionDatabase) definition;
            // Each child goes back through printDefinition, so its own branch renders it inside
            // the matching section.
            startUniquelyIdentified("database", db);
            start("digital twins");
            for (ACDigitalTwinDefinition dt: db.getDigitalTwinDefinitions()) {
                printDefinition(dt);
            }
            end();
            start("analyses");
            for (ACAnalysisDefinition anal: db.getAnalysisDefinitions()) {
                printDefinition(anal);
            }
            end();
            start("configurations");
            for (ACSoftwareConfiguration soft: db.getSoftwareConfigurations()) {
                printDefinition(soft);
            }
            end();
            start("resources");
            for (ACResourceDefinition res: db.getCloudResources()) {
                printDefinition(res);
            }
            end();
            end();
            return this;
        }
        return this;
    }
}
