/*
 * Wraps a single COS client for media uploads. init builds the config and client from
 * MediaInitParam. startFileUploadTask turns a file path plus those stored settings into an
 * asynchronous put request and returns its request id, which pauseTask, resumeTask and cancelTask
 * pass back to the client. COS callbacks go through the inner UploadTaskListener, which rewrites
 * them as RequestTask and Reponse objects for the host listener. The static getSign and
 * getSignOnce fetch a signature over HTTP without touching instance state.
 */
package com.talreren.media.service;

import com.talreren.network.ServerSetting;
import android.content.Context;
import android.util.Log;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.cos.utils.SHA1Utils;
import com.talreren.media.IMediaUploadTaskListener;
import com.talreren.media.Reponse;
import com.talreren.media.RequestTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频上传服务类.
 */

public class MediaService {
    private final static String TAG = MediaService.class.getSimpleName();

    /**
     * Static lock for lazy creation in instance(), so the singleton is created at most once even
     * when threads race.
     */
    private static byte[] syncObj = new byte[0];
    private static MediaService mediaService = null;

    public  COSClient mCosClient; //cos sdk客户端
    private COSConfig mConfig;    //配置项

    /**
     * The wrapper built by setUploadTaskListener; it stays null until that is called.
     */
    private  UploadTaskListener mUploadTaskListener; //上传任务状态监听

    /**
     * Everything startFileUploadTask puts on a request, apart from the source path and hash, comes
     * from here.
     */
    private MediaInitParam  mInitParam; //上传参数项


    private MediaService() {
    }

    public static MediaService instance() {
        synchronized (syncObj) {
            if (mediaService == null) {
                mediaService = new MediaService();
            }
            return mediaService;
        }
    }


    /**
     * 初始化
     */
    public void init(Context context,MediaInitParam param) {
        // Replaces param, config and client together under the instance lock, so calling init
        // again swaps in a new client.
        synchronized (this){
            mInitParam = param;
            mConfig = new COSConfig();

            mConfig.setEndPoint(mInitParam.region);
            mCosClient = new COSClient(context,mInitParam.appid,mConfig,mInitParam.peristenceId);   
        }
    }

    public void setUploadTaskListener(IMediaUploadTaskListener listener) {
        mUploadTaskListener = new UploadTaskListener(listener);       
    }

    /**
     * 开始上传任务
     *
     * @param srcPath 源文件路径/sdcard/a.jpg
     * @return cos任务id
     */
    public int startFileUploadTask(String srcPath) {
        
        // Each upload reuses the bucket, COS path, signature and slice settings from init, so
        // uploads differ only by source file and hash.
        PutObjectRequest taskRequest = new PutObjectRequest();

        taskRequest.setBucket(mInitParam.bucket);
        taskRequest.setCosPath(mInitParam.cosPath);
        taskRequest.setSrcPath(srcPath);
        // If isCover is true, insertOnly is sent as "0"; if it is false, "1" is sent.
        taskRequest.setInsertOnly(mInitParam.isCover?"0":"1");
        taskRequest.setSign(mInitParam.sign);
        taskRequest.setSliceFlag(mInitParam.sliceFlag);
        taskRequest.setSlice_size(mInitParam.sliceSize);
        // The file's SHA-1 is computed here, synchronously on the caller's thread, before the
        // upload is queued.
        taskRequest.setSha(SHA1Utils.getFileSha1(srcPath));

        // The wrapper current at this moment is attached, so a later setUploadTaskListener does
        // not reach this request.
        taskRequest.setListener(mUploadTaskListener);   //set the callback

        mCosClient.putObjectAsyn(taskRequest);
        // Read after submission; this is the id callers pass to pauseTask, resumeTask and
        // cancelTask.
        return taskRequest.getRequestId();
    }

    /**
     * 暂停任务
     * @param reqId 任务id
     * @return cos客户端返回的结果
     */
    public boolean pauseTask(int reqId) {
        return mCosClient.pauseTask(reqId);
    }

    /**
     * 恢复任务
     * @param reqId 任务id
     * @return cos客户端返回的结果
     */
    public boolean resumeTask(int reqId) {
        return mCosClient.resumeTask(reqId);
    }

    /**
     * 取消任务
     * @param reqId 任务id
     * @return cos客户端返回的结果
     */
    public boolean cancelTask(int reqId) {
        return mCosClient.cancelTask(reqId);
    }


    
    /**
     * Copies the identifying fields of a COS request into a RequestTask, so the host listener
     * never handles COS SDK types.
     */
    private RequestTask COSRequest2RequestTask(COSRequest  request) {
        RequestTask task = new RequestTask();
        task.appid = request.getAppid();
        task.bucket = request.getBucket();
        task.cosPath = request.getCosPath();
        task.requestId = request.getRequestId();
        return task;
    }

