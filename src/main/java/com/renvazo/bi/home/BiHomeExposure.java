/*
 * Home-page cell exposure record that adds a module name to a cell's content ID and type.
 */
package com.renvazo.bi.home;

public class BiHomeExposure extends BiHomeCellData {
    private String module;

    /**
     * Copies only the content ID and type from the given cell; the other constructor leaves module
     * null until setModule is called.
     */
    public BiHomeExposure(String module, BiHomeCellData biHomeCellData) {
        super(biHomeCellData.getContentId(), biHomeCellData.getContentType());
        this.module = module;
    }

    public BiHomeExposure(String contentId, String contentType) {
        super(contentId, contentType);
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
