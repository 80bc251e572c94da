/*
 * Holds one action read from stored data: its text, a type string, an id, a target section id and
 * a zoom level. isButton and isLocation compare the type exactly against two fixed strings, so a
 * null or differently cased type matches neither. getActivityForNavigation looks the section id up
 * in a fixed, read-only table and returns an activity class.
 */
package com.calritia.islove.domain;

import com.calritia.islove.presentation.view.ConfirmationActivity;
import com.calritia.islove.presentation.view.login.LoginActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Action {

    private static final Map<Integer, Class> ACTIVITY_ROUTER;
    private static final String BUTTON_TYPE = "button";
    private static final String LOCATION_TYPE = "location";

    public static final int NAVIGATE_TO_SECTION = 1;
    public static final int NAVIGATE_TO_ACTIVITY = 2;
    public static final int NAVIGATE_TO_CONFIRMATION = 3;

    static {
        Map<Integer, Class> aMap = new HashMap<>();
        aMap.put(1, LoginActivity.class);
        aMap.put(2, ConfirmationActivity.class);
        // Wrapped as unmodifiable, so any put on the table after class loading throws.
        ACTIVITY_ROUTER = Collections.unmodifiableMap(aMap);
    }


    String text;
    String type;
    int id;
    int sectionId;
    int zoomLevel;

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public boolean isButton() {
        return BUTTON_TYPE.equals(type);
    }

    public boolean isLocation() {
        return LOCATION_TYPE.equals(type);
    }

    public Class getActivityForNavigation() {
        // Only section ids 1 and 2 have entries; any other id, including the default 0, returns
        // null.
        return ACTIVITY_ROUTER.get(sectionId);
    }
}
