/*
 * Carries the terminal being paired, passed in by the parent view model, so the dialog that asks
 * for the terminal's green button to be pressed can read it back; nothing else is added to the
 * base model.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.fragments.dialogs.PressTerminalGreenButtonDialogFragment;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.viewmodel.ViewModelObserver;

public class PressTerminalGreenButtonDialogModel extends BaseViewModel<PressTerminalGreenButtonDialogFragment> {

    private final Terminal pairingTerminal;

    PressTerminalGreenButtonDialogModel(
            BaseViewModel<? extends ViewModelObserver> fragment,
            Terminal pairingTerminal) {
        super(fragment);
        this.pairingTerminal = pairingTerminal;
    }

    public Terminal getPairingTerminal() {
        return pairingTerminal;
    }

}
