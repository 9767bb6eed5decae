package com.codbking.widget;

import java.util.Date;

/**
 * Stand-in for the date picker library's confirm callback: receives the picked date.
 */
public interface OnSureLisener {
    void onSure(Date date);
}
