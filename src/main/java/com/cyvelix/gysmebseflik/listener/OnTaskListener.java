/*
 * Result callbacks for background work, each an empty default so a subclass overrides only the
 * results it waits for. Most hooks pair a result with an Exception, so one method receives both
 * success and failure. The exceptions are onTaskFileProgress, which gets only a progress object,
 * and onAllUrlGet, which gets only the Exception.
 */
package com.cyvelix.gysmebseflik.listener;

import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.model.Galeri;
import com.cyvelix.gysmebseflik.model.Haber;
import com.cyvelix.gysmebseflik.model.HaberContent;
import com.cyvelix.gysmebseflik.model.TaskFileProgress;

import java.io.File;
import java.util.List;

public abstract class OnTaskListener {
    public void onHaberListGet(List<Haber> haberList, Exception ex){

    }

    public void onGaleriListGet(List<Galeri> galeriList, Exception ex){

    }

    /**
     * The content arrives as a File holding HTML, not as a parsed model object.
     */
    public void onKanunContentGet(File htmlFile, Exception ex){

    }

    public void onBildirimContentGet(Bildirim bildirim, Exception ex){

    }

    public void onBildirimListGet(List<Bildirim> bildirimList, Exception ex){

    }
    public void onHaberContentGet(HaberContent haberContent, Exception ex){

    }

    public void onTaskFileProgress(TaskFileProgress taskFileProgress){

    }

    public void onTokenSent(String token,Exception ex){

    }

    /**
     * Carries no result value; the outcome is conveyed through the Exception alone.
     */
    public void onAllUrlGet(Exception ex){

    }
}
