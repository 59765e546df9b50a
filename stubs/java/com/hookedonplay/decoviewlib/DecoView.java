// Stand-in for DecoView: a small arc chart view; not the real library.
// Each series is drawn as an arc of its range from 12 o'clock, clockwise. An event moves its
// series to the event's position after the event's delay (no animation).
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private static class Arc {
        final SeriesItem item;
        float position;
        boolean visible;

        Arc(SeriesItem item) {
            this.item = item;
            position = item.getInitialValue();
            visible = item.getInitialVisibility();
        }
    }

    private final List<Arc> arcs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DecoView(Context context) {
        super(context);
    }

    public DecoView(Context context, AttributeSet attrs) {
        // This constructor ignores attrs, whereas the library's view reads its styled XML
        // attributes.
        super(context, attrs);
    }

    /** Returns the index events use to address this series. */
    public int addSeries(SeriesItem item) {
        arcs.add(new Arc(item));
        invalidate();
        return arcs.size() - 1;
    }

    public void deleteAll() {
        arcs.clear();
        invalidate();
    }

    /** Puts every series back at its initial position and visibility. */
    public void executeReset() {
        for (Arc arc : arcs) {
            arc.position = arc.item.getInitialValue();
            arc.visible = arc.item.getInitialVisibility();
        }
        invalidate();
    }

    public void addEvent(final DecoEvent event) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(event);
            }
        }, event.getDelay());
    }

    /**
     * Every event is applied as a move that also shows its series, whatever the event's type,
     * whereas the library also has hide and effect events.
     */
    private void execute(DecoEvent event) {
        if (event.getIndex() < 0 || event.getIndex() >= arcs.size()) {
            return;
        }
        Arc arc = arcs.get(event.getIndex());
        if (event.getListener() != null) {
            event.getListener().onEventStart(event);
        }
        arc.position = event.getEndPosition();
        arc.visible = true;
        float percent = fraction(arc);
        for (SeriesItem.SeriesItemListener l : arc.item.getListeners()) {
            l.onSeriesItemAnimationProgress(1f, arc.position);
            l.onSeriesItemDisplayProgress(percent);
        }
        invalidate();
        if (event.getListener() != null) {
            event.getListener().onEventEnd(event);
        }
    }

    /** Share of the series range that its position covers, 0 to 1. */
    private static float fraction(Arc arc) {
        float span = arc.item.getMaxValue() - arc.item.getMinValue();
        if (span <= 0) {
            return 0f;
        }
        float f = (arc.position - arc.item.getMinValue()) / span;
        return Math.max(0f, Math.min(1f, f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Every series gets the same line width here, whereas the library draws each series with
        // the line width set on its own SeriesItem.
        float lineWidth = size / 10f;
        for (Arc arc : arcs) {
            float sweep = 360f * fraction(arc);
            if (!arc.visible || sweep <= 0f) {
                continue;
            }
            boolean pie = arc.item.getChartStyle() == SeriesItem.ChartStyle.STYLE_PIE;
            float pad = pie ? 0f : lineWidth / 2f;
            rect.set((getWidth() - size) / 2f + pad, (getHeight() - size) / 2f + pad,
                    (getWidth() + size) / 2f - pad, (getHeight() + size) / 2f - pad);
            PointF inset = arc.item.getInset();
            if (inset != null) {
                rect.inset(inset.x, inset.y);
            }
            paint.setColor(arc.item.getColor());
            paint.setStyle(pie ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            canvas.drawArc(rect, -90f, sweep, pie, paint);
        }
    }
}
