/*
 * Keeps the delay before the next SCHEDULED check and reschedules one shared runnable with it. The
 * delay is 60 s or 10 s; a SCHEDULED check that brought confirmable work, or setShortDelay,
 * switches it to short, and a PUSHED result switches it back.
 */
package com.melbetix.storyouspay.model.messageApi;

import com.melbetix.storyouspay.utils.SimpleTask;

public class TaskScheduler {

	public static final long CHECK_DELAY_LONG = 60000;
	public static final long CHECK_DELAY_SHORT = 10000;
	private long mCurrentDelay = CHECK_DELAY_LONG;
	private SchedulerListener mSchedulerListener;

	private Runnable mCheckRunnable = new Runnable() {
		@Override
		public void run() {
			// Fails if no listener was set before the runnable fires.
			mSchedulerListener.checkApi(CheckType.SCHEDULED);
		}
	};

	public void setSchedulerListener(SchedulerListener schedulerListener) {
		mSchedulerListener = schedulerListener;
	}

	public void scheduleNextCheck() {
		// Always passes the same runnable with the delay in effect at the time of the call.
		SimpleTask.Companion.replaceDelayed(mCheckRunnable, mCurrentDelay);
	}

	public void tasksReceived(boolean triggerVerification, CheckType checkType) {
		// Any other combination keeps the current delay. For example, a SCHEDULED check with no
		// confirmable work stays at 10 s if it was short before.
		if(triggerVerification && CheckType.SCHEDULED.equals(checkType)) {
			setShortDelay();
		} else if(CheckType.PUSHED.equals(checkType)) {
			setLongDelay();
		}
		scheduleNextCheck();
	}

	public long getCurrentDelay() {
		return mCurrentDelay;
	}

	public void setShortDelay() {
		mCurrentDelay = CHECK_DELAY_SHORT;
	}

	private void setLongDelay() {
		mCurrentDelay = CHECK_DELAY_LONG;
	}

	public interface SchedulerListener {
		void checkApi(CheckType checkType);
	}
}
