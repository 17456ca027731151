/*
 * Gives every class the one default EventBus, so that posters and subscribers meet.
 */
package com.norrarel.utils;

import org.greenrobot.eventbus.EventBus;

public class GlobalBus {

    public static EventBus getBus() { return EventBus.getDefault(); }
}
