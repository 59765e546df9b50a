/*
 * Hooks for URL-loading buttons and for completion; each returns true unless a subclass overrides
 * it.
 */
package com.cyvelix.gysmebseflik.listener;

public abstract class OnUrlListener {

    public boolean onLoadUrlButtonClick() {
        return true;
    }

    public boolean onLaterButtonClick() {
        return true;
    }

    public boolean onAllUrlLoaded(Exception ex) {
        return  true;
    }
}
