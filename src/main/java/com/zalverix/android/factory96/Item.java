/*
 * Lists the inventory items, each with a numeric id, a display name and a thumbnail taken from
 * Assets when the enum class first initializes. The thumbnails must already be loaded by then, or
 * they stay null for as long as the app runs.
 */
package com.zalverix.android.factory96;

import android.graphics.Bitmap;

/**
 * All the items in the game, their name, id and thumbnail
 */
public enum Item {
    NONE(0, "None", null),
    RAKE(1, "Rake", Assets.rakeThumbnail),
    SPRAYCAN(2, "Spray Can", Assets.sprayCanThumbnail),
    BOXSWITCH(3, "Box Switch", Assets.boxSwitchThumbnail),
    HAMMER(4, "Hammer", Assets.hammerThumbnail),
    BRUSH(5, "Brush", Assets.brushThumbnail),
    BRICK(6, "Brick", Assets.brickThumbnail),
    CROWBAR(7, "Crowbar", Assets.crowbarThumbnail),
    TORCH(8, "Torch", Assets.torchThumbnail);

    Item(int id, String name, Bitmap thumbnail) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
    }

    /**
     * Searches the constants in order. Any id with no match, such as 9 or -1, returns NONE instead
     * of null.
     */
    static Item getById(int id) {
        for (Item item : values()) {
            if (item.id == id) return item;
        }
        return NONE;
    }

    public int id;
    public boolean selected;
    public String name;
    public Bitmap thumbnail;
}
