package com.renrotro.printphone.bean;

import java.util.List;

/**
 * A goods category. sub_cat holds the child categories; null or empty means none.
 */
public class Classify {
    private String id;
    private String cat_name;
    private List<Classify> sub_cat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public List<Classify> getSub_cat() {
        return sub_cat;
    }
}
