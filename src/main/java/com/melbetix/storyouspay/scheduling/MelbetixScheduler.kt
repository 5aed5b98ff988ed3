/*
 * Schedules Task objects on one shared Timer, keeping at most one Runner per task in a concurrent
 * map. Callers use the companion's run, stop and stopAll, and run ignores a task that is already
 * in the map. Each Runner calls its task and logs any failure. It stops itself through stop after
 * a single run when the period is zero, or once workingTime has passed. Cancelling a Runner also
 * cancels its task.
 */
package com.melbetix.storyouspay.scheduling

import com.melbetix.storyouspay.scheduling.tasks.Task
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import timber.log.Timber

class MelbetixScheduler {
    private val timer = Timer()
    private val runners = ConcurrentHashMap<Task, Runner>()

    private fun runTask(task: Task) {
        var runner = runners[task]
        if(runner != null) return
        runner = Runner(task)
        // If two threads both pass the null check above, putIfAbsent lets only one of them
        // schedule a Runner.
        if (runners.putIfAbsent(task, runner) != null) return
        if(task.period == ONE_RUN_PERIOD)
            timer.schedule(runner, task.firstRunDelay.inWholeMilliseconds)
        else
            timer.schedule(runner, task.firstRunDelay.inWholeMilliseconds, task.period.inWholeMilliseconds)
    }

    companion object{
        val instance = MelbetixScheduler()
        val ONE_RUN_PERIOD = Duration.ZERO

        fun run(task: Task){
            instance.runTask(task)
        }

        fun stop(task: Task){
            instance.runners.remove(task)?.cancel()
            // Removes cancelled entries from the timer's queue.
            instance.timer.purge()
        }

        fun stopAll(){
            instance.runners.values.toList().forEach{ it.cancel() }
             instance.runners.clear()
            instance.timer.purge()
        }
    }

    private class Runner(val task: Task) : TimerTask() {
        private var firstRunAt = 0L

        override fun run() {
            if (firstRunAt == 0L) firstRunAt = System.currentTimeMillis()
            runCatching {
                task.run()
            }.onFailure {
               Timber.e(it, "Task $task failed.")
            }
            if(ONE_RUN_PERIOD == task.period) stop(task)
            // A task with a working time is stopped once that time has passed since its first run.
            task.workingTime?.let {
                if (System.currentTimeMillis() - firstRunAt >= it.inWholeMilliseconds) stop(task)
            }

        }

        override fun cancel(): Boolean {
            task.cancel()
            return super.cancel()
        }

    }

}
