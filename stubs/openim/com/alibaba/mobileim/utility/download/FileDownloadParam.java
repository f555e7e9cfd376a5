// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.utility.download;

import java.util.ArrayList;
import java.util.List;

/** What to download: the zip of native libraries (per CPU kind, with its MD5), where to unpack it and the libraries in it. */
public class FileDownloadParam {
    public String DOWNLOAD_URL;
    public String DOWNLOAD_ZIP_MD5;
    public String DOWNLOAD_X86_URL;
    public String DOWNLOAD_X86_ZIP_MD5;
    public String dir;
    public String zipSoName;
    public List<String> soNameList = new ArrayList<>();
}
