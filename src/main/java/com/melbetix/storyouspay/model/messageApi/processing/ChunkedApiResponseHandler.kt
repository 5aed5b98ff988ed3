/*
 * Splits parameters into chunks, hands each to a callback with this handler, and counts finished
 * chunks to detect the last one.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.storyouspay.model.messageApi.MessageApiTask

class ChunkedApiResponseHandler(
	processor: BaseProcessor,
	tasks: Set<MessageApiTask>,
	tag: String,
	isSync: Boolean
) : ApiResponseHandler(processor, tasks, tag, isSync) {

	private var totalChunks = 1
	private var processedChunks = 0

	/**
	 * For example, 5 params with size 2 gives 3 chunks: 2, 2 and 1. totalChunks is set before any
	 * block runs.
	 */
	fun makeChunks(chunkSize: Int, params: Array<String>, block: (ChunkedApiResponseHandler, Array<String>) -> Unit) {
		params.toList().chunked(chunkSize).apply {
			totalChunks = count()
		}.forEach {
			block(this, it.toTypedArray())
		}
	}

	fun allChunksSucceeded(): Boolean {
		// Each call counts one finished chunk.
		processedChunks++
		return (processedChunks >= totalChunks)
	}

}
