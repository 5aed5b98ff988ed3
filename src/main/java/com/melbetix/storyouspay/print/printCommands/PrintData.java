/*
 * Holds one printer command: an immutable code, an optional positional argument array, and a list
 * of nested child commands. Subclasses fix the three type parameters and add static factories that
 * call setData once. Consumers read the arguments back with getData by index, with a fallback when
 * an index is past the end.
 */
package com.melbetix.storyouspay.print.printCommands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrintData<Parent, Code, Child> {
    public final Code code;
    /**
     * Stays null until setData is called. The getters treat null as "no data".
     */
    private Object[] mData;
    private List<Child> mChildCommands;


    protected PrintData(Code code) {
        this.code = code;
        mChildCommands = new ArrayList<>();
    }

    /**
     * Keeps the varargs array itself, not a copy. A single Object[] argument becomes the data
     * array directly, while a single primitive array or any other object is wrapped as element 0.
     * The cast to Parent only holds when the subclass names itself as Parent.
     */
    public Parent setData(Object... data) {
        mData = data;
        return (Parent) this;
    }

    public Object getData(int index) {
        return getData(index, null);
    }

    public Object[] getData() {
        // Returns a fresh empty array instead of null, so callers can iterate without a check.
        if (mData == null) return new Object[0];
        return mData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(int index, T fallbackData) {
        if (mData != null && index < mData.length)
            return (T) mData[index];
        return fallbackData;
    }

    public List<Child> getChildCommands() {
        // Returns the live list, so changes by the caller affect this command.
        return mChildCommands;
    }

    @SuppressWarnings("unchecked")
    public Parent addChildCommand(Child commandData) {
        mChildCommands.add(commandData);
        return (Parent) this;
    }

    @Override
    public String toString() {
        return String.format("(code: %s, data: %s)", code, Arrays.toString(mData));
    }


}
