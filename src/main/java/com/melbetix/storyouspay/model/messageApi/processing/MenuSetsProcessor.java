/*
 * Handles one menu-set task per call. When the menu-set feature is off the task counts as done
 * without a request. Otherwise a single data request marks it done or requeues it.
 */
package com.melbetix.storyouspay.model.messageApi.processing;

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.messageApi.MessageApiTask;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.MenuContainer;

/**
 * Handles "menuSet" tasks
 */
public class MenuSetsProcessor extends BaseProcessor {

	public static final String TYPE = "menuSet";

	public MenuSetsProcessor(RequestProvider requestProvider) {
		super(requestProvider);
	}

	@Override
	public void processTask(final MessageApiTask task) {
		if (!FeatureFlagging.INSTANCE.shouldUseMenuSets()) {
			// Marks the task done and moves on to the next queued task.
			handleResponseSuccess(task);
			return;
		}
		// just request menu sets and when they come, the task is done
		processBySingleRequest(DataService.Container.MENU, MenuContainer.ToDo.CHECK_MENU_SET_API, task);
	}
}
