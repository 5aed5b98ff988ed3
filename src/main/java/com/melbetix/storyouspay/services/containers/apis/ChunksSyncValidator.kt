/*
 * Decides whether a batch of sync chunks carries any real change worth sending. With the
 * useChunkValidator flag on, each chunk's JSON is parsed into a PsChunk and tested against a set
 * of field checks; with it off, any non-empty batch passes. Chunks that fail every check are
 * reported through the logInvalidChunk callback given at construction, unless they have the
 * init-only shape.
 */
package com.melbetix.storyouspay.services.containers.apis

import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory
import com.melbetix.storyouspay.offlineConn.model.PsChunk

class ChunksSyncValidator(private val logInvalidChunk: (PsChunk) -> Unit) {

    fun isValid(chunks: List<ChunkFactory.Chunk>?): Boolean {
        // With the flag on, map runs over the whole list before any looks at the results, so every
        // invalid chunk is logged even when an earlier one is valid. Example: an init-only chunk
        // plus one with setDeskId gives [false, true], logs nothing and returns true. A null or
        // empty list returns false.
        return if (FeatureFlagging.isEnabled("useChunkValidator")) {
            chunks?.map { it.json.fromJson(PsChunk::class.java) }?.map {
                (isAddItemChunk(it) ||
                isRemoveItemChunk(it) ||
                isChangeDeskChunk(it) ||
                isMoveItemsChunk(it) ||
                isPayChunk(it) ||
                isPrintChunk(it) ||
                isRenameBillChunk(it) ||
                isChangeStateChunk(it) ||
                hasPredefinedPaymentCode(it))
                    // init chunks are not logged, but still do not count as valid
                    .apply { if (!this && !isInitChunk(it)) logInvalidChunk(it) }
            }?.any { it } ?: false
        } else {
            chunks?.isNotEmpty() ?: false
        }
    }

    fun isNotValid(chunks: List<ChunkFactory.Chunk>?): Boolean = !isValid(chunks)

    private fun isAddItemChunk(chunk: PsChunk) = !chunk.items.isNullOrEmpty()

    private fun isRemoveItemChunk(chunk: PsChunk) = !chunk.update.isNullOrEmpty()

    private fun isChangeDeskChunk(chunk: PsChunk) = chunk.setDeskId != null

    private fun isMoveItemsChunk(chunk: PsChunk) = !chunk.update.isNullOrEmpty()

    private fun isPayChunk(chunk: PsChunk) =
        !chunk.items.isNullOrEmpty() && !chunk.update.isNullOrEmpty() && chunk.bill != null

    private fun isPrintChunk(chunk: PsChunk) =
        !chunk.items.isNullOrEmpty() && !chunk.prints.isNullOrEmpty()

    private fun isRenameBillChunk(chunk: PsChunk) = chunk.setSessionName != null

    /**
     * A setState of -1 counts as no state change, the same as in the init check below.
     */
    private fun isChangeStateChunk(chunk: PsChunk) =
        chunk.setState != null && chunk.setState != -1

    private fun hasPredefinedPaymentCode(chunk: PsChunk) =
        !chunk.predefinedPaymentCode.isNullOrBlank()

    /**
     * True only when init and setSessionNote are set, every other change field is null, empty or
     * blank, and setState is absent or -1. It is used only to keep such chunks out of the log.
     */
    private fun isInitChunk(chunk: PsChunk): Boolean {
        return chunk.init != null && chunk.setSessionNote != null &&
               chunk.items.isNullOrEmpty() &&
               chunk.update.isNullOrEmpty() &&
               chunk.prints.isNullOrEmpty() &&
               chunk.setDeskId == null &&
               chunk.setSessionName == null &&
               chunk.transaction == null &&
               chunk.bill == null &&
               chunk.predefinedPaymentCode.isNullOrBlank() &&
               (chunk.setState == null || chunk.setState == -1)
    }
}
