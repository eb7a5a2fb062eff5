package com.zentarex.common.net;

import com.zentarex.core.net.NetRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One HTTP exchange over HttpURLConnection: a GET, a POST of a body, or a multipart upload of a
 * file. execute() blocks; afterwards the status, the response headers and the body stream are read
 * from this object. Each execute() opens a new connection.
 */
public class HttpRequest extends NetRequest {
    private static final String BOUNDARY = "----zentarex-upload-boundary";

    private final String url;
    private String method;
    private byte[] body;
    private String uploadFile;
    private final ArrayList headers = new ArrayList();
    private NetworkListener listener;
    private volatile HttpURLConnection connection;
    private volatile boolean cancelled;
    private int responseCode = -1;

    public HttpRequest(String url) {
        this(url, "GET");
    }

    public HttpRequest(String url, byte[] body) {
        this(url, "POST");
        this.body = body;
    }

    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.add(new String[] {name, value});
    }

    public void setHeader(String name, String value) {
        for (Iterator it = headers.iterator(); it.hasNext();) {
            if (((String[]) it.next())[0].equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        addHeader(name, value);
    }

    /** Sends the file as the single part "file" of a multipart/form-data POST. */
    public void setUploadFile(String path) {
        uploadFile = path;
        method = "POST";
    }

    public int execute() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        c.setConnectTimeout(30000);
        c.setReadTimeout(30000);
        c.setRequestMethod(method);
        for (int i = 0; i < headers.size(); i++) {
            String[] h = (String[]) headers.get(i);
            c.addRequestProperty(h[0], h[1]);
        }
        if (uploadFile != null) {
            File file = new File(uploadFile);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = c.getOutputStream();
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
            // an empty path (the profile form without a new photo) sends an empty part
            InputStream in = uploadFile.isEmpty() ? new java.io.ByteArrayInputStream(new byte[0]) : new FileInputStream(file);
            try {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1;) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
            out.close();
        } else if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        responseCode = c.getResponseCode();
        return responseCode;
    }

    /** The status of the last execute(), or -1 before one. */
    public int getResponseCode() {
        return responseCode;
    }

    public long getContentLength() {
        return connection == null ? -1 : connection.getContentLength();
    }

    public InputStream getInputStream() throws IOException {
        return connection == null ? null : connection.getInputStream();
    }

    /** A header of the response. */
    public String getHeader(String name) {
        return connection == null ? null : connection.getHeaderField(name);
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Whether the queue hands the body over as a stream rather than as bytes. */
    public boolean isStream() {
        return false;
    }

    public int getKey() {
        return getRequestId();
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public NetworkListener getListener() {
        return listener;
    }
}
