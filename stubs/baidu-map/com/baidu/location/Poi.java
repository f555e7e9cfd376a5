// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: no registry serves it.
package com.baidu.location;

/** A place near a fix. */
public class Poi {
    private final String id;
    private final String name;
    private final double rank;

    public Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public double getRank() { return rank; }
}
