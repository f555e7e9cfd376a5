/*
 * Upload batch with one header and a list of items that starts out empty.
 */
package com.renvazo.analytics.model.upload;

import java.util.ArrayList;
import java.util.List;

public class STUpload {

    public STUploadHeader header;
    public List<STUploadInfoItem> items;

    public STUpload() {
        items = new ArrayList<>();
    }

}
