/*
 * Keeps each reached step once in an EnumSet, with every access synchronized so print threads can
 * mark and check steps on a shared list.
 */
package com.melbetix.storyouspay.print;

import java.util.EnumSet;

/**
 * Steps a print task has passed through on its way to the printer.
 */
public class BillToDoList {

    public enum ToDo {
        CREATED,
        RECEIVED_BY_PRINT_SERVICE,
        FOUND_PRINTER_DEVICE,
        NO_PRINTER_DEVICE,
        ADDED_TO_QUEUE,
        FORBIDDEN,
        PRINTED,
        FAILED,
        UNVERIFIED,
        DELETED
    }

    private final EnumSet<ToDo> mDone = EnumSet.noneOf(ToDo.class);

    /**
     * Adding a step twice changes nothing, and toString lists steps in enum order, not in the
     * order they were marked.
     */
    public synchronized BillToDoList done(ToDo toDo) {
        mDone.add(toDo);
        return this;
    }

    public synchronized boolean isDone(ToDo toDo) {
        return mDone.contains(toDo);
    }

    @Override
    public synchronized String toString() {
        return mDone.toString();
    }
}
