package com.cyvelix.gysmebseflik.model;

/**
 * Time left until an exam, split into days, hours, minutes and seconds. The empty constructor
 * gives all zeros, used when the date has passed or cannot be read.
 */
public class NekadarTime {

    private long days = 0;
    private long hours = 0;
    private long minutes = 0;
    private long seconds = 0;

    public NekadarTime() {

    }

    public NekadarTime(long days, long hours, long minutes, long seconds) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public long getDays() {
        return days;
    }

    public long getHours() {
        return hours;
    }

    public long getMinutes() {
        return minutes;
    }

    public long getSeconds() {
        return seconds;
    }
}
