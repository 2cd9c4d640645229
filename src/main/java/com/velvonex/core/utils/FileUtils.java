/*
 * Reads a text file from the app's assets line by line and joins the lines with CRLF. On a read
 * error it returns whatever was read up to that point rather than throwing.
 */
package com.velvonex.core.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 操作文件相关的工具类
 */
public class FileUtils {

    /**
     * Throwing here stops instances being created, even through reflection; every member is
     * static.
     */
    private FileUtils() {
        throw new AssertionError();
    }

    /**
     * 从assets文件夹读取文件内容，按行拼接（行间以\r\n分隔）
     *
     * @param context
     * @param fileName assets中对应的文件名
     * @return 文件内容，读取失败时返回已读取的部分
     */
    public static StringBuilder readAssetsFile(
            Context context,
            String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader read = null;
        BufferedReader bufferedReader = null;
        try {
            read = new InputStreamReader(
                    context.getAssets().open(fileName));
            bufferedReader = new BufferedReader(read);
            String text;
            while ((text = bufferedReader.readLine()) != null) {
                // A separator goes in only once the builder holds text, so leading empty lines
                // disappear: a file of "\nabc" yields "abc".
                if (!stringBuilder.toString().isEmpty()) {
                    stringBuilder.append("\r\n");
                }
                stringBuilder.append(text);
            }
        } catch (IOException e) {
            // The finally block still runs before this partial result is returned.
            return stringBuilder;
        } finally {
            // Both the reader and its buffering wrapper are closed, whichever stage failed.
            IOUtils.close(read);
            IOUtils.close(bufferedReader);
        }
        return stringBuilder;
    }


}
