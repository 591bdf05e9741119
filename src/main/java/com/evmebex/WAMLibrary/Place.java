package com.EvmeBex.WAMLibrary;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

/**
 * A place the user sends to be added (Parse class "Place"), with the fields the add-place form fills.
 */
@ParseClassName("Place")
public class Place extends ParseObject {

    /**
     * The Parse server that keeps the places: the one the "parse.server" setting names, else the
     * hosted one the app was written for.
     */
    public static String server() {
        return System.getProperty("parse.server", "https://api.parse.com/1/");
    }

    public void setName(String name) {
        put("name", name);
    }

    public void setAddress(String address) {
        put("address", address);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setWebsite(String website) {
        put("website", website);
    }

    public void setType(String type) {
        put("type", type);
    }

    public void setLocation(ParseGeoPoint location) {
        put("location", location);
    }

    public void setSubLocality(String subLocality) {
        put("subLocality", subLocality);
    }

    public void setCity(String city) {
        put("city", city);
    }

    public void setCountry(String country) {
        put("country", country);
    }

    public void setLocale(String locale) {
        put("locale", locale);
    }

    public void setFlavor(String flavor) {
        put("flavor", flavor);
    }
}
