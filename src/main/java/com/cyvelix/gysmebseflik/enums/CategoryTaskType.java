/*
 * Three plain constants with no fields or behaviour.
 */
package com.cyvelix.gysmebseflik.enums;

public enum CategoryTaskType {
    SUBTITLE,CONTENT,DATA;
}
