package com.renrotro.printphone.bean;

/**
 * A request body that is already JSON text. CustomConverterFactory sends the text as it is.
 */
public class BodyData {
    private String json;

    public BodyData(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
