/*
 * Splits the text of a Not into sections on a background thread and delivers them to an
 * OnNotListener. The content is cut at every "#*" marker. A part whose first line is a
 * bolum*title# header becomes a Not_ with its own bolum, title and content. All other parts are
 * joined as plain text, which is used only when no header section was found. The constructor also
 * sets up the shared ImageLoader and Picasso instances.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.ActionMode;
import android.view.View;

import com.cyvelix.gysmebseflik.home.data.not.Not;
import com.cyvelix.gysmebseflik.model.Not_;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NotUtilTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "NotUtilTask";

    private Context context = null;
    private List<Not_> notList = null;
    private Not not = null;

    private View view = null;
    private ActionMode.Callback callback = null;

    private OnNotListener onNotListener = null;

    private Exception error = null;

    /**
     * imageLoader and picasso are static, so one instance of each is shared by all tasks. They are
     * set up (imageLoader with the default configuration) only the first time.
     */
    private static ImageLoader imageLoader = null;
    private static Picasso picasso = null;

    /**
     * onTakeNot has an empty default body, so subclasses override it only if they need it;
     * onCompleted must be implemented.
     */
    public static abstract class OnNotListener {

        public void onTakeNot(Not not, int position, int mode, String content) {

        }

        public abstract void onCompleted(List<Not_> notList, Exception e);
    }

    public NotUtilTask(Context context, Not not, OnNotListener onNotListener) {
        this.context = context;
        this.not = not;
        this.onNotListener = onNotListener;
        this.notList = new ArrayList<>();

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // The isInited check stops ImageLoader from being initialised a second time when a later
        // task is created after getInstance already returned a set-up loader.
        if (imageLoader != null && !imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        if (picasso == null) {
            picasso = new Picasso.Builder(context)
                    .build();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Any exception from reading the content or splitting it is stored in error and passed
            // to onCompleted with the list as it stood.
            notList = makeList(context, not.getContent());
        } catch (Exception ex) {
            error = ex;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (onNotListener != null) {
            onNotListener.onCompleted(notList, error);
        }
    }

    /**
     * Null context or content returns an empty list without any splitting.
     */
    public List<Not_> makeList(Context context, String content) {
        if (context == null || content == null) {
            return new ArrayList<>();
        }

        List<Not_> notList = new ArrayList<>();

        SpannableStringBuilder plainContent = new SpannableStringBuilder();

        // The regex "#\\*" splits on the literal "#*", so "#*A*B#\ntext#*more" gives "",
        // "A*B#\ntext" and "more".
        for (String part : content.split("#\\*")) {

            // Empty and whitespace-only parts, such as the "" before a leading marker, are
            // skipped.
            if (part.isEmpty() || part.trim().isEmpty()) {
                continue;
            }

            // firstLine is the text before the first newline; a part with no newline gets an empty
            // firstLine and is always treated as plain text, as "more" is in the example above.
            String firstLine = part.substring(0, (part.contains("\n")) ? part.indexOf("\n") : 0);

            // A header has the form bolum*title#. For "A*B#\ntext" this gives bolum "A", title "B"
            // and content "\ntext". A first line with no '#' after its '*' is plain text.
            if (firstLine.contains("*") && firstLine.lastIndexOf("#") > firstLine.indexOf("*")) {
                Not_ not_ = new Not_();

                // Html.fromHtml strips markup from bolum and title only; sectionContent is kept as
                // raw text.
                String bolum = Html.fromHtml(firstLine.substring(0, firstLine.indexOf("*"))).toString();
                String title = Html.fromHtml(firstLine.substring(firstLine.indexOf("*") + 1, firstLine.lastIndexOf("#"))).toString();
                String sectionContent = part.substring(firstLine.lastIndexOf("#") + 1);

                not_.setBolum(bolum);
                not_.setTitle(title);
                not_.setContent(sectionContent);

                notList.add(not_);
            } else {
                // Plain parts are appended in order with no separator between them.
                plainContent.append(part);
            }
        }

        // Plain text is returned only when no header section exists. For "intro#*A*B#\nx" the
        // result is the single A/B section, and "intro" is dropped.
        if (notList.isEmpty()) {
            notList.add(new Not_(null, null, plainContent.toString()));
        }

        return notList;
    }
}
