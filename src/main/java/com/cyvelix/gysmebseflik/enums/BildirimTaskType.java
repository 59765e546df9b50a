/*
 * Each enum constant is one shared instance, so a Bildirim set on it is seen by every user of that
 * constant until it is replaced.
 */
package com.cyvelix.gysmebseflik.enums;

import com.cyvelix.gysmebseflik.model.Bildirim;

public enum BildirimTaskType {
    BILDIRIM,DUYURU,BILDIRIM_CONTENT;

    private Bildirim bildirim=null;

    public void setBildirim(Bildirim bildirim) {
        this.bildirim = bildirim;
    }

    public Bildirim getBildirim() {
        return bildirim;
    }
}
