/*
 * Empty default hooks for text-size index and night-mode changes; subclasses override only what
 * they need.
 */
package com.cyvelix.gysmebseflik.listener;

public abstract class OnNotListener
{
    public void onTextSizeChange(int textSizeIndex){

    }

    public void onNightModeChange(boolean nightModeOpen){

    }
}
