package com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer;

import java.io.Serializable;

public class EditEventCoverInfo implements Serializable {
    private String imagePath;
    private String url;
    private boolean haveImage;
    private int position;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHaveImage() {
        return haveImage;
    }

    public void setHaveImage(boolean haveImage) {
        this.haveImage = haveImage;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
