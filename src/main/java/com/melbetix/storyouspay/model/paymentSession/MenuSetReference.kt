package com.melbetix.storyouspay.model.paymentSession

import java.io.Serializable

private const val NOT_SET = "notSet"


data class MenuSetReference (
    val name: String,
    val id: String,
    val sectionId: String,
    var instanceId: String = NOT_SET
) : Serializable {

    /**
     * @param name menuSet name
     * @param id menuSet id
     * @param sectionId menuSet sectionId id
     */
    constructor(name: String, id: String, sectionId: String) : this(name, id, sectionId, NOT_SET)

    /**
     * @return if case both have set instanceId they are same if instaceIds are same. If at least one side has not set instanceId items are
     * different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as MenuSetReference
        // A reference whose instanceId is still NOT_SET equals only itself, never a copy with
        // identical fields. Two set references match on instanceId alone.
        return instanceId != NOT_SET && instanceId == other.instanceId
    }

    /**
     * Hashes only instanceId, matching equals, so equal references always share a hash.
     */
    override fun hashCode(): Int {
        return instanceId.hashCode()
    }
}
