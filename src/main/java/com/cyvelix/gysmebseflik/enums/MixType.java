/*
 * Three plain mix-mode constants with no fields or behaviour.
 */
package com.cyvelix.gysmebseflik.enums;

public enum MixType {
    MIX_QUESTION,MIX_CHOICES,MIX_ALL;
}