    /**
     *  获取cos服务 Sign参数
     * @return sign
     */
    public static String getSign(String bucket) {
        String signUrl = "http://203.0.113.10/cosv4/getsignv4.php?bucket="
                + bucket + "&service=video";
        String sign = null;
        HttpURLConnection con = null;
        BufferedReader bufferedReader = null;
        try {
            // The address goes through ServerSetting.url before the connection is opened.
            URL url = new URL(ServerSetting.url(signUrl));
            con = (HttpURLConnection) url.openConnection();
            InputStream inputStream = con.getInputStream();
            bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            // Only the first line of the response body is read and parsed as one JSON object. An
            // empty body returns null, and the finally block still closes the reader and
            // connection.
            String result = bufferedReader.readLine();
            if (result == null)
                return null;

            JSONObject jsonObject = new JSONObject(result);
            // A response without "sign" leaves the result null, as do the caught URL, I/O and JSON
            // exceptions, so callers must handle null.
            if (jsonObject.has("sign"))
                sign = jsonObject.getString("sign");
            Log.w(TAG, "sign received=" + (sign != null));

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedReader, con);
        }
        return sign;
    }


    /**
     * 获取cos服务 Sign参数
     * @return onceSign
     */
    public static String getSignOnce(String path,String bucket) {

        // Only the path is percent-encoded, one segment at a time; bucket and the other values are
        // appended as they are.
        String cosPath=urlEncoder(path);
        
        
        String signUrl = "http://203.0.113.10/cosv4/getsignv4.php?bucket=" + bucket + "&service=cos&expired=" + 0 + "&path=" + cosPath;
        String sign = null;
        HttpURLConnection con = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(ServerSetting.url(signUrl));
            con = (HttpURLConnection) url.openConnection();
            InputStream inputStream = con.getInputStream();
            bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String result = bufferedReader.readLine();
            if (result == null)
                return null;

            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("sign"))
                sign = jsonObject.getString("sign");
            Log.w(TAG, "onceSign received=" + (sign != null));

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedReader, con);
        }
        return sign;
    }

    /**
     * Closes the reader, logging any close failure, before disconnecting. Either argument may be
     * null when the request failed early.
     */
    private static void closeQuietly(BufferedReader reader, HttpURLConnection con) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (con != null)
            con.disconnect();
    }

    /**
     * 对字符串Url进行url编码
     */
    private static String urlEncoder(String url) {
        // Null is returned unchanged.
        if (url == null)
            return url;

        StringBuilder sbUrl = new StringBuilder();

        // Splitting on "/" keeps empty segments at the start and in the middle but drops trailing
        // ones, so the endsWith check below restores a trailing slash. Example: "/dir/my file.mp4"
        // splits into "", "dir" and "my file.mp4" and comes out as "/dir/my%20file.mp4".
        String[] splitUrl = url.trim().split("/");
        int sz = splitUrl.length;
        for (int i = 0; i < sz; i++) {
            try {
                // URLEncoder does form encoding and turns spaces into "+", so "+" is swapped for
                // "%20". A literal plus in the input is already "%2B" at this point and is left
                // alone.
                String urlEn = URLEncoder.encode(splitUrl[i], "utf-8").replace(
                        "+", "%20");
                sbUrl.append(urlEn);
                if (i < sz - 1 || url.trim().endsWith("/"))
                    sbUrl.append("/");
            } catch (Exception o) {
                // A segment whose encoding throws is skipped together with its separator.
                o.printStackTrace();
            }
        }

        String endUrl = sbUrl.toString();

        // Ensures the output begins with a slash whenever the input does.
        if (url.startsWith("/") && !endUrl.startsWith("/"))
            endUrl = "/" + endUrl;

        return endUrl;
    }
    

    
    /**
     * Adapter from COS upload callbacks to the host listener. Each callback converts the COS
     * request into a RequestTask and forwards it, adding a Reponse on success and a composed
     * message on failure.
     */
    private class UploadTaskListener implements IUploadTaskListener {
        private IMediaUploadTaskListener mIMediaUploadListener = null;

        public UploadTaskListener(IMediaUploadTaskListener  listener) {
            mIMediaUploadListener = listener;   
        }


        @Override
        public void onProgress(COSRequest request, long current, long total) {
            RequestTask task = COSRequest2RequestTask(request);
            // current and total are passed on unchanged.
            mIMediaUploadListener.onPogress(task,current,total);
        }

        @Override
        public void onCancel(COSRequest cosRequest, COSResult cosResult) {
            RequestTask task =  COSRequest2RequestTask(cosRequest);
            mIMediaUploadListener.onCancel(task);

            // Logs the COS result code and message after the host has been notified.
            Log.i(TAG,"上传出错： ret ="+cosResult.code+"; msg ="+cosResult.msg);
        }

        @Override
        public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
            
            // The cast assumes a successful put reports a PutObjectResult.
            final PutObjectResult putObjectResult = (PutObjectResult) cosResult;
            Log.i(TAG, " 上传结果： ret="+putObjectResult.code+"; msg ="+putObjectResult.msg +"\n"
                    +" access_url= "+ (putObjectResult.access_url==null ? "null" :  putObjectResult.access_url+"\n")
                    +" source_url= "+ (putObjectResult.source_url==null ? "null" :  putObjectResult.source_url+"\n")
                    +" vid= "+ (putObjectResult.vid==null ? "null" :  putObjectResult.vid));


            // Only access_url, source_url and vid reach the host. Any of them may be null, which
            // the log above prints as "null".
            Reponse reponse = new Reponse();
            reponse.access_url = putObjectResult.access_url;
            reponse.source_url = putObjectResult.source_url;
            reponse.vid = putObjectResult.vid;

            
            RequestTask task =  COSRequest2RequestTask(cosRequest);
            mIMediaUploadListener.onSuccess(task,reponse);

        }

        @Override
        public void onFailed(COSRequest cosRequest, COSResult cosResult) {
            
            // The same string is logged and handed to onError, so the host receives the COS code
            // and message as text.
            String errorMsg = "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg;
            Log.i(TAG, errorMsg);

            RequestTask task = COSRequest2RequestTask(cosRequest);
            mIMediaUploadListener.onError(task, errorMsg);
        }

    }

    
}
