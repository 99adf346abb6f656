package com.renrotro.printphone.bean;

/**
 * One picture of a goods item: its address, the goods id and the picture's own id.
 */
public class ImagePath {
    private String path;
    private String goodsid;
    private String id;

    public String getPath() {
        return path;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getId() {
        return id;
    }
}
