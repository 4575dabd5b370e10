package com.brilabex.communications.client;

import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.communications.client.ClientConfigurator.Defaults;
import com.brilabex.communications.client.ClientConfigurator.Fields;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>ClientConfiguratorFactory class.</p>
 *
 */
public class ClientConfiguratorFactory {
    /**
     * Holds only static methods, so construction is blocked.
     */
    private ClientConfiguratorFactory() {
    }

    /**
     * <p>from.</p>
     *
     * @param filename a {@link java.lang.String} object.
     * @return a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws java.io.IOException                   if any.
     * @throws com.fasterxml.jackson.databind.exc.InvalidFormatException if any.
     */
    public static ClientConfigurator from(String filename) throws IOException, InvalidFormatException {
        Path file = FileSystems.getDefault().getPath(filename);
        return from(file);
    }

    /**
     * <p>from.</p>
     *
     * @param file a {@link java.nio.file.Path} object.
     * @return a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws java.io.IOException                   if any.
     * @throws com.fasterxml.jackson.databind.exc.InvalidFormatException if any.
     */
    public static ClientConfigurator from(Path file) throws IOException, InvalidFormatException {
        // The stream opened here is handed on and not closed in this method.
        InputStream in = Files.newInputStream(file, StandardOpenOption.READ);
        return from(in);
    }

    /**
     * <p>from.</p>
     *
     * @param in a {@link java.io.InputStream} object.
     * @return a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws com.fasterxml.jackson.databind.exc.InvalidFormatException if any.
     */
    public static ClientConfigurator from(InputStream in) throws InvalidFormatException {
        JSONObject json = JSONUtilities.readJSON(in);
        return from(json);
    }

    /**
     * <p>from.</p>
     *
     * @param json a {@link org.json.JSONObject} object.
     * @return a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws com.fasterxml.jackson.databind.exc.InvalidFormatException if any.
     */
    public static ClientConfigurator from(JSONObject json) throws InvalidFormatException {
        try {
            InfoTable it = InfoTable.fromJSON(json);
            return from(it);
        } catch (Exception e) {
            // Any failure while converting or applying the row, including a ClassCastException or
            // IllegalArgumentException from a setter, is wrapped in this exception.
            throw new InvalidFormatException("JSONObject is not of the correct format", e, null);
        }
    }

    /**
     * <p>from.</p>
     *
     * @param it a {@link com.brilabex.types.InfoTable} object.
     * @return a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws org.json.JSONException if any.
     */
    public static ClientConfigurator from(InfoTable it) throws JSONException {
        // Only the first row of the table is read; further rows are ignored.
        ValueCollection vc = it.getFirstRow();
        return from(vc);
    }

    /**
     * <p>from.</p>
     *
     * @param vc a {@link com.brilabex.types.collections.ValueCollection} object.
     * @return a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws org.json.JSONException if any.
     */
    public static ClientConfigurator from(ValueCollection vc) throws JSONException {
        ClientConfigurator config = new ClientConfigurator();
        initialize(vc, config);
        return config;
    }

    /**
     * <p>initialize.</p>
     *
     * @param filename a {@link java.lang.String} object.
     * @param config   a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws java.io.IOException                   if any.
     * @throws com.fasterxml.jackson.databind.exc.InvalidFormatException if any.
     */
    public static void initialize(String filename, ClientConfigurator config) throws IOException, InvalidFormatException {
        Path file = FileSystems.getDefault().getPath(filename);
        initialize(file, config);
    }

    /**
     * <p>initialize.</p>
     *
     * @param file   a {@link java.nio.file.Path} object.
     * @param config a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws java.io.IOException                   if any.
     * @throws com.fasterxml.jackson.databind.exc.InvalidFormatException if any.
     */
    public static void initialize(Path file, ClientConfigurator config) throws IOException, InvalidFormatException {
        InputStream in = Files.newInputStream(file, StandardOpenOption.READ);
        initialize(in, config);
    }

    /**
     * <p>initialize.</p>
     *
     * @param in     a {@link java.io.InputStream} object.
     * @param config a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws com.fasterxml.jackson.databind.exc.InvalidFormatException if any.
     */
    public static void initialize(InputStream in, ClientConfigurator config) throws InvalidFormatException {
        JSONObject json = JSONUtilities.readJSON(in);
        initialize(json, config);
    }

    /**
     * <p>initialize.</p>
     *
     * @param json   a {@link org.json.JSONObject} object.
     * @param config a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws com.fasterxml.jackson.databind.exc.InvalidFormatException if any.
     */
    public static void initialize(JSONObject json, ClientConfigurator config) throws InvalidFormatException {
        try {
            InfoTable it = InfoTable.fromJSON(json);
            initialize(it, config);
        } catch (Exception e) {
            // Because initialize writes fields one at a time, a failure here can leave config
            // partly updated.
            throw new InvalidFormatException("JSONObject is not of the correct format", e, null);
        }
    }

    /**
     * <p>initialize.</p>
     *
     * @param it     a {@link com.brilabex.types.InfoTable} object.
     * @param config a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws org.json.JSONException if any.
     */
    public static void initialize(InfoTable it, ClientConfigurator config) throws JSONException {
        ValueCollection vc = it.getFirstRow();
        initialize(vc, config);
    }

