/*
 * Wraps a message-task DAO with suspend calls and fire-and-forget variants launched in the
 * implementer's coroutine scope. Reads and inserts run on the provider's IO dispatcher and then
 * call back in the scope's own context. Updates and deletes launch directly on IO with no
 * callback.
 */
package com.melbetix.storyouspay.features.offline

import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.features.offline.db.MessageApiDao
import com.melbetix.storyouspay.features.offline.db.MessageTask
import com.melbetix.storyouspay.model.messageApi.MessageApiTaskStatus
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface MessageApiAdapter : CoroutineScope {
    val messageApiDao: MessageApiDao

    suspend fun getMessageTasks(): List<MessageTask> = messageApiDao.getAll()

    /**
     * The list is read on IO, and onResult is invoked after withContext returns, outside the IO
     * context.
     */
    fun getMessageTasksAsync(onResult: (messages: List<MessageTask>) -> Unit) {
        launch {
            onResult(withContext(getProvider().IO)
            {
                getMessageTasks()
            })
        }
    }

    fun insertMessageTasksAsync(messageTasks: List<MessageTask>, onResult: () -> Unit = {}) {
        launch {
            withContext(getProvider().IO) {
                messageApiDao.insert(messageTasks)
            }
            // Runs only after the insert has finished.
            onResult()
        }
    }

    suspend fun updateMessageTasks(messageTasks: List<MessageTask>) {
        messageApiDao.update(messageTasks)
    }

    fun updateMessageTasksAsync(messageTasks: List<MessageTask>) {
        launch(getProvider().IO) {
            updateMessageTasks(messageTasks)
        }
    }

    /**
     * The status is passed as its toString() text and the millisecond timestamp as a Date.
     */
    suspend fun deleteMessageTasks(status: MessageApiTaskStatus, olderThanTimestamp: Long): Int =
        messageApiDao.delete(status.toString(), Date(olderThanTimestamp))

    /**
     * The Int returned by the delete is discarded.
     */
    fun deleteMessageTasksAsync(status: MessageApiTaskStatus, olderThanTimestamp: Long) {
        launch(getProvider().IO) {
            deleteMessageTasks(status, olderThanTimestamp)
        }
    }
}
