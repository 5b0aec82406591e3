package com.ralrilin.core.bean;

/**
 * A cell of the post tool grid: its icon and name, and the local image picked for it.
 */
public class FunctionBean {
    private int icon;
    private String name;
    private String url;

    public FunctionBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
