package com.mg.pandaloan.event;

/**
 * Asks the home screen to switch to the loans tab.
 */
public class GoOptionalEvent {
}
