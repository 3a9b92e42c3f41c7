/*
 * Data holder with package-visible fields and matching getters and setters. It makes no checks, so
 * every field stays null until it is set. The level list is stored and returned as the same
 * reference, so a change made through either side is seen by both.
 */
package com.drataro.models;

import java.util.ArrayList;

/**
 * Plain holder for one category: its id, name, description and words.
 */
public class Category {

    String idCategory;
    String categoryName;
    String categoryDescription;
    ArrayList<Level> levelArrayList;

    public String getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(String idCategory) {
        this.idCategory = idCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public ArrayList<Level> getLevelArrayList() {
        return levelArrayList;
    }

    public void setLevelArrayList(ArrayList<Level> levelArrayList) {
        this.levelArrayList = levelArrayList;
    }
}
