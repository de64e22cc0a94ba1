// Stand-in for the ironSource SDK's ad placement: the name that a show was asked for.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
