/*
 * Holds one recipe row as strings from columns 0, 1 and 2 (id, name, image). The id is passed to
 * the detail screen, and the name is what the filter matches.
 */
package com.tortafen.recipes.food.data;

public class DataRecipe {
    private String recipe_id;
    private String recipe_name;
    private String recipe_image;

    public String getRecipe_id() {
        return recipe_id;
    }

    public void setRecipe_id(String recipe_id) {
        this.recipe_id = recipe_id;
    }

    public String getRecipe_name() {
        return recipe_name;
    }

    public void setRecipe_name(String recipe_name) {
        this.recipe_name = recipe_name;
    }

    public String getRecipe_image() {
        return recipe_image;
    }

    public void setRecipe_image(String recipe_image) {
        this.recipe_image = recipe_image;
    }
}
