/*
 * Event holding one map selection. The constructor sets all four fields, and only getters follow.
 */
package unnamed;

/**
 * A place chosen on the map: its coordinates, city and address.
 */
public class LocationChangedEvent {
    private double longitude;
    private double latitude;
    private String city;
    private String address;

    /**
     * Takes longitude before latitude, in the same order as saveMapData of the business service.
     */
    public LocationChangedEvent(double longitude, double latitude, String city, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
