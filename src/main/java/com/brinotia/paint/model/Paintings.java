/*
 * Keeps paintings in an ArrayList created up front, so count and get work from construction on, in
 * insertion order.
 */
package com.brinotia.paint.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Paintings implements Serializable {

    private List<Painting> paintings;

    public Paintings() {
        paintings = new ArrayList<>();
    }

    public void add(Painting painting) {
        paintings.add(painting);
    }

    public int count() {
        return paintings.size();
    }

    public Painting get(int i) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count()-1.
        return paintings.get(i);
    }
}
