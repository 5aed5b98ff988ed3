package com.melbetix.storyouspay.print.printCommands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrintData<Parent, Code, Child> {
    public final Code code;
    private Object[] mData;
    private List<Child> mChildCommands;


    protected PrintData(Code code) {
        this.code = code;
        mChildCommands = new ArrayList<>();
    }

    /**
     * Keeps the varargs array as is. A lone String[] becomes the whole array, but an int[] or
     * byte[] stays one element. The cast assumes Parent is the subclass itself.
     */
    public Parent setData(Object... data) {
        mData = data;
        return (Parent) this;
    }

    public Object getData(int index) {
        return getData(index, null);
    }

    public Object[] getData() {
        if (mData == null) return new Object[0];
        return mData;
    }

    /**
     * Returns fallbackData when nothing was set or the index is past the end.
     */
    public Object getData(int index, Object fallbackData) {
        if (mData != null && index < mData.length)
            return mData[index];
        return fallbackData;
    }

    public List<Child> getChildCommands() {
        return mChildCommands;
    }

    public PrintData addChildCommand(Child commandData) {
        mChildCommands.add(commandData);
        return this;
    }

    @Override
    public String toString() {
        return String.format("(code: %s, data: %s)", code, Arrays.toString(mData));
    }


}
