/*
 * Notification kinds; FirebaseMessageService stores DUYURU or BILDIRIM by name().
 */
package com.cyvelix.gysmebseflik.enums;

public enum BildirimType {
    BILDIRIM,DUYURU,BILDIRIM_CONTENT;
}
