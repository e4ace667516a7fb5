/*
 * Holds one upload entry: an id, an MD5 string, a file name and a Runnable. The fields are public
 * and are also reachable through plain getters and setters. Nothing in the class checks the values
 * or runs the Runnable; it only carries them.
 */
package com.elnozo.networkdisk.bean;

public class UploadFile {
    public String fileFileId;
    public String fileMD5;
    public String fileName;
    public Runnable uploadRunnable;

    public String getFileFileId() {
        return fileFileId;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public String getFileName() {
        return fileName;
    }

    public Runnable getUploadRunnable() {
        return uploadRunnable;
    }

    public void setFileFileId(String fileFileId) {
        this.fileFileId = fileFileId;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUploadRunnable(Runnable uploadRunnable) {
        this.uploadRunnable = uploadRunnable;
    }
    /**
     * The parameters come in a different order from the fields: the Runnable is third and the name
     * is last. Two String arguments swapped by position would still compile, so callers must match
     * this order.
     */
    public UploadFile(String fileFileId, String fileMD5, Runnable uploadRunnable,String fileName) {
        this.fileFileId = fileFileId;
        this.fileMD5 = fileMD5;
        this.uploadRunnable = uploadRunnable;
        this.fileName = fileName;
    }
}
