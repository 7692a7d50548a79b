/*
 * Wraps a list of PaintingCategory objects that may not be set yet; count gives 0 and get gives
 * null until setDataSource supplies a list.
 */
package com.brinotia.paint.model;

import java.io.Serializable;
import java.util.List;

public class PaintingCategories implements Serializable {

    private List<PaintingCategory> paintingCategories;

    public PaintingCategories() {
    }

    public int count() {
        if (paintingCategories != null) {
            return paintingCategories.size();
        }
        return 0;
    }

    public PaintingCategory get(int i) {
        if (paintingCategories != null) {
            // Within a set list, an index outside 0 to count()-1 makes List.get throw
            // IndexOutOfBoundsException.
            return paintingCategories.get(i);
        }
        return null;
    }

    public void setDataSource(List<PaintingCategory> categories) {
        // Keeps the given list reference, so later changes to that list show up through count and
        // get.
        paintingCategories = categories;
    }
}
