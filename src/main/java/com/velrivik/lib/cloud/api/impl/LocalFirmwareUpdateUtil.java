/*
 * Sends a firmware file to a device in sequential chunks, one request per acknowledgement.
 * startUpdate asks the device manager to begin, and the device's answer sets the chunk size. The
 * whole file is then loaded into memory and chunk 0 is sent. Each successful reply reports
 * progress and sends the next chunk, until the reply to the chunk that reaches the file end
 * decides the outcome through its updateResult. Any non-zero command type aborts the transfer and
 * is forwarded as the result code.
 */
package com.velrivik.lib.cloud.api.impl;

import android.text.TextUtils;
import android.util.Log;

import com.velrivik.lib.cloud.api.CmdSimpleCallback;
import com.velrivik.lib.cloud.entity.FirmwareUpdateInfo;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.mina.socketutil.StringUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

/**
 * @Description: Local firmware update utility
 */
public class LocalFirmwareUpdateUtil implements CmdSimpleCallback {
    /**
     * Holds the whole firmware file from readFile until stopUpdate releases it.
     */
    private byte[] fileBuff;
    private String mFilePath;
    private FirmwareUpdateInfo updateInfo;
    private TBDevice mDevice;
    private FirmwareUpdateCallback mCallback;
    private int length = 1024; //Packet size 
    private boolean started = false; //Start update flag 
    private boolean hasEnd = false; //Send end flag 
    private int pktNr, //Current package number 
            total; //Total pack 

    /**
     * Handles the device's answer to the start request. The chunk size becomes half of the
     * reported pktSz, and a value of zero or less aborts with code 1; for example, pktSz 2048
     * gives 1024-byte chunks.
     */
    private CmdSimpleCallback appReqFwupdateCallabck = new CmdSimpleCallback() {
        @Override
        public void onResult(int cmdType, JSONObject data) {
            if (cmdType == 0) {
                int pktLength = data.optInt("pktSz") / 2;
                if (pktLength <= 0) {
                    stopUpdate();
                    doCallback(1, String.valueOf(data));
                    return;
                }
                length = pktLength;
                readFile();
                // If readFile failed, doCallback has already cleared started, so this call only
                // stops.
                sendData();
            } else {
                doCallback(cmdType, String.valueOf(data));
            }
        }
    };

    public LocalFirmwareUpdateUtil(TBDevice mDevice, String filePath, FirmwareUpdateInfo updateInfo) {
        this.mDevice = mDevice;
        this.mFilePath = filePath;
        this.updateInfo = updateInfo;
    }

    public void setWriteLength(int length) {
        this.length = length;
    }

    public void setCallback(FirmwareUpdateCallback callback) {
        mCallback = callback;
    }

    public boolean hasUpdate() {
        // An update is offered when the device reports no version or any version not equal to the
        // target; no ordering of versions is compared.
        return (TextUtils.isEmpty(mDevice.getVersion()) || !mDevice.getVersion().equals(updateInfo.getFwVersion()));
    }

    public int getPktNr() {
        return pktNr;
    }

    public int getTotal() {
        return total;
    }

    public void stopUpdate() {
        started = false;
        fileBuff = null;
    }

    public void startUpdate() {
        // A second call during a running update is ignored; stopUpdate or doCallback clears the
        // flag again.
        if (started) return;
        started = true;
        TBSdkManager.getTBDeviceManager().appReqFwupdate(mDevice, updateInfo, appReqFwupdateCallabck);
    }

    private void readFile() {
        pktNr = 0;
        hasEnd = false;
        FileInputStream fis = null;
        try {
            final File file = new File(mFilePath);
            if (!file.exists()) {
                doCallback(262, "File not exists");
                return;
            }
            //Calculate the total packet
            total = (int) (file.length() / length);
            fileBuff = new byte[(int) file.length()];
            fis = new FileInputStream(file);
            fis.read(fileBuff);
        } catch (FileNotFoundException e) {
            started = false;
            e.printStackTrace();
            stopUpdate();
            doCallback(1, e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            stopUpdate();
            doCallback(1, e.toString());
        } finally {
            close(fis);
        }
    }

    private void sendData() {
        if (!started) {
            stopUpdate();
            return;
        }
        byte[] sizeBytes;
        // Chunk pktNr starts at pktNr * length. When a full chunk would run past the end, only the
        // remainder is copied, and hasEnd marks it as last so its acknowledgement finishes the
        // update.
        if ((pktNr * length + length) > fileBuff.length) {
            sizeBytes = new byte[fileBuff.length - (pktNr * length)];
            hasEnd = true;
        } else {
            sizeBytes = new byte[length];
        }
        //Copy of the array from specify start position 
        System.arraycopy(fileBuff, pktNr * length, sizeBytes, 0, sizeBytes.length);
        // The bytes travel as a hex string, and this instance's onResult receives the device's
        // acknowledgement.
        TBSdkManager.getTBDeviceManager().appSendFwData(mDevice, pktNr, StringUtil.bytesToHexString(sizeBytes), this);
    }

    private void close(Closeable... closeables) {
        Log.i("test", "sendData close");
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void doCallback(int code, String msg) {
        // Every result report clears started, so a later startUpdate can begin again.
        started = false;
        if (mCallback != null) {
            mCallback.onUpdateResult(code, msg);
        }
    }

    @Override
    public void onResult(int cmdType, JSONObject data) {
        if (cmdType == 0) {
            // Only the reply to the last chunk carries the updateResult that decides success (0)
            // or failure (1).
            if (hasEnd) {
                stopUpdate();
                int updateResult = data.optInt("updateResult");
                if (updateResult == 0) {
                    doCallback(0, String.valueOf(data));
                } else {
                    doCallback(1, String.valueOf(data));
                }
            } else {
                if (mCallback != null) {
                    // Progress carries the index of the chunk just acknowledged, before pktNr
                    // moves on to the next one.
                    mCallback.onProgressUpdate(pktNr, total);
                }
                pktNr++;
                sendData();
            }
        } else {
            // A non-zero command type stops the transfer and is passed on unchanged as the result
            // code.
            stopUpdate();
            doCallback(cmdType, String.valueOf(data));
        }
    }

    /**
     * Receives progress after each acknowledged non-final chunk, then one final result with code 0
     * on success.
     */
    public interface FirmwareUpdateCallback {
        void onProgressUpdate(int pointer, int total);

        void onUpdateResult(int updateResult, String msg);
    }
}
