/*
 * Runs a job by starting a detached Docker container and reporting its ID. A static block fills
 * two shared parameter tables, and DeployModel attaches them to each model it marks available.
 * processJob reads the matching keys from a job's JSON inputs and flattens the options and
 * arguments tables into string lists. It passes these to startDocker, which runs the docker
 * command and returns the last line of its output. Failures while building or starting the
 * container are recorded on the job and give FAILED instead of being thrown.
 */
package com.lorlevik.analysis.service;

import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.obj.ParamField;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DockerDeployerService extends DeployerAgentService {

    private static final String ARGUMENTS = "arguments";
    private static final String CONTAINERID = "containerId";
    private static final String OPTIONS = "options";
    private static final String IMAGE_NAME = "image";
    private static final String COMMAND = "command";
    private static final String ARGUMENT = "argument";
    private static final String OPTION = "option";
    /**
     * Input schema shared by every instance. The OPTION and ARGUMENT entries name the options and
     * arguments tables as parent, so each row of those tables holds one string.
     */
    private static ParamField[] inputData = new ParamField[6];
    private static ParamField[] resultsData = new ParamField[1];

    static {
        inputData[0] = new ParamField(OPTIONS,
                                      "root",
                                      1,
                                      1,
                                      "INFOTABLE");

        inputData[0].setDescription("list of optional OPTIONS for docker run");
        inputData[0].setPrimary(true);
        inputData[1] = new ParamField(IMAGE_NAME,
                                      "root",
                                      1,
                                      2,
                                      "STRING");

        inputData[1].setDescription("Required IMAGE paramter of docker run");
        inputData[1].setPrimary(true);

        inputData[2] = new ParamField(COMMAND,
                                      "root",
                                      1,
                                      2,
                                      "STRING");
        inputData[2].setDescription("optional COMMAND paramter of docker run");
        inputData[2].setPrimary(true);

        inputData[3] = new ParamField(ARGUMENTS,
                                      "root",
                                      1,
                                      3,
                                      "INFOTABLE");

        inputData[3].setDescription("Optional List of arguments to the executable provided in COMMAND");

        inputData[4] = new ParamField(ARGUMENT,
                                      "arguments",
                                      2,
                                      1,
                                      "STRING");
        inputData[4].setDescription("individual Argument to the executable provided in COMMAND");
        inputData[4].setPrimary(true);
        inputData[5] = new ParamField(OPTION,
                                      "options",
                                      2,
                                      1,
                                      "STRING");
        inputData[5].setDescription("individual option to the executable provided in COMMAND");
        inputData[5].setPrimary(true);

        // The only result field, filled with the value startDocker returns.
        resultsData[0] = new ParamField(CONTAINERID,
                                        "root",
                                        1,
                                        1,
                                        "STRING");
    }

    @Override
    public Model DeployModel(Model data) throws Exception {
        LOG.debug("Attempting to deploy model" + data);

        data.setInputData(inputData);
        data.setResultsData(resultsData);

        data.setAvailable(true);

        return data;
    }

    @Override
    protected String processJob( Job jb,
                                 JSONObject inputs,
                                 List<String> resultFiles ) throws Exception {
        LOG.debug("Attempting to execute job " + jb.getId());

        // When a key is absent, optJSONArray gives null and optString gives an empty string, which
        // later steps treat as no options, arguments or command. getString throws for a missing
        // image, and because that happens outside the try the exception leaves processJob instead
        // of yielding FAILED.
        JSONArray joptions = inputs.optJSONArray(OPTIONS);
        String imageName = inputs.getString(IMAGE_NAME);
        String command = inputs.optString(COMMAND);
        JSONArray jargsToCommand = inputs.optJSONArray(ARGUMENTS);
        String containerid = null;
        boolean succeeded = true;
        try{
            List<String> options = getStringListFromJsonArray(joptions, OPTION);
            List<String> args = getStringListFromJsonArray(jargsToCommand, ARGUMENT);
            containerid = startDocker(options,imageName,command,args);
            
        }catch (Exception e){
            // Any exception from reading the tables or starting the process is stored on the job
            // with code 1000.
            jb.setError("1000", e.getMessage(), e);
            succeeded = false;
        }
        
        
        if (succeeded) {
            JSONObject results = new JSONObject();
            results.put(CONTAINERID, containerid);
            // The result is a one-element array holding {"containerId": id}.
            jb.setResults(new JSONArray().put(results), null, true);
            return "COMPLETED";
        } else {
            return "FAILED";
        }
    }
    /**
     * Returns null, not an empty list, for a null or empty array. Otherwise each element must be
     * an object with a string under key, or org.json throws. For example,
     * [{"option":"--rm"},{"option":"-e"}] with key option gives [--rm, -e].
     */
    public List<String> getStringListFromJsonArray(JSONArray arr, String key) throws Exception{
        if (arr == null || arr.length() == 0) return null;
        List<String> lst = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++){
            JSONObject jo = arr.getJSONObject(i);
            lst.add(jo.getString(key));
        }
        return lst;
    }
    
    private String startDocker(List<String> options, String imageName, String command, List<String> args) throws Exception {

        // Builds the argv in docker run order: fixed prefix, options, image, optional command,
        // then arguments. No shell splits the entries, so options [--name, web] and image nginx
        // give docker run -d --name web nginx, while a single entry "-p 80:80" stays one token.
        List<String> finalOptions = new ArrayList<>();
        finalOptions.add("docker");
        finalOptions.add("run");
        finalOptions.add("-d");
        if (options != null && options.size() > 0) finalOptions.addAll(options);
        finalOptions.add(imageName);
        if (command != null && !command.isEmpty()) finalOptions.add(command);
        if (args != null && args.size() > 0) finalOptions.addAll(args);
        
        ProcessBuilder bldr = new ProcessBuilder(finalOptions);
        // Merging stderr into stdout lets one reader drain both streams, and error text ends up in
        // the failure message.
        bldr.redirectErrorStream(true);
        Process p = bldr.start();
        BufferedReader bri = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line = null;
        String lastLine = "";
        StringBuffer output = new StringBuffer();
        // Reads until the process closes its output. The lines are joined without separators for
        // the error text, while lastLine keeps the last non-blank line, which is where docker run
        // -d prints the container ID.
        while ((line = bri.readLine()) != null) {
            output.append(line);
            if (!line.trim().isEmpty()) lastLine = line.trim();
        }
        p.waitFor();
        // A nonzero exit throws with the combined output, and processJob then records that on the
        // job.
        if (p.exitValue() != 0) {
            LOG.error("Failed to start docker container: " + output);
            throw new Exception("Failed to start docker container: " + output);
        }
       return lastLine;
    }
}
