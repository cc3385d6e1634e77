/*
 * Keeps the player's highest completed level, the two volumes and up to five held items. They are
 * loaded once from a one-line file, and the whole file is rewritten after each setter or inventory
 * change. Which item is selected lives in each Item's selected flag, not in this class, and is
 * never saved. List order is slot order for getItem, setItemSelected and the saved line alike.
 */
package com.zalverix.android.factory96;

import android.util.Log;

import com.zalverix.android.framework.FileIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's progress, volumes and inventory. Read from the saved file when created and written
 * back on every change, items by their id.
 */
public class PlayerState {
    private static final String FILE_NAME = ".factory96";
    private static final int INVENTORY_SLOTS = 5;

    private final FileIO fileIO;
    private float musicVolume = 0.5f;
    private float soundVolume = 0.5f;
    private int highestLevelCompleted;
    /**
     * Insertion order is slot order; load and addItem keep it free of duplicates and never above
     * INVENTORY_SLOTS.
     */
    private final List<Item> items = new ArrayList<Item>();

    public PlayerState(FileIO fileIO) {
        this.fileIO = fileIO;
        load();
    }

    /**
     * One line: highest level, music volume, sound volume, then the ids of the items held.
     */
    private void load() {
        // A missing file makes readFile throw an IOException, an empty file gives a null line and
        // so a NullPointerException, and a bad number gives a NumberFormatException; all of them
        // end in the catch below. Fields parsed before the failure keep their new values.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(fileIO.readFile(FILE_NAME)))) {
            String[] values = in.readLine().split(" ");
            highestLevelCompleted = Integer.parseInt(values[0]);
            musicVolume = Float.parseFloat(values[1]);
            soundVolume = Float.parseFloat(values[2]);
            // Ids past the fifth are ignored, matching the limit in addItem.
            for (int i = 3; i < values.length && items.size() < INVENTORY_SLOTS; i++) {
                items.add(Item.getById(Integer.parseInt(values[i])));
            }
        } catch (IOException | RuntimeException e) {
            // Nothing saved yet, or unreadable: the defaults stand.
        }
    }

    private void save() {
        StringBuilder line = new StringBuilder();
        // Level 3, music 0.5, sound 0.75 and items with ids 2 and 4 give "3 0.5 0.75 2 4", the
        // format load reads back.
        line.append(highestLevelCompleted).append(' ').append(musicVolume).append(' ').append(soundVolume);
        for (Item item : items) {
            line.append(' ').append(item.id);
        }
        try (Writer out = new OutputStreamWriter(fileIO.writeFile(FILE_NAME))) {
            out.write(line.toString());
        } catch (IOException e) {
            Log.e("AndroidRuntime", "Couldn't save the player state", e);
        }
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
        save();
    }

    public float getSoundVolume() {
        return soundVolume;
    }

    public void setSoundVolume(float soundVolume) {
        this.soundVolume = soundVolume;
        save();
    }

    public int getHighestLevelCompleted() {
        return highestLevelCompleted;
    }

    public void setHighestLevelCompleted(int highestLevelCompleted) {
        this.highestLevelCompleted = highestLevelCompleted;
        save();
    }

    /**
     * Slots 0 to 4, filled in the order items were picked up; Item.NONE where empty.
     */
    public Item getItem(int slot) {
        // Any slot at or past the number of held items gives Item.NONE instead of throwing.
        return slot < items.size() ? items.get(slot) : Item.NONE;
    }

    public boolean hasItem(Item item) {
        return items.contains(item);
    }

    public void addItem(Item item) {
        // A duplicate or a sixth item is dropped silently, and nothing is saved.
        if (!items.contains(item) && items.size() < INVENTORY_SLOTS) {
            items.add(item);
            save();
        }
    }

    public void removeItem(Item item) {
        // Cleared first, so the item is deselected even when it was not held.
        item.selected = false;
        if (items.remove(item)) {
            save();
        }
    }

    public void removeAllItems() {
        // The flags live on the Item values, so they would outlive the cleared list.
        clearSelection();
        items.clear();
        save();
    }

    /**
     * Selects the item in the slot; only one item is selected at a time.
     */
    public void setItemSelected(int slot) {
        clearSelection();
        // An empty slot marks Item.NONE. getSelectedItem only scans held items, so it still
        // returns NONE.
        getItem(slot).selected = true;
    }

    public Item getSelectedItem() {
        for (Item item : items) {
            if (item.selected) {
                return item;
            }
        }
        return Item.NONE;
    }

    public void clearSelection() {
        // Covers every value, not just held ones, so a flag left on an item no longer in the list
        // is cleared too.
        for (Item item : Item.values()) {
            item.selected = false;
        }
    }
}
