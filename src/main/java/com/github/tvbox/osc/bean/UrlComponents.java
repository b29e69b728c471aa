/*
 * A mutable holder for an address's parts, each set through its own setter. Only getParams derives
 * anything: it reads the stored query string back into a JSON object of parameter names and
 * values.
 */
package com.github.tvbox.osc.bean;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parts of an address: scheme, host, port, the folder of its path, query, fragment, the whole
 * path, and the query's parameters by name.
 */
public class UrlComponents {
    private String scheme;
    private String host;
    private int port;
    private String path;
    private String query;
    private String fragment;
    private String fullPath;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    /** The query's parameters, each with its first value. */
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        // A null query gives an empty object, never null.
        if (query == null) {
            return params;
        }
        // The "?" prefix lets Uri read the stored text as the query of a relative address, so
        // "a=1&b=2" yields a and b. With "a=1&a=2", a maps to "1".
        Uri uri = Uri.parse("?" + query);
        try {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            return params;
        }
        return params;
    }
}
