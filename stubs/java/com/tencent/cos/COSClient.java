/*
 * Stand-in for the Tencent COS SDK (cloud storage), which can't be had here: a client that keeps
 * the objects of each bucket under <files dir>/cos/<bucket>/<cos path> on the device. Requests run
 * one at a time on a background thread, which also calls the listeners, as the SDK's task queue
 * does. A request with an empty sign fails.
 */
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.CreateDirRequest;
import com.tencent.cos.model.CreateDirResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.ICmdTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSClient {
    public static final int CODE_SIGN_EMPTY = -1;
    public static final int CODE_NOT_FOUND = -2;
    public static final int CODE_EXISTS = -3;
    public static final int CODE_IO_ERROR = -4;

    private final File root;
    private final String appId;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cos-task");
        t.setDaemon(true);
        return t;
    });

    /** config names the remote endpoint and persistenceId the SDK's task store; neither is used here. */
    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
        this.root = new File(context.getFilesDir(), "cos");
        this.appId = appId;
    }

    /** Fails when the path already exists. */
    public void createDir(final CreateDirRequest req) {
        executor.execute(() -> {
            ICmdTaskListener listener = req.getListener();
            File dir = objectFile(req);
            CreateDirResult result = new CreateDirResult();
            if (isEmpty(req.getSign())) {
                listener.onFailed(req, result(result, CODE_SIGN_EMPTY, "sign is empty"));
            } else if (dir.exists()) {
                listener.onFailed(req, result(result, CODE_EXISTS, "path already exists"));
            } else if (!dir.mkdirs()) {
                listener.onFailed(req, result(result, CODE_IO_ERROR, "cannot create directory"));
            } else {
                // ctime comes from the local directory's modification time, not from the server.
                result.ctime = dir.lastModified() / 1000;
                listener.onSuccess(req, result(result, 0, "SUCCESS"));
            }
        });
    }

    /** Fails when no object (file) is at the path. */
    public void deleteObject(final DeleteObjectRequest req) {
        executor.execute(() -> {
            ICmdTaskListener listener = req.getListener();
            File file = objectFile(req);
            COSResult result = new COSResult();
            if (isEmpty(req.getSign())) {
                listener.onFailed(req, result(result, CODE_SIGN_EMPTY, "sign is empty"));
            } else if (!file.isFile()) {
                listener.onFailed(req, result(result, CODE_NOT_FOUND, "object not found"));
            } else if (!file.delete()) {
                listener.onFailed(req, result(result, CODE_IO_ERROR, "cannot delete object"));
            } else {
                listener.onSuccess(req, result(result, 0, "SUCCESS"));
            }
        });
    }

    /** Copies the source file to the path, reporting the bytes copied after each block. */
    public void putObject(final PutObjectRequest req) {
        executor.execute(() -> {
            IUploadTaskListener listener = req.getListener();
            File src = req.getSrcPath() == null ? null : new File(req.getSrcPath());
            File dst = objectFile(req);
            PutObjectResult result = new PutObjectResult();
            if (isEmpty(req.getSign())) {
                listener.onFailed(req, result(result, CODE_SIGN_EMPTY, "sign is empty"));
                return;
            }
            if (src == null || !src.isFile()) {
                listener.onFailed(req, result(result, CODE_NOT_FOUND, "source file not found"));
                return;
            }
            if ("1".equals(req.getInsertOnly()) && dst.exists()) {
                listener.onFailed(req, result(result, CODE_EXISTS, "object already exists"));
                return;
            }
            dst.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                long max = src.length();
                long done = 0;
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    listener.onProgress(req, done, max);
                }
            } catch (IOException e) {
                listener.onFailed(req, result(result, CODE_IO_ERROR, String.valueOf(e.getMessage())));
                return;
            }
            result.resource_path = "/" + appId + "/" + req.getBucket() + "/" + req.getCosPath().replaceFirst("^/", "");
            // access_url and url are a local file URI here, where COS gives an HTTP address of the
            // object.
            result.access_url = dst.toURI().toString();
            result.url = result.access_url;
            listener.onSuccess(req, result(result, 0, "SUCCESS"));
        });
    }

    private File objectFile(COSRequest req) {
        return new File(new File(root, req.getBucket()), req.getCosPath());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static <T extends COSResult> T result(T result, int code, String msg) {
        result.code = code;
        result.msg = msg;
        return result;
    }
}
