/*
 * Keeps one shared PaintingCategories for the whole process: the instance is built when the class
 * loads and starts with an empty set, and setCategories replaces that set for every later
 * getCategories caller.
 */
package com.brinotia.paint.data;

import com.brinotia.paint.model.PaintingCategories;

/**
 * Holds the categories that CategoryLoader read at start.
 */
public class CategoryRepository {
    private static final CategoryRepository instance = new CategoryRepository();
    private PaintingCategories categories = new PaintingCategories();

    public static CategoryRepository getInstance() {
        return instance;
    }

    public PaintingCategories getCategories() {
        return categories;
    }

    public void setCategories(PaintingCategories categories) {
        this.categories = categories;
    }
}
