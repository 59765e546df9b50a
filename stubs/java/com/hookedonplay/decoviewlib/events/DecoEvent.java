// Stand-in for DecoView: DecoEvent, a move of one series to a position; not the real library.
package com.hookedonplay.decoviewlib.events;

import android.view.animation.Interpolator;

public class DecoEvent {

    public interface ExecuteEventListener {
        void onEventStart(DecoEvent event);

        void onEventEnd(DecoEvent event);
    }

    private final float endPosition;
    private int index;
    private long delay;
    private ExecuteEventListener listener;

    private DecoEvent(float endPosition) {
        this.endPosition = endPosition;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    /** May be null. */
    public ExecuteEventListener getListener() {
        return listener;
    }

    public static class Builder {
        private final DecoEvent event;

        public Builder(float endPosition) {
            event = new DecoEvent(endPosition);
        }

        public Builder setIndex(int index) {
            event.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            event.delay = delay;
            return this;
        }

        /** Accepted and ignored: the series jumps to its new position. */
        public Builder setDuration(long duration) {
            return this;
        }

        /** Accepted and ignored: the series jumps to its new position. */
        public Builder setInterpolator(Interpolator interpolator) {
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            event.listener = listener;
            return this;
        }

        public DecoEvent build() {
            return event;
        }
    }
}
