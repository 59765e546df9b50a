/*
 * Turns an HTML string into a vertical LinearLayout that alternates text rows and image rows, one
 * image row per img tag, each placed between the text around it. Jsoup parses the input, the img
 * elements are selected, and the serialized body is cut at each tag's position. Each piece is
 * rendered with Html.fromHtml, and each image goes to the shared Universal Image Loader, which
 * fills a placeholder ImageView. Both getTextLayout overloads follow the same steps and share the
 * lazily set loader field, while textView and imageView build the rows.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvelix.gysmebseflik.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Html icindeki text ve resimleri algilayip asagidaki sekilde duzenliyor.
 *
 * text
 * ---------
 * image
 * ---------
 * text
 * ...
 */
public class TextWithImageUtil {

    private static final String TAG = "TextWithImageUtil";

    /**
     * Both overloads share this field, which is set on the first call and then reused; init runs
     * only when the singleton reports it is not yet initialized, so a configuration set up
     * elsewhere is kept.
     */
    private static ImageLoader mImageLoader;

    /**
     * Html icerigini alip text,resim tipinden asagidaki sekilde duzenliyor.
     *
     * text
     * --------
     * resim1
     * --------
     * text
     * --------
     * resim2
     * -----------
     * text
     *
     * Ayristirma basarisiz olursa tum icerik tek bir text olarak gosterilir.
     */
    public static LinearLayout getTextLayout(Context context, String text) {
        if (mImageLoader == null) {
            mImageLoader = ImageLoader.getInstance();
            if (!mImageLoader.isInited()) {
                mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
            }
        }

        // Null input gives null rather than an empty layout, so callers must check the result
        // before adding it to a view.
        if (context == null || text == null) {
            return null;
        }

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(5, 5, 5, 5);

        try {
            Document doc = Jsoup.parse(text);
            Element body = doc.body();

            // Img elements come in document order, which lets each search below move strictly
            // forward through the serialized body.
            Elements imgArr = body.select("img");
            String html = body.toString();

            if (imgArr.isEmpty()) {
                TextView text1 = textView(context);
                text1.setText(Html.fromHtml(html));
                mainLayout.addView(text1);
            } else {
                // sonYazikIndex is where the previous img tag starts and yazikL is its length, so
                // their sum is where the next text begins, and where the next tag is searched from.
                // For example, a tag at 20 with length 15 makes the next slice start at 35.
                int sonYazikIndex = 0, yazikL = 0;
                String src;
                int imgIndex;
                for (Element img: imgArr) {
                    src = img.attr("src");
                    // The tag is found by searching for its own serialized form in the serialized
                    // body, starting after the previous tag; if it is not found, indexOf gives -1,
                    // substring throws, and the catch block takes over.
                    imgIndex = html.indexOf(img.toString(), sonYazikIndex + yazikL);
                    TextView text1 = textView(context);
                    // This slice is the text between the previous tag's end and this tag's start;
                    // two adjacent images give an empty slice and so an empty TextView.
                    text1.setText(Html.fromHtml(html.substring(sonYazikIndex + yazikL, imgIndex)));
                    // The length is read only after slicing, because the slice above still needs
                    // the previous tag's length.
                    yazikL = img.toString().length();

                    sonYazikIndex = imgIndex;
                    mainLayout.addView(text1);

                    // The view shows its placeholder until the loader replaces it with the image
                    // at src.
                    ImageView imageView = imageView(context);
                    if (mImageLoader != null) {
                        mImageLoader.displayImage(src, imageView);
                    }
                    mainLayout.addView(imageView);
                }
                TextView lastText = textView(context);
                // This is whatever follows the last tag, for example characters 22 to 40 when the
                // last tag starts at 10 with length 12 in a 40-character body.
                lastText.setText(Html.fromHtml(html.substring(sonYazikIndex + yazikL, html.length())));
                mainLayout.addView(lastText);
            }

        } catch (Exception e) {
            // Any parse or slicing exception ends up here. The pieces added so far are dropped and
            // the raw input, not the Jsoup output, is then shown as a single text.
            mainLayout.removeAllViews();
            TextView errorText = textView(context);
            errorText.setText(Html.fromHtml(text));
            mainLayout.addView(errorText);
        }
        return mainLayout;
    }

    /**
     * Builds the layout by the same steps as the two-argument overload, with the same null result
     * and single-text fallback.
     */
    public static LinearLayout getTextLayout(Context context, String text, int fontSize) {
        if (mImageLoader == null) {
            mImageLoader = ImageLoader.getInstance();
            if (!mImageLoader.isInited()) {
                mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
            }
        }

        if (context == null || text == null) {
            return null;
        }

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(5, 5, 5, 5);

        try {
            Document doc = Jsoup.parse(text);
            Element body = doc.body();

            Elements imgArr = body.select("img");
            String html = body.toString();

            if (imgArr.isEmpty()) {
                TextView text1 = textView(context);
                text1.setText(Html.fromHtml(html));
                mainLayout.addView(text1);
            } else {
                int sonYazikIndex = 0, yazikL = 0;
                String src;
                int imgIndex;
                for (Element img: imgArr) {
                    src = img.attr("src");
                    imgIndex = html.indexOf(img.toString(), sonYazikIndex + yazikL);
                    TextView text1 = textView(context);
                    text1.setText(Html.fromHtml(html.substring(sonYazikIndex + yazikL, imgIndex)));
                    yazikL = img.toString().length();

                    sonYazikIndex = imgIndex;
                    mainLayout.addView(text1);

                    ImageView imageView = imageView(context);
                    if (mImageLoader != null) {
                        mImageLoader.displayImage(src, imageView);
                    }
                    mainLayout.addView(imageView);
                }
                TextView lastText = textView(context);
                lastText.setText(Html.fromHtml(html.substring(sonYazikIndex + yazikL, html.length())));
                mainLayout.addView(lastText);
            }

        } catch (Exception e) {
            mainLayout.removeAllViews();
            TextView errorText = textView(context);
            errorText.setText(Html.fromHtml(text));
            mainLayout.addView(errorText);
        }
        return mainLayout;
    }

    /**
     * Each text row uses the black color resource instead of the theme's default text color.
     */
    private static TextView textView(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(ContextCompat.getColor(context, R.color.black));
        return text;
    }

    /**
     * Image rows fill the width and wrap their height, start with the image drawable as a
     * placeholder, and get a PhotoViewAttacher so the picture can be zoomed and panned by touch.
     */
    private static ImageView imageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.drawable.image);
        new PhotoViewAttacher(imageView).update();
        return imageView;
    }


}
