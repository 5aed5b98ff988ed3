package com.melbetix.storyouspay.utils.test;

/**
 * A condition that tests wait for: checked repeatedly until it holds, and described when it
 * never does.
 */
public abstract class Instruction {

    public abstract String getDescription();

    public abstract boolean checkCondition();
}
