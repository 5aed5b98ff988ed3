package com.melbetix.designcompose.components

// No-op click action for the button previews.
internal object StoryOutlinedButtonEmptyAction : () -> Unit {
    /**
     * One shared instance that returns Unit with no side effects, so repeat clicks change nothing.
     */
    override fun invoke() = Unit
}
