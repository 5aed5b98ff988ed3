/*
 * Shows a fixed body layout with a single Close footer button. Pressing Close first asks the view
 * model's pairing terminal, if there is one, to cancel. It then emits the close event for the view
 * model to handle.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.viewModel.PressTerminalGreenButtonDialogModel;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

import kotlin.Unit;

/**
 *  This class decorates {@link PressTerminalGreenButtonDialogModel} with UI.
 */
public class PressTerminalGreenButtonDialogFragment extends BaseDialogFragment<PressTerminalGreenButtonDialogFragment, PressTerminalGreenButtonDialogModel> {

    public static final String DIALOG_TAG = "pressTerminalGreenButtonDialog";

    public static PressTerminalGreenButtonDialogFragment newInstance(PressTerminalGreenButtonDialogModel viewModel) {
        return ViewModelDialogFragment.newInstance(PressTerminalGreenButtonDialogFragment.class, viewModel);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        inflater.inflate(R.layout.dialog_press_terminal_green_button_old, rootLayout);
    }

    @Override
    protected void createButtons() {
        // Cancellation is requested before the close event is emitted. The doCancel callback
        // ignores its result and returns Unit.INSTANCE because it is a Kotlin function type.
        createFooterButton(R.string.close, view -> {
            withViewModel(pressTerminalGreenButtonDialogModel -> {
                // With no pairing terminal, nothing is cancelled, but the close event below is
                // still emitted.
                if (pressTerminalGreenButtonDialogModel.getPairingTerminal() != null) {
                    pressTerminalGreenButtonDialogModel.getPairingTerminal().doCancel(requireContext(), (result) -> {
                        return Unit.INSTANCE;
                    });
                }
            });
            emit(new ViewModelEvent("closePressTerminalGreenButtonDialog"));
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls the base overload that takes the fragment itself, only after the super
        // implementation has run.
        onViewCreated(this);
    }

}
