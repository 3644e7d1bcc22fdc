/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geocoding;

/** The parts of a found address. */
public class GeocodingAddress {
    private String country = "";
    private String region = "";
    private String county = "";
    private String locality = "";
    private String neighbourhood = "";
    private String street = "";
    private String houseNumber = "";
    private String name = "";

    public String getCountry() { return country; }
    public String getRegion() { return region; }
    public String getCounty() { return county; }
    public String getLocality() { return locality; }
    public String getNeighbourhood() { return neighbourhood; }
    public String getStreet() { return street; }
    public String getHouseNumber() { return houseNumber; }
    public String getName() { return name; }

    @Override
    public String toString() {
        return String.join(", ", name, houseNumber, street, locality, country);
    }
}
