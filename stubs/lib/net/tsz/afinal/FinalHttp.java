// Stand-in for afinal's FinalHttp: HTTP get, form post and download through Apache's DefaultHttpClient,
// run on a background thread, with the callbacks posted to the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class FinalHttp {
    private final List<Header> headers = new ArrayList<Header>();
    private String charset = "UTF-8";
    private CookieStore cookieStore;
    private int retryCount;
    private int timeout;
    private String userAgent;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void configCharset(String charset) {
        this.charset = charset;
    }

    public void configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public void configRequestExecutionRetryCount(int count) {
        this.retryCount = count;
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void configUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        send(url, null, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        send(url, params == null ? new AjaxParams() : params, null, callBack);
    }

    public void download(String url, String target, AjaxCallBack<File> callBack) {
        send(url, null, new File(target), callBack);
    }

    // Runs the request off the main thread; the answer (a String, or the written file) goes to onSuccess.
    @SuppressWarnings("unchecked")
    private void send(final String url, final AjaxParams params, final File target,
            AjaxCallBack<? extends Object> cb) {
        final AjaxCallBack<Object> callBack = (AjaxCallBack<Object>) cb;
        main().post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        Thread t = new Thread(new Runnable() {
            public void run() {
                DefaultHttpClient client = null;
                try {
                    HttpUriRequest request;
                    if (params == null) {
                        request = new HttpGet(url);
                    } else {
                        HttpPost post = new HttpPost(url);
                        post.setEntity(params.getEntity(charset));
                        request = post;
                    }
                    client = buildClient(request.getURI().getHost());
                    for (Header h : headers) {
                        request.addHeader(h);
                    }
                    HttpResponse response = client.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    if (status < 200 || status >= 300) {
                        EntityUtils.consumeQuietly(entity);
                        String reason = String.valueOf(response.getStatusLine().getReasonPhrase());
                        fail(callBack, new HttpResponseException(status, reason), status, reason);
                        return;
                    }
                    final Object result;
                    if (target == null) {
                        result = entity == null ? "" : EntityUtils.toString(entity, charset);
                    } else {
                        File parent = target.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        OutputStream out = new FileOutputStream(target);
                        try {
                            if (entity != null) {
                                entity.writeTo(out);
                            }
                        } finally {
                            out.close();
                        }
                        result = target;
                    }
                    main().post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, e, 0, e.toString());
                } finally {
                    if (client != null) {
                        client.getConnectionManager().shutdown();
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private DefaultHttpClient buildClient(String host) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && proxyHost.length() > 0 && host != null
                && !host.equalsIgnoreCase("localhost") && !host.startsWith("127.")) {
            int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, port));
        }
        if (cookieStore != null) {
            client.setCookieStore(cookieStore);
        }
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(retryCount, false));
        return client;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String msg) {
        main().post(new Runnable() {
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
