/*
 * Wraps a Tencent COS client so Unity can create directories, delete objects and upload files in
 * one bucket, with each outcome reported back as a Unity event. init stores the Android context
 * and clears all state. initCloudClient then builds the client once from the appId, region and
 * access key. Only after that can createDir, deleteFile or uploadFile run, since they use the
 * client and bucket without checking them. Each operation builds a request, attaches a signature
 * fetched through BizService from the given serverUrl, and registers a listener. Its callbacks put
 * the paths and result into a JSONObject and pass it to UnityEventManager.dispatchEvent.
 */
package com.lormetra.djsdk.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.lormetra.djsdk.common.UnityEventManager;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.CreateDirRequest;
import com.tencent.cos.model.CreateDirResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.ICmdTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudHelper {
    /**
     * Context used to build the COS client; set only by init.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    @SuppressLint("StaticFieldLeak")
    private static COSClient mCosClient;

    /**
     * Guards initCloudClient so the client is built once; only init clears it, which allows a
     * rebuild with new settings.
     */
    private static boolean mInit;
    /**
     * Values kept from the first successful initCloudClient and returned by the getters; empty
     * strings from init until then.
     */
    private static String mAppId;
    private static String mRegion;
    private static String mBucket;

    //初始化
    public static void init(Context context) {
        // Calling init again drops the existing client and settings, so the next initCloudClient
        // builds a fresh one.
        mContext = context;
        mCosClient = null;
        mAppId = "";
        mRegion = "";
        mBucket = "";
        mInit = false;
    }

    /**
     * 初始化 cos client
     *
     * @param appId  appId
     * @param region region
     * @param bucket bucket
     * @param accessKey accessKey
     * @param isHttps 是否用https协议
     */
    public static void initCloudClient(String appId, String region, String bucket, String accessKey, boolean isHttps) {
        // Without a context the client can't be built and mInit stays false, so a later call made
        // after init can still succeed.
        if (mContext == null) {
            Log.e("CloudHelper", "mContext is null, init cloud client failed!");
            return;
        }
        // While mInit is true, later calls with different arguments are ignored; call init first
        // to change the bucket or region.
        if (!mInit) {
            mAppId = appId;
            mRegion = region;
            mBucket = bucket;
            COSConfig config = new COSConfig();
            // The region string is passed as the endpoint.
            config.setEndPoint(region);
            // When isHttps is false, the protocol is left at COSConfig's default.
            if (isHttps) {
                config.setHttpProtocol("https://");
            }
            mCosClient = new COSClient(mContext, appId, config, accessKey);
            mInit = true;
        }
    }

    /**
     * 创建目录
     *
     * @param serverPath 云上目录结构
     * @param serverUrl  服务端获取sign的接口
     */
    public static void createDir(final String serverPath, final String serverUrl) {
        Log.w("XIAO", "创建目录:" + serverPath);
        Log.w("XIAO", "创建目录:" + serverUrl);
        // initCloudClient must have run first, or mCosClient is null and the createDir call at the
        // end throws a NullPointerException.
        CreateDirRequest req = new CreateDirRequest();
        req.setBucket(mBucket);
        req.setCosPath(serverPath);
        req.setBizAttr("文件夹属性");
        // The signature's return value is used right away, so this method waits for
        // BizService.getSignOnce before the request is handed to the client.
        req.setSign(BizService.getSignOnce(serverUrl));
        req.setListener(new ICmdTaskListener() {
            @Override
            public void onSuccess(COSRequest request, COSResult result) {
                // The cast relies on the client passing a CreateDirResult to directory-request
                // callbacks.
                CreateDirResult createDirResult = (CreateDirResult) result;
                Log.w("XIAO", "目录创建： ret=" + createDirResult.code + "; msg=" + createDirResult.msg + "ctime = " + createDirResult.ctime);
                try {
                    // The success event echoes both inputs plus code, msg and ctime, so Unity can
                    // match it to the request it made.
                    JSONObject data = new JSONObject();
                    data.put("serverPath", serverPath);
                    data.put("serverUrl", serverUrl);
                    data.put("code", createDirResult.code);
                    data.put("msg", createDirResult.msg);
                    data.put("ctime", createDirResult.ctime);
                    UnityEventManager.dispatchEvent("event_platform_create_dir_success", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(COSRequest request, COSResult result) {
                Log.w("XIAO", "目录创建失败：ret=" + result.code + "; msg =" + result.msg);
                try {
                    // The failure event carries the same keys as success except ctime.
                    JSONObject data = new JSONObject();
                    data.put("serverPath", serverPath);
                    data.put("serverUrl", serverUrl);
                    data.put("code", result.code);
                    data.put("msg", result.msg);
                    UnityEventManager.dispatchEvent("event_platform_create_dir_failed", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mCosClient.createDir(req);
    }

    /**
     * 删除文件
     *
     * @param serverPath 云上目录结构
     * @param serverUrl  服务端获取sign的接口
     */
    public static void deleteFile(final String serverPath, final String serverUrl) {
        Log.w("删除XIAO", "serverPath:" + serverPath);
        Log.w("删除XIAO", "serverUrl:" + serverUrl);
        DeleteObjectRequest req = new DeleteObjectRequest();
        req.setBucket(mBucket);
        req.setCosPath(serverPath);
        // Uses getSignOnce, as createDir does; uploadFile uses BizService.getSign instead.
        req.setSign(BizService.getSignOnce(serverUrl));
        req.setListener(new ICmdTaskListener() {
            @Override
            public void onSuccess(COSRequest request, COSResult result) {
                Log.w("删除成功XIAO", "code =" + result.code + "; msg =" + result.msg);
                try {
                    // The delete success and failure events carry the same four keys; only the
                    // event name differs.
                    JSONObject data = new JSONObject();
                    data.put("serverPath", serverPath);
                    data.put("serverUrl", serverUrl);
                    data.put("code", result.code);
                    data.put("msg", result.msg);
                    UnityEventManager.dispatchEvent("event_platform_delete_file_success", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(COSRequest request, COSResult result) {
                Log.w("删除失败XIAO", "cancel =" + result.msg);
                try {
                    JSONObject data = new JSONObject();
                    data.put("serverPath", serverPath);
                    data.put("serverUrl", serverUrl);
                    data.put("code", result.code);
                    data.put("msg", result.msg);
                    UnityEventManager.dispatchEvent("event_platform_delete_file_failed", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mCosClient.deleteObject(req);
    }

    /**
     * 上传文件
     *
     * @param serverPath 云上目录结构
     * @param localPath  本地文件路径
     * @param serverUrl  服务端获取sign的接口
     */
    public static void uploadFile(final String serverPath, final String localPath, final String serverUrl) {
        // Delegates with isProgress false, so progress is still logged but no progress events
        // reach Unity.
        uploadFile(serverPath, localPath, serverUrl, false);
    }

    /**
     * 上传文件
     *
     * @param serverPath 云上目录结构
     * @param localPath  本地文件路径
     * @param serverUrl  服务端获取sign的接口
     * @param isProgress 是否是监听进度的上传
     */
    public static void uploadFile(final String serverPath, final String localPath, final String serverUrl, final boolean isProgress) {
        Log.v("上传XIAO", "serverPath =" + serverPath);
        Log.v("上传XIAO", "localPath =" + localPath);
        Log.v("上传XIAO", "serverUrl =" + serverUrl);
        PutObjectRequest req = new PutObjectRequest();
        req.setBucket(mBucket);
        req.setCosPath(serverPath);
        req.setSrcPath(localPath);
        req.setInsertOnly("0");
        // Unlike createDir and deleteFile, the signature comes from BizService.getSign; only
        // whether it is non-empty is logged, not its value.
        String sign = BizService.getSign(serverUrl);
        Log.v("XIAO", "sign received: " + (sign != null && !sign.isEmpty()));
        req.setSign(sign);
        req.setListener(new IUploadTaskListener() {
            @Override
            public void onSuccess(COSRequest request, COSResult result) {
                // The cast relies on upload callbacks receiving a PutObjectResult.
                PutObjectResult putObjectResult = (PutObjectResult) result;
                Log.v("上传XIAO", " 上传结果： ret=" + putObjectResult.code + "; msg =" + putObjectResult.msg + "\n" + putObjectResult.access_url + "\n" + putObjectResult.resource_path + "\n" + putObjectResult.url);
                try {
                    // The success event holds only the three input paths; code, msg and the URLs
                    // from PutObjectResult are logged but not sent.
                    JSONObject data = new JSONObject();
                    data.put("serverPath", serverPath);
                    data.put("localPath", localPath);
                    data.put("serverUrl", serverUrl);
                    UnityEventManager.dispatchEvent("event_platform_upload_file_success", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(COSRequest request, COSResult result) {
                Log.v("上传XIAO", "上传出错2： ret =" + result.code + "; msg =" + result.msg);
                try {
                    // The failure and cancel events carry the same five keys and differ only in
                    // event name.
                    JSONObject data = new JSONObject();
                    data.put("serverPath", serverPath);
                    data.put("localPath", localPath);
                    data.put("serverUrl", serverUrl);
                    data.put("code", result.code);
                    data.put("msg", result.msg);
                    UnityEventManager.dispatchEvent("event_platform_upload_file_failed", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(COSRequest request, COSResult result) {
                Log.v("上传XIAO", "上传出错： ret =" + result.code + "; msg =" + result.msg);
                try {
                    JSONObject data = new JSONObject();
                    data.put("serverPath", serverPath);
                    data.put("localPath", localPath);
                    data.put("serverUrl", serverUrl);
                    data.put("code", result.code);
                    data.put("msg", result.msg);
                    UnityEventManager.dispatchEvent("event_platform_upload_file_cancel", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(COSRequest request, long bytes, long max) {
                // Percent sent, truncated toward zero: 512 of 2048 bytes gives 25, and 1000 of
                // 3000 gives 33. If max is 0, the double division yields Infinity, or NaN when
                // bytes is also 0, and the cast turns these into Long.MAX_VALUE or 0.
                long progress = (long) (bytes * 100.0 / max);
                Log.v("上传XIAO", "progress =" + progress + "%");
                // The percentage is logged on every callback but dispatched only when the
                // four-argument overload was called with isProgress true.
                if (isProgress) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("serverPath", serverPath);
                        data.put("localPath", localPath);
                        data.put("serverUrl", serverUrl);
                        data.put("progress", progress);
                        UnityEventManager.dispatchEvent("event_platform_upload_file_progress", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mCosClient.putObject(req);
    }

    /**
     * The getters return empty strings after init alone and null if init has never run.
     */
    public static String getAppId() {
        return mAppId;
    }

    public static String getBucket() {
        return mBucket;
    }

    public static String getRegion() {
        return mRegion;
    }

}
