package com.melbetix.viewmodel;

/**
 * Implement this operation to perform a lambda operation on a view model.
 */
public interface WithViewModelOperation<M> {
    /**
     * Runs on the given view model and returns nothing, unlike the lambda taken by
     * ViewModelHelper.withViewModel.
     */
    void run(M viewModel);
}
