package com.wellero.daqiwlxy.model;

/**
 * Document of a training plan: id, title, creator and download count.
 */
public class ResponseTrainDataModel {

    private int LD_DOCID;
    private String LD_DOCTITLE;
    /**
     * Creator id and download count arrive as text, not numbers.
     */
    private String LD_CREATORID;
    private String DOC_DOWNLOADNUM;

    public int getLD_DOCID() {
        return LD_DOCID;
    }

    public String getLD_DOCTITLE() {
        return LD_DOCTITLE;
    }

    public String getLD_CREATORID() {
        return LD_CREATORID;
    }

    public String getDOC_DOWNLOADNUM() {
        return DOC_DOWNLOADNUM;
    }
}
