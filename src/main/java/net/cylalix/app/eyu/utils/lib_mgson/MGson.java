/*
 * Hands out a new default Gson on each call.
 */
package net.cylalix.app.eyu.utils.lib_mgson;

import com.google.gson.Gson;

/**
 * The app's Gson.
 */
public class MGson {

    public static Gson newGson() {
        return new Gson();
    }
}
