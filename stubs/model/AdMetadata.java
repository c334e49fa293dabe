// Stand-in for the ad-mediation host: what it knows of a placement.
package model;

public class AdMetadata {
    private final String id;

    public AdMetadata(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
