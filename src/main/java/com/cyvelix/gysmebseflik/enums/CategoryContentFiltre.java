/*
 * Four plain filter constants with no fields or behaviour.
 */
package com.cyvelix.gysmebseflik.enums;

public enum CategoryContentFiltre {
    NO_FILTER,NOT_ANSWERED,CONTINUED,ANSWERED;
}
