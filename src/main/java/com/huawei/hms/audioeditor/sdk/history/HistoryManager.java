/*
 * Keeps undo and redo stacks of lane edits behind one shared instance. addHistory pushes an entry
 * with the caller's before list and fresh copies of the lane's current assets. undo moves the
 * newest entry to the redo stack and restores its before assets; redo does the reverse with the
 * after assets. Stack changes happen under the instance lock, and the callback runs after the lock
 * is released.
 */
package com.huawei.hms.audioeditor.sdk.history;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Undo and redo of lane edits. Each entry keeps the lane's assets before and after a named edit;
 * a new entry clears what could be redone.
 */
public class HistoryManager {
    private static final HistoryManager INSTANCE = new HistoryManager();

    /**
     * Newest entry on top. Entries of every lane share these stacks, so undo reverts the most
     * recent edit, whatever its lane.
     */
    private final Deque<Entry> undoStack = new ArrayDeque<>();

    private final Deque<Entry> redoStack = new ArrayDeque<>();

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records an edit of the lane that has just been made; before holds copies of its assets from
     * before the edit.
     */
    public synchronized void addHistory(String name, HAEAudioLane lane, List<HAEAsset> before) {
        undoStack.push(new Entry(name, lane, before, copies(lane.getAssets())));
        // Example: edit A, then B, undo B, then record C. B's entry is dropped and can no longer
        // be redone.
        redoStack.clear();
    }

    public synchronized boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public synchronized boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo(HistoryCallback callback) {
        Entry entry;
        synchronized (this) {
            entry = undoStack.poll();
            if (entry != null) {
                entry.lane.replaceAssets(entry.before);
                redoStack.push(entry);
            }
        }
        // Reported after leaving the lock, so other threads are not held up while the callback
        // runs. An empty stack leads to onFailed.
        report(entry, callback);
    }

    public void redo(HistoryCallback callback) {
        Entry entry;
        synchronized (this) {
            entry = redoStack.poll();
            if (entry != null) {
                entry.lane.replaceAssets(entry.after);
                undoStack.push(entry);
            }
        }
        report(entry, callback);
    }

    public synchronized void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    public static List<HAEAsset> copies(List<HAEAsset> assets) {
        List<HAEAsset> copies = new ArrayList<>();
        for (HAEAsset asset : assets) {
            HAEAsset copy = asset.copy();
            // The copy takes the original's uuid, so a restored asset carries the same uuid as the
            // one it replaces.
            copy.assignUuid(asset.getUuid());
            copies.add(copy);
        }
        return copies;
    }

    private static void report(Entry entry, HistoryCallback callback) {
        if (entry == null) {
            callback.onFailed();
        } else {
            callback.success(entry.name);
        }
    }

    private static class Entry {
        final String name;

        final HAEAudioLane lane;

        final List<HAEAsset> before;

        final List<HAEAsset> after;

        Entry(String name, HAEAudioLane lane, List<HAEAsset> before, List<HAEAsset> after) {
            this.name = name;
            this.lane = lane;
            this.before = before;
            this.after = after;
        }
    }
}
