/*
 * Retries uploads of session files saved for the current user. Constructing an instance moves
 * everything from the Temp folder into Offline, collects the user's Offline files into the shared
 * static list and starts an upload chain over it. The chain uploads one file at a time, each on a
 * new thread. Success deletes the file and its entry and restarts at index 0, while failure moves
 * on to the next index. The list and flag are guarded by the RetryUploadData class monitor.
 */
package com.zennelor.sessiondetails;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;

import java.io.File;
import java.util.ArrayList;

public class RetryUploadData {
    Context mContext;
    String tag = "RetryUploadData";
    /**
     * The chain walks this same list object, so entries appended by addNewFileToBuffer during a
     * chain are uploaded if the chain's index reaches them.
     */
    public static ArrayList<FileData> listFile = new ArrayList<>();
    /**
     * Reset to false only when a chain ends: the list is empty, the index passes the end, or
     * deleting throws.
     */
    public static boolean isUploading = false;

    public RetryUploadData(Context context) {
        mContext = context;
        checkAndUpload();
    }

    private void checkAndUpload() {
        // isUploading becomes true when a chain starts, and a rescan is skipped while a chain is
        // under way.
        synchronized (RetryUploadData.class) {
        if (!isUploading) {
            try {
                if (listFile != null) {
                    listFile.clear();
                } else {
                    listFile = new ArrayList<>();
                }
                File storageRoot = Environment.getExternalStorageDirectory();
                String dirPath = storageRoot.getAbsolutePath() + "/" + "MyZennelorApp" + "/" + "Offline" + "/";
                File destinationFolder = new File(dirPath);
                if (!destinationFolder.exists()) {
                    destinationFolder.mkdirs();
                }
                // Move files from Temp to Offline
                for (File file : Utilities.getDir("/MyZennelorApp/Temp/").listFiles()) {
                    File performanceReport = new File(file.getAbsolutePath().toString());
                    UserDetails.moveFile(performanceReport, Utilities.getDir("/MyZennelorApp/Offline/"));
                }
                for (File file : destinationFolder.listFiles()) {
                    // The test is against the full path, not just the name, and is a substring
                    // match: with userID 7, a file named 17_xxx also matches.
                    if (file.getAbsolutePath().toString().contains(UserDetails.userID + "_")) {
                        // User files whose names are 25 characters or fewer are deleted instead of
                        // uploaded; a 26-character name is kept.
                        if (file.getName().length() > 25) {
                            FileData fileData = new FileData();
                            fileData.setFileName(file.getName());
                            fileData.setFilePath(file.getAbsolutePath().toString());
                            listFile.add(fileData);
                        } else {
                            file.delete();
                        }
                    }
                }
                uploadData(listFile);
            } catch (Exception e) {
                Log.e("RetryUpload", "err: " + e.toString());

            }
        }
        }
    }

    private void uploadData(ArrayList<FileData> listFile) {
        try {
            if (listFile.size() > 0) {
                isUploading = true;
                start(listFile, 0);
            }
        } catch (Exception e) {
            Log.e("RetryUploadData", "Error retry upload: " + e.toString());
        }
    }

    private void start(ArrayList<FileData> mlistFile, int number) {
        synchronized (RetryUploadData.class) {
            if (mlistFile.size() > 0) {
                String fileName = mlistFile.get(number).getFileName();
                String filePath = mlistFile.get(number).getFilePath();
                reUpload(fileName, filePath, mlistFile, number);
            }
        }
    }

    private void reUpload(final String fileName, final String filePath, final ArrayList<FileData> nListFile, final int number) {
        Log.e(tag, "uploading " + fileName);
        // The next file's thread is started from inside this one, so a chain has only one upload
        // in flight at a time.
        new Thread() {
            public void run() {
                isUploading = true;
                int temp = ElsClient.retryUploadData(UserDetails.userID, filePath);
                if (temp == 0) {
                    Log.e(tag, "retry-upload: True");
                    delete(filePath, nListFile, number);

                } else {
                    Log.e(tag, "retry-upload: false :::: continue...");
                    continueRetryUpload(nListFile, number);
                }
            }
        }.start();
    }

    private void delete(String path, ArrayList<FileData> sListFile, int number) {
        try {
            File file = new File(path);
            boolean deleted = file.delete();
            Log.d(tag, "Delete Offline file: " + deleted);
            synchronized (RetryUploadData.class) {
                // Restarting at 0 gives earlier failures another try. With [A,B,C], A fails and B
                // succeeds, so the list becomes [A,C] and A is retried.
                sListFile.remove(number);
                if (sListFile.size() > 0) {
                    start(sListFile, 0);
                } else {
                    isUploading = false;
                    Log.e(tag, "Retry Upload Done");
                }
            }
        } catch (Exception e) {
            isUploading = false;
        }
    }

    private void continueRetryUpload(ArrayList<FileData> sListFile, int number) {
        synchronized (RetryUploadData.class) {
        if (sListFile.size() <= 0) {
            isUploading = false;
        } else {
            int next = number + 1;
            // Failed entries stay in the list. Once the index passes the end, the chain stops with
            // them still listed until the next scan clears the list.
            if (next < sListFile.size()) {
                start(sListFile, next);
            } else {
                isUploading = false;
                Log.e(tag, "continueRetryUpload Done");
            }
        }
        }
    }

    /**
     * A static synchronized method locks RetryUploadData.class, the same monitor as the blocks
     * above, so an append cannot interleave with a removal in delete.
     */
    public static synchronized void addNewFileToBuffer(String fileName, String filePath) {
        FileData sData = new FileData();
        sData.setFileName(fileName);
        sData.setFilePath(filePath);
        listFile.add(sData);
    }

    static class FileData {
        String fileName = "";
        String filePath = "";

        public void setFileName(String sFileName) {
            fileName = sFileName;
        }

        public void setFilePath(String sFilePath) {
            filePath = sFilePath;
        }

        public String getFileName() {
            return this.fileName;
        }

        public String getFilePath() {
            return this.filePath;
        }
    }
}
