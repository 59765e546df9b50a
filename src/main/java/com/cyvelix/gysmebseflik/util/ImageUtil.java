/*
 * Turns HTML img markup or a bare path into an absolute http URL, using URL_ROOT as the host when
 * the markup gives none.
 */
package com.cyvelix.gysmebseflik.util;

import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ImageUtil {
    private static final String TAG = "ImageUtil";
    private static final String URL_ROOT = "www.site.example";

    public static String makeImageUrl(String contentSrc) {
        if (contentSrc == null) {
            return "";
        }
        Document doc = Jsoup.parse(contentSrc);
        // Jsoup's attr on the selection reads the first img that carries src. It gives an empty
        // string when there is none, which ends in the root URL with a trailing slash.
        String src = doc.select("img").attr("src");
        if (src.startsWith("http")) {
            return src;
        } else if (src.startsWith("www")) {
            return "http://" + src;
        } else {
            // a relative src is resolved against the host given in the alt attribute, and against
            // URL_ROOT when the alt is no host
            if (!TextUtils.isEmpty(doc.select("img").attr("alt"))) {
                String alt = doc.select("img").attr("alt");
                if (alt.startsWith("www")) {
                    return "http://" + alt + (!alt.endsWith("/") && !src.startsWith("/") ? "/" : "") + src;
                } else if (alt.startsWith("http")) {
                    return alt + (!alt.endsWith("/") && !src.startsWith("/") ? "/" : "") + src;
                }
                return makeUrl(src);
            }
        }

        return "http://" + URL_ROOT + (src.startsWith("/") ? "" : "/") + src;
    }

    /**
     * A null url yields "-". A path starting with / is appended to the root host directly, and any
     * other relative path is appended after an added slash.
     */
    public static String makeUrl(String url){
        if(url == null){
            return "-";
        }else if(url.startsWith("http")){
            return url;
        }else if(url.startsWith("www")){
            return "http://"+url;
        }
        else if(url.startsWith("/")){
            return "http://" + URL_ROOT +url;
        }
        return "http://" + URL_ROOT + "/" + url;
    }
}