    /**
     * <p>initialize.</p>
     *
     * @param vc     a {@link com.brilabex.types.collections.ValueCollection} object.
     * @param config a {@link com.brilabex.communications.client.ClientConfigurator} object.
     * @throws org.json.JSONException if any.
     */
    static void initialize(ValueCollection vc, ClientConfigurator config) throws JSONException {
        // Every field is written, so values absent from the row fall back to the Defaults
        // constants and overwrite anything already set on config.
        config.setName(get(vc, Fields.Name, Defaults.Name));
        // The URI is set before the proxy block below, so a configured proxy host and port are not
        // overwritten by the endpoint's host and port.
        config.setUri(get(vc, Fields.Uri, Defaults.Uri));
        config.setType(get(vc, Fields.Type, Defaults.Type));
        config.setPipeCount(get(vc, Fields.PipeCount, Defaults.PipeCount));
        config.setMinThreads(get(vc, Fields.MinPoolSize, Defaults.MinPoolSize));
        config.setMaxThreads(get(vc, Fields.MaxPoolSize, Defaults.MaxPoolSize));
        config.setThreadTimeout(get(vc, Fields.ThreadTimeout, Defaults.ThreadTimeout));
        config.setConnectTimeout(get(vc, Fields.ConnectTimeout, Defaults.ConnectTimeout));
        config.setIdlePingRate(get(vc, Fields.PingRate, Defaults.PingRate));
        config.setPingTimeout(get(vc, Fields.PingTimeout, Defaults.PingTimeout));
        config.setQueueSize(get(vc, Fields.QueueSize, Defaults.QueueSize));
        config.setReconnectInterval(get(vc, Fields.ReconnectInterval, Defaults.ReconnectInterval));
        config.ignoreSSLErrors(get(vc, Fields.IgnoreSSLErrors, Defaults.IgnoreSSLErrors));
        // Setting the appKey replaces the claims object, so any claims set on config before this
        // call are lost.
        config.setAppKey(get(vc, Fields.AppKey, Defaults.AppKey));

        config.setDutyCyclePeriod(get(vc, Fields.DutyCyclePeriod, Defaults.DutyCyclePeriod));
        // A percentage outside 0 to 100 in the input throws IllegalArgumentException after the
        // earlier fields have already been written to config.
        config.setDutyCycleConnectedPercentage(get(vc, Fields.DutyCycleConnectedPercentage, Defaults.DutyCycleConnectedPercentage));

        // An absent proxy entry yields an empty JSON object, so neither proxy branch runs and the
        // proxy settings from setUri remain.
        JSONObject proxyConfig = get(vc, Fields.Proxy, new JSONObject(Defaults.ProxyConfig));
        if (proxyConfig.has(Fields.ProxyHost)) {
            config.setProxyHost(proxyConfig.get(Fields.ProxyHost).toString());
            // When a proxy host is given the port must also be present and be an Integer; a
            // missing port throws JSONException and a different type throws ClassCastException.
            config.setProxyPort((Integer) proxyConfig.get(Fields.ProxyPort));

            if (proxyConfig.has(Fields.ProxyUser)) {
                config.setProxyUser(proxyConfig.get(Fields.ProxyUser).toString());
                // A proxy user requires a proxy password in the same object, or JSONException is
                // thrown.
                config.setProxyPass(proxyConfig.get(Fields.ProxyPass).toString());
            }
        }

        // Absent X509 fields become empty strings, not null, so each appears in
        // getX509Requirements with an empty value yet does not count in hasX509Requirements.
        config.setSubjectCN(get(vc, Fields.SubjectCN, Defaults.SubjectCN));
        config.setSubjectO(get(vc, Fields.SubjectO, Defaults.SubjectO));
        config.setSubjectOU(get(vc, Fields.SubjectOU, Defaults.SubjectOU));
        config.setIssuerCN(get(vc, Fields.IssuerCN, Defaults.IssuerCN));
        config.setIssuerO(get(vc, Fields.IssuerO, Defaults.IssuerO));
        config.setIssuerOU(get(vc, Fields.IssuerOU, Defaults.IssuerOU));

        config.tunnelsEnabled(get(vc, Fields.TunnelsEnabled, Defaults.TunnelsEnabled));
        config.contentLoaderEnabled(get(vc, Fields.ContentLoaderEnabled, Defaults.ContentLoaderEnabled));
    }

    private static Boolean get(ValueCollection src, String field, boolean defaultValue) {
        // The stored value must already be a Boolean; any other type throws ClassCastException
        // rather than falling back to the default.
        Boolean bool = (Boolean) src.getValue(field);
        return bool == null ? defaultValue : bool;
    }

    private static Integer get(ValueCollection src, String field, int defaultValue) {
        // Values stored as another numeric type, such as Long or Double, throw ClassCastException
        // instead of being converted.
        Integer num = (Integer) src.getValue(field);
        return num == null ? defaultValue : num;
    }

    private static String get(ValueCollection src, String field, String defaultValue) {
        // Only a missing or null value takes the default; an empty string is returned as is.
        String value = (String) src.getValue(field);
        return value == null ? defaultValue : value;
    }

    private static JSONObject get(ValueCollection src, String field, JSONObject defaultValue) {
        // A proxy value that is not a JSONObject throws ClassCastException.
        JSONObject value = (JSONObject) src.getValue(field);
        return value == null ? defaultValue : value;
    }
}
