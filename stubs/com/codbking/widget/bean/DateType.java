package com.codbking.widget.bean;

/**
 * Stand-in for the date picker library's mode: date and time, or date only.
 */
public enum DateType {
    TYPE_ALL, TYPE_YMD
}
