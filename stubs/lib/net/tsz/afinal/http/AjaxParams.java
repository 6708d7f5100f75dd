// Stand-in for afinal's AjaxParams: the form fields of a FinalHttp post.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    // A null key or value is dropped.
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    // The fields form-encoded in the given charset (used by FinalHttp.post).
    public HttpEntity getEntity(String charset) throws UnsupportedEncodingException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return new UrlEncodedFormEntity(list, charset);
    }
}
