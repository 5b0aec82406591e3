/*
 * Builds a multipart/form-data POST from a list of FormImage pictures and hands the reply text to
 * a listener. getBodyContentType announces the boundary that getBody uses to split the parts, so
 * both read the same BOUNDARY constant. Volley asks for both when it sends the request, then calls
 * parseNetworkResponse to turn the reply bytes into a string and deliverResponse to pass that
 * string on.
 */
package com.brarivel.net.volley.upload;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A multipart/form-data POST of pictures; the reply body is handed to the listener as a string.
 */
public class PostUploadRequest extends Request<String> {

    /**
     * The boundary is fixed when the class loads, so every request in the process shares it; the
     * header and the body must carry the same string or the server cannot split the parts.
     */
    private static final String BOUNDARY = "----PostUploadRequest" + System.currentTimeMillis();

    private final List<FormImage> images;
    private final ResponseListener<String> listener;

    public PostUploadRequest(String url, List<FormImage> images, ResponseListener<String> listener) {
        // The same listener goes to Request as its error listener, so it also hears failures
        // through that path.
        super(Method.POST, url, listener);
        this.images = images;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Each image becomes one part: a boundary line, its Content-Disposition and
            // Content-Type headers, a blank line, the PNG bytes, then CRLF; two images give two
            // such parts before the closing line.
            for (FormImage image : images) {
                String head = "--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + image.getName() + "\"; filename=\"" + image.getFileName() + "\"\r\n"
                        + "Content-Type: " + image.getMime() + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                out.write(image.getValue());
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The closing delimiter is the boundary followed by "--"; an empty image list yields
            // this line alone.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The reply bytes are always decoded as UTF-8, whatever charset the response declares, and
        // the cache entry is built from its headers.
        String body = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
