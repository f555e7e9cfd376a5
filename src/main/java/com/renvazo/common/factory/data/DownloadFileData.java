package com.renvazo.common.factory.data;

/**
 * A file for the "action/file/download" route: where to fetch it (url), the name to save it under
 * and, once FileDownloadAction has saved it, the full path it was written to (dstFilePath).
 */
public class DownloadFileData {
    private String url;
    private String fileName;
    private String dstFilePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDstFilePath() {
        return dstFilePath;
    }

    public void setDstFilePath(String dstFilePath) {
        this.dstFilePath = dstFilePath;
    }
}
