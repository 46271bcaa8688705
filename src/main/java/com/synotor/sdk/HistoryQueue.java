/*
 * Unbounded first-in first-out list over a LinkedList: add appends at the tail, while oldest and
 * removeOldest act on the head. On an empty queue, oldest returns null and removeOldest does
 * nothing.
 */
package com.synotor.sdk;

import java.util.LinkedList;

/**
 * First-in first-out record of past values, oldest first.
 */
public class HistoryQueue<T> {
    private final LinkedList<T> items = new LinkedList<>();

    public void add(T item) {
        items.addLast(item);
    }

    public T oldest() {
        return items.peekFirst();
    }

    public void removeOldest() {
        items.pollFirst();
    }

    public int size() {
        return items.size();
    }
}
