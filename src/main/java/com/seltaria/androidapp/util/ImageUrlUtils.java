/*
 * Builds a full image URL. A relative path gets ApiConfig.baseUrl in front, and an image-resize
 * query is added from the requested width and height. For example, ("a.jpg", 200, 0) gives baseUrl
 * + "a.jpg?x-oss-process=image/resize,m_mfit,w_200,limit_0". A null input is treated as an empty
 * path, which becomes the base URL alone.
 */
package com.seltaria.androidapp.util;

import com.seltaria.androidapp.constant.ApiConfig;

public class ImageUrlUtils {

    public static String getImageUrl(String imageUrl) {
        return getResizedImageUrl(imageUrl, 0, 0);
    }



    /**
     * 获取带缩放参数的完整图片地址，宽或高为0时按另一边等比缩放，宽高都有时裁剪填充
     */
    public static String getResizedImageUrl(String imageUrl, int w, int h) {

        String url = "";
        if (imageUrl != null) {
            url = imageUrl;
        }

        // The default avatar path gets only the base URL and never a resize query.
        if (url.equals("assets/images/user-noimg.png")) {
            url = ApiConfig.baseUrl + url;
        } else {
            if (!url.startsWith("http") && !url.startsWith("file")) {
                url = ApiConfig.baseUrl + url;
            }
            // A URL that already ends in limit_0 has been resized, so this check keeps a second
            // query from being added. When both sizes are 0, nothing is appended.
            if (!url.endsWith("limit_0")) {
                if (w == 0 && h != 0) {
                    url += "?x-oss-process=image/resize,m_mfit,h_" + h + ",limit_0";

                } else if (h == 0 && w != 0) {
                    url += "?x-oss-process=image/resize,m_mfit,w_" + w + ",limit_0";

                } else if (w != 0 && h != 0) {
                    url += "?x-oss-process=image/resize,m_fill,w_" + w + ",h_" + h + ",limit_0";
                }
            }
        }
        return url;
    }
}
