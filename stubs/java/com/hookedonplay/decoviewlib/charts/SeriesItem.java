// Stand-in for DecoView: SeriesItem, one arc of a DecoView; not the real library.
package com.hookedonplay.decoviewlib.charts;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {

    /** STYLE_DONUT (the default) draws a ring, STYLE_PIE a filled wedge. */
    public enum ChartStyle {
        STYLE_DONUT,
        STYLE_PIE
    }

    public interface SeriesItemListener {
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        void onSeriesItemDisplayProgress(float percentComplete);
    }

    private final int color;
    private float minValue;
    private float maxValue = 100f;
    private float initialValue;
    private boolean initialVisibility = true;
    private ChartStyle chartStyle = ChartStyle.STYLE_DONUT;
    private PointF inset;
    private final List<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(int color) {
        this.color = color;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    public List<SeriesItemListener> getListeners() {
        return listeners;
    }

    public int getColor() {
        return color;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public boolean getInitialVisibility() {
        return initialVisibility;
    }

    public ChartStyle getChartStyle() {
        return chartStyle;
    }

    /** May be null. */
    public PointF getInset() {
        return inset;
    }

    public static class Builder {
        private final SeriesItem item;

        public Builder(int color) {
            item = new SeriesItem(color);
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            item.minValue = minValue;
            item.maxValue = maxValue;
            item.initialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            item.initialVisibility = visible;
            return this;
        }

        public Builder setChartStyle(ChartStyle chartStyle) {
            item.chartStyle = chartStyle;
            return this;
        }

        public Builder setInset(PointF inset) {
            item.inset = inset;
            return this;
        }

        /** Accepted and ignored: an empty arc is never drawn here. */
        public Builder setShowPointWhenEmpty(boolean show) {
            return this;
        }

        /**
         * Returns the single item this builder has been filling, so setter calls made after
         * build() still change that item; in DecoView, build() makes a new SeriesItem from the
         * builder's settings each time.
         */
        public SeriesItem build() {
            return item;
        }
    }
}
