// Stand-in for xUtils' com.lidroid.xutils.http.RequestParams (no registry serves xUtils 2):
// the form fields and query-string fields of one request, in the order they were added.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<String[]> queryParams = new ArrayList<String[]>();

    /** Adds an urlencoded form field; a null value is sent as empty. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** Adds a field to the URL's query string; a null value is sent as empty. */
    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    /** The form fields as {name, value} pairs. */
    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    /** The query-string fields as {name, value} pairs. */
    public List<String[]> getQueryStringParams() {
        return queryParams;
    }
}
