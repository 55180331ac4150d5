/*
 * Holds the state of one event cover: a local image path, a remote url, a chosen-image flag and a
 * position.
 */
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

    //封面有图：选过图，或带着服务器的地址或裁剪后的本地图
    public boolean isHaveImage() {
        // Any one source is enough, and null and empty strings both count as absent. With
        // haveImage false, url empty and imagePath "/a.jpg", the result is still true, so
        // setHaveImage(false) alone does not make this false.
        return haveImage || (url != null && !url.isEmpty()) || (imagePath != null && !imagePath.isEmpty());
    }

    public void setHaveImage(boolean haveImage) {
        this.haveImage = haveImage;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
