/*
 * Records microphone audio as AAC in an MPEG-4 container to a path the caller supplies, one
 * session at a time, through static state. start builds and starts the shared MediaRecorder,
 * getRecordDB samples its loudness while recording, and stop ends the session, releases the
 * recorder and returns the path. mRecorder, mIsRecording and mFilePath carry the state between
 * these calls.
 */
package com.lormetra.djsdk.audio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class AudioRecorder {

    private static MediaRecorder mRecorder=null;
    private static Boolean mIsRecording=false;
    private static String mFilePath="";
    /**
     * Peak amplitude treated as 0 dB; any peak at or below it reports 0.
     */
    private static final int AMPLITUDE_MAX = 600;
    public static boolean checkCanRecord()
    {
        // Probes whether recording can be configured by setting up a throwaway recorder, returning
        // false if any setter throws. The probe is never prepared or started, is released in every
        // case, and leaves the shared recorder alone.
        MediaRecorder recorder=null;
        boolean bRet = true;
        try{
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        catch (Exception e)
        {
            bRet =  false;
        }
        finally {
            if (recorder != null)
            {
                recorder.release();
            }
        }
        return bRet;
    }

    // 获取分贝值
    public static int getRecordDB(){
        double ratio = 0.0;
        double db = 0;// 分贝
        if (mRecorder != null && mIsRecording) {
            // 获取最大振幅
            int maxAplitude = mRecorder.getMaxAmplitude();
            // For example, a peak of 6000 gives a ratio of 10, and 20*log10(10) = 20 dB. A peak of
            // 600 or less keeps the ratio at or below 1 and yields 0, so results are never
            // negative.
            ratio = (double) maxAplitude / AMPLITUDE_MAX;
            if (ratio > 1) {

                db = 20 * Math.log10(ratio);

            }
            return (int)db;
        }
        return 0;
    }
    private static boolean initRecorderEnv(String filepath )
    {
        // Clears the recording flag and stores the path first; if any configuration step throws,
        // the path and fields are reset and false is returned.
        mIsRecording=false;
        mFilePath = filepath;
        try{
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
        }
        catch (Exception ex)
        {
            Log.w("AudioRecorder","init media recorder error.");
            mFilePath="";
            mIsRecording=false;
            mRecorder.release();
            mRecorder=null;
            return false;
        }
        Log.v("AudioRecorder","android init media recorder envirement success!");
        return true;
    }
    public static boolean start(String filepath) throws IllegalStateException, IOException
    {
        // Refuses a second start while a recorder exists or a session is marked as recording,
        // leaving that session untouched.
        if(mRecorder!=null || mIsRecording){
            Log.w("AudioRecorder","start record,andorid is recording");
            return false;
        }

        boolean bRet = initRecorderEnv(filepath);
        if (!bRet)
            return bRet;
        // prepare and start are outside any try block, so their IOException or
        // IllegalStateException reaches the caller.
        mIsRecording=true;

        mRecorder.prepare();
        mRecorder.start();
        Log.v("AudioRecorder","android start record");
        return true;
    }

    public static String stop()
    {
        if(!mIsRecording){
            Log.w("AudioRecorder","stop record, android is not recording");
            return "";
        }

        if(mRecorder==null){
            Log.w("AudioRecorder","stop record, recorder is null");
            return "";
        }

        // The finally block runs on success and failure alike, so the recorder is released and the
        // state reset either way; a failed stop returns an empty string instead of the path.
        try{
            mRecorder.stop();
        }
        catch (Exception ex)
        {
            Log.w("AudioRecorder","stop record, exception");
            return "";
        }
        finally {
            mIsRecording=false;
            mRecorder.release();
            mRecorder=null;
        }

        Log.v("AudioRecorder","stop record,success.return path:"+ mFilePath);
        return mFilePath;
    }
}
