/*
 * Holds the settings of one HTTP request, taken from one of four builders, and turns them into the
 * parts a dispatcher needs: the final URL, the headers, a plain or multipart body, and a parsed
 * response. A caller builds the request and then calls an execute method, which may first record
 * the wanted responseType before passing the request to RequestDispatcher.a. parseResponse later
 * switches on that same responseType, so it must be set before a response is parsed. The header,
 * form and multipart builders catch and print errors instead of throwing, so they may return
 * partly filled results.
 */
package com.meizu.cloud.pushsdk.networking.request;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meizu.cloud.pushsdk.networking.error.RequestError;
import com.meizu.cloud.pushsdk.networking.http.FormBodyBuilder;
import com.meizu.cloud.pushsdk.networking.http.HeaderBuilder;
import com.meizu.cloud.pushsdk.networking.http.Headers2;
import com.meizu.cloud.pushsdk.networking.http.HttpUrl2;
import com.meizu.cloud.pushsdk.networking.http.HttpUrlBuilder;
import com.meizu.cloud.pushsdk.networking.http.MediaType2;
import com.meizu.cloud.pushsdk.networking.http.MultipartBody2;
import com.meizu.cloud.pushsdk.networking.http.MultipartBuilder;
import com.meizu.cloud.pushsdk.networking.http.RequestBody2;
import com.meizu.cloud.pushsdk.networking.http.Response2;
import com.meizu.cloud.pushsdk.networking.http.ResponseListener;
import com.meizu.cloud.pushsdk.networking.delivery.ResponseDelivery;
import com.meizu.cloud.pushsdk.networking.dispatch.RequestDispatcher;
import com.meizu.cloud.pushsdk.networking.io.ResponseBodyReader;
import com.meizu.cloud.pushsdk.networking.utils.ResponseParser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class ANRequest<T extends ANRequest> {

    private static final String logTag = "b";
    private static final MediaType2  jsonMediaType = MediaType2.a("application/json; charset=utf-8");
    private static final MediaType2  markdownMediaType = MediaType2.a("text/x-markdown; charset=utf-8");
    /**
     * Static, so every ANRequest shares it: the bitmap case of parseResponse holds it, which makes
     * decodes from all requests run one at a time.
     */
    private static final Object syncLock = new Object();
    /**
     * All maps start empty, so a constructor that does not fill one leaves an empty map, and the
     * build methods add nothing from it.
     */
    private HashMap<String,String> headers = new HashMap<>(); //!Request headers
    private HashMap<String, String> formParams = new HashMap<>(); //!Form params
    private HashMap<String,String> encodedParams = new HashMap<>(); //!Encoded params
    private HashMap<String,String> multipartParams = new HashMap<>(); //!Multipart params
    private HashMap<String,String> queryParams = new HashMap<>();  //!Query params
    private HashMap<String,String> pathParams = new HashMap<>(); //!Path params
    private HashMap<String,File> files = new HashMap<>(); //!Files
    /**
     * At most one body field is used: buildRequestBody takes the first non-null one in the order
     * JSON object, JSON array, string, file, bytes.
     */
    private JSONObject jsonObject = null; //!JSONObject
    private JSONArray jsonArray = null;  //!JSONArray
    private String stringBody = null; //!String body
    private byte[] bodyBytes = null; //!Body bytes
    private File bodyFile = null; //!Body file
    /**
     * Set only when an upload or multipart builder supplies a type string; when null,
     * buildRequestBody chooses a JSON or markdown type from the kind of body.
     */
    private MediaType2 customMediaType = null; //!MediaType2 for body
    private int readTimeout = 0; //!Read timeout
    private Executor executor = null; //!Executor
    private String tag = null;   //!Tag
    private Type typeToken = null; //!Type token
    private ResponseListener responseListener;  //!Listener for  response
    boolean cancelled;
    ResponseDelivery responseDelivery;
    int maxRetries;
    private int sequenceNumber;
    // 响应返回内容类型
    private ResponseType responseType;
    /**
     * May contain {name} placeholders, which buildUrl fills from pathParams.
     */
    private String url;//网络请求连接
    private int method;
    private String contentType;
    private String accept;
    private Priority priority;//优先级
    /**
     * Set by the constructors: 1 for GetBuilder, 0 for UploadBuilder and BitmapBuilder, and 2 for
     * MultipartRequestBuilder.
     */
    private int requestType;//请求类型
    private Object userTag;
    // Bitmap
    private int maxWidth;
    /**
     * The bitmap fields are filled only by the BitmapBuilder constructor and read only by the
     * BITMAP case of parseResponse.
     */
    private int maxHeight;
    private Bitmap.Config decodeConfig;
    private ImageView.ScaleType scaleType;

    /**
     * GetBuilder建造ANRequest
     * @param getBuilder
     */
    public ANRequest(GetBuilder getBuilder) {
        // Fixes method to 0 whatever the builder holds; the builder's maps are assigned by
        // reference, so this request and the builder share the same map objects.
        this.requestType = 1;
        this.method = 0;
        this.priority = getBuilder.a;
        this.url = getBuilder.b;
        this.userTag = getBuilder.c;
        this.contentType = getBuilder.g;
        this.accept = getBuilder.h;
        this.headers = getBuilder.d;
        this.queryParams = getBuilder.e;
        this.pathParams = getBuilder.f;
        this.readTimeout = getBuilder.i;
        this.executor = getBuilder.j;
        this.tag = getBuilder.k;
    }

    /**
     * UploadBuilder建造ANRequest
     * @param postBuilder
     */
    public ANRequest(UploadBuilder postBuilder) {
        // Here the method comes from the builder, unlike the GET and multipart constructors, which
        // fix it.
        this.requestType = 0;
        this.method = postBuilder.b;
        this.priority = postBuilder.a;
        this.url = postBuilder.c;
        this.userTag = postBuilder.d;
        this.headers = postBuilder.j;
        this.formParams = postBuilder.k;
        this.encodedParams = postBuilder.l;
        this.queryParams = postBuilder.m;
        this.pathParams = postBuilder.n;
        this.jsonObject = postBuilder.e;
        this.jsonArray = postBuilder.f;
        this.stringBody = postBuilder.g;
        this.bodyFile = postBuilder.i;
        this.bodyBytes = postBuilder.h;
        this.executor = postBuilder.o;
        this.tag = postBuilder.p;
        // The builder's media type string is converted only when present; otherwise
        // customMediaType stays null and buildRequestBody falls back to a default.
        if (postBuilder.q != null) {
            this.customMediaType = MediaType2.a(postBuilder.q);
        }
    }

    /**
     * BitmapBuilder建造ANRequest
     * @param bitmapRequestBuilder
     */
    public ANRequest(BitmapBuilder bitmapRequestBuilder) {
        this.requestType = 0;
        this.method = bitmapRequestBuilder.b;
        this.priority = bitmapRequestBuilder.a;
        this.url = bitmapRequestBuilder.c;
        this.userTag = bitmapRequestBuilder.d;
        this.headers = bitmapRequestBuilder.i;
        this.decodeConfig = bitmapRequestBuilder.e;
        this.maxHeight = bitmapRequestBuilder.g;
        this.maxWidth = bitmapRequestBuilder.f;
        this.scaleType = bitmapRequestBuilder.h;
        this.queryParams = bitmapRequestBuilder.j;
        this.pathParams = bitmapRequestBuilder.k;
        this.executor = bitmapRequestBuilder.l;
        this.tag = bitmapRequestBuilder.m;
    }

    /**
     * MultipartRequestBuilder建造ANRequest
     * @param multiPartRequestBuilder
     */
    public ANRequest(MultipartRequestBuilder multiPartRequestBuilder) {
        // Fixes method to 1; the parts come from multipartParams and files, which only
        // buildMultipartBody reads.
        this.requestType = 2;
        this.method = 1;
        this.priority = multiPartRequestBuilder.a;
        this.url = multiPartRequestBuilder.b;
        this.userTag = multiPartRequestBuilder.c;
        this.headers = multiPartRequestBuilder.d;
        this.queryParams = multiPartRequestBuilder.f;
        this.pathParams = multiPartRequestBuilder.g;
        this.multipartParams = multiPartRequestBuilder.e;
        this.files = multiPartRequestBuilder.h;
        this.readTimeout = multiPartRequestBuilder.i;
        this.executor = multiPartRequestBuilder.j;
        this.tag = multiPartRequestBuilder.k;
        if (multiPartRequestBuilder.l != null) {
            this.customMediaType = MediaType2.a(multiPartRequestBuilder.l);
        }
    }

    /**
     * 获取ResponseType
     * @return ResponseType
     */
    public ResponseType getResponseType() {
        return this.responseType;
    }

    /**
     * 以String类型执行请求
     *
     * @return ANResponse
     */
    public ANResponse executeForString() {
        // Records STRING before handing off, because parseResponse chooses how to read the body
        // from this field.
        this.responseType = ResponseType.STRING;
        return RequestDispatcher.a(this);
    }

    /**
     * 解析Response
     * @param originalResponse
     * @return ANResponse
     */
    public ANResponse parseResponse(Response2 originalResponse) {
        ANResponse response = null;
        // responseType must already be set, since a switch on a null enum throws a
        // NullPointerException; any value without a case leaves the result null.
        switch (responseType) {
            case STRING:
                try {
                    // Each parsing case catches any failure while reading or parsing the body and
                    // wraps it in a RequestError, so an error response is returned instead of an
                    // exception.
                    response = ANResponse.a(ResponseBodyReader.a(originalResponse.b().a()).h()); //!String
                } catch (Exception e) {
                    response = ANResponse.a(ResponseParser.b(new RequestError(e)));
                }
                break;
            case JSON_OBJECT:
                try {
                    response = ANResponse.a(new JSONObject(ResponseBodyReader.a(originalResponse.b().a()).h())); //!JSONObject
                } catch (Exception e) {
                    response = ANResponse.a(ResponseParser.b(new RequestError(e)));
                }
                break;
            case JSON_ARRAY:
                try {
                    response = ANResponse.a(new JSONArray(ResponseBodyReader.a(originalResponse.b().a()).h())); //!JSONArray
                } catch (Exception e) {
                    response = ANResponse.a(ResponseParser.b(new RequestError(e)));
                }
                break;
            case BITMAP:
                // Held on the static lock, so only one bitmap is decoded at a time across all
                // requests.
                synchronized (syncLock) {
                    try {
                      response = ResponseParser.a(originalResponse, maxWidth, maxHeight, decodeConfig, scaleType); //!Bitmap
                    } catch(Exception e) {
                        response = ANResponse.a(ResponseParser.b(new RequestError(e)));
                    }
                }
                break;
            case PREFETCH:
                // No body is read; a fixed "prefetch" string is passed to ANResponse.a instead.
                response = ANResponse.a("prefetch");
                break;
          default:break;
        }
        return response;
    }

    public RequestError parseNetworkError(RequestError requestError) {
        try {
            // Each link of the chain is checked for null before the body is read; if any link is
            // null, or reading fails, the same error object is returned with only a printed stack
            // trace.
            if(requestError.a() != null && requestError.a().b()!= null && requestError.a().b().a() != null) {
                requestError.b(ResponseBodyReader.a(requestError.a().b().a()).h());
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return requestError;
    }

    public void setResponseListener(ResponseListener mResponseListener) {
        this.responseListener = mResponseListener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Bitmap
     * @return
     */
    public ANResponse executeForBitmap() {
        responseType = ResponseType.BITMAP;
        return RequestDispatcher.a(this);
    }

    /**
     * Unlike the typed variants, this leaves responseType as it was, so a request that was never
     * given one still holds null.
     */
    public ANResponse execute() {
        return RequestDispatcher.a(this);
    }

    /**
     * 获取Method
     * @return Method
     */
    public int getMethod() {
        return method;
    }

    public String buildUrl() {
        String searchUrl = url;
        // String.replace swaps every occurrence of {key}. Example: "/u/{id}" with id=42 becomes
        // "/u/42"; a null value becomes the text "null".
        for (Map.Entry<String, String> entry : pathParams.entrySet()) {
            searchUrl = searchUrl.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        HttpUrlBuilder httpBuilder = HttpUrl2.c(searchUrl).g();
        // Query entries reach the builder in HashMap iteration order, which need not match the
        // order they were added in.
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            httpBuilder.a(entry.getKey(), entry.getValue());
        }
        return httpBuilder.b().toString();
    }


    public int getRequestType() {
        return requestType;
    }

    /**
     * Tag
     * @return
     */
    public String getTag() {
        return tag;
    }

    /**
     * createDelivery
     * @return
     */
    public ResponseDelivery createDelivery() {
        // Creates a new delivery object bound to this request on every call.
        return new ANRequestDelivery(this);
    }

    /**
     * Content-Type
     * @return
     */
    public String getContentType() {
        return this.contentType;
    }

    /**
     * Accept
     * @return
     */
    public String getAccept() {
        return this.accept;
    }

    /**
     * getResponseListener
     * @return
     */
    public ResponseListener getResponseListener() {
        return this.responseListener;
    }


    public RequestBody2 buildRequestBody() {
        // Only the first non-null body is sent, in the order JSON object, JSON array, string,
        // file, bytes; the form below is built only when all five are null.
        if (jsonObject != null) {
            if (customMediaType != null) {
                return RequestBody2.a(customMediaType, jsonObject.toString());
            } else {
                return RequestBody2.a(jsonMediaType, jsonObject.toString());
            }
        } else if (jsonArray != null) {
            if (customMediaType != null) {
                return RequestBody2.a(customMediaType, jsonArray.toString());
            } else {
                return RequestBody2.a(jsonMediaType, jsonArray.toString());
            }
        } else if (stringBody != null) {
            if (customMediaType != null) {
                return RequestBody2.a(customMediaType, stringBody);
            } else {
                // Without a custom type, string, file and byte bodies all get the markdown media
                // type, while both JSON kinds get the JSON type.
                return RequestBody2.a(markdownMediaType, stringBody);
            }
        } else if (bodyFile != null) {
            if (customMediaType != null) {
                return RequestBody2.a(customMediaType, bodyFile);
            } else {
                return RequestBody2.a(markdownMediaType, bodyFile);
            }
        } else if (bodyBytes != null) {
            if (customMediaType != null) {
                return RequestBody2.a(customMediaType, bodyBytes);
            } else {
                return RequestBody2.a(markdownMediaType, bodyBytes);
            }
        } else {
            FormBodyBuilder formBuilder = new FormBodyBuilder();
            try {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    // TextUtils.isEmpty is true for null or empty text, so entries with a missing
                    // key or value are dropped rather than sent blank.
                    if(!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        formBuilder.a(entry.getKey(), entry.getValue());
                    }
                }
                // Encoded params are added through the builder's other method, b, after all the
                // plain ones.
                for (Map.Entry<String, String> entry : encodedParams.entrySet()) {
                    if(!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        formBuilder.b(entry.getKey(), entry.getValue());
                    }
                }
            }catch (Exception e) {
                // An exception stops the adding of fields, but the form built up to that point is
                // still returned.
                e.printStackTrace();
            }
            return formBuilder.a();
        }
    }

    public RequestBody2 buildMultipartBody() {
        MultipartBuilder multipartBuilder = new MultipartBuilder().a(MultipartBody2.e);
        try{
            // Text parts get a Content-Disposition header that names only the field, and no media
            // type.
            for (Map.Entry<String, String> entry : multipartParams.entrySet()) {
                multipartBuilder.a(Headers2.a("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""), RequestBody2.a(null, entry.getValue()));
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // Null files are skipped. Example: key avatar with file /x/a.png yields
                // name="avatar"; filename="a.png", and the part's media type is derived from that
                // file name.
                if(entry.getValue() == null) continue;
                String fileName = entry.getValue().getName();
                RequestBody2 fileBody = RequestBody2.a(MediaType2.a(ResponseParser.a(fileName)), entry.getValue());
                multipartBuilder.a(Headers2.a("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\"; filename=\"" + fileName + "\""), fileBody);
                // customMediaType is passed to the builder inside the file loop, once per file, so
                // with no non-null files it is never passed.
                if (customMediaType != null) {
                    multipartBuilder.a(customMediaType);
                }
            }
        }catch (Exception e) {
          // On an exception the parts added so far are kept, and the body is still built from
          // them.
          e.printStackTrace();
        }
        return multipartBuilder.a();
    }

    public Headers2 buildHeaders() {
        HeaderBuilder headerBuilder = new HeaderBuilder();
        try {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // An exception ends the loop early, so only the headers added before it are
                // returned.
                headerBuilder.a(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return headerBuilder.a();
    }

    @Override
    public String toString() {
        return "ANRequest{" +
                "sequenceNumber='" + sequenceNumber + ", " +
                "mMethod=" + method +
                ", mPriority=" + priority +
                ", mRequestType=" + requestType +
                ", mUrl=" + url +
                "}";
    }
}
