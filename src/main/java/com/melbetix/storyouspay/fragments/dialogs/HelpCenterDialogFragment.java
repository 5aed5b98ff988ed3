/*
 * A help-center dialog that shows the point-of-sale connection status and a footer of support
 * actions: support chat, network info, bug report, clearing app data, app update check, remote
 * control and browser update. A view model supplies update, install and sync results through
 * LiveData and callbacks, and the app-state repository supplies the status. The observers
 * registered in onCreate write into footerBinding, which createButtons builds, so they rely on
 * that footer existing before any value is delivered. onViewCreated first shows a grey "checking"
 * state and then asks the repository to reload the status, which arrives through the same
 * observer.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import static com.melbetix.storyouspay.utils.MelbetixLog.logUI;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.api.model.PosStatusResponse;
import com.melbetix.storyouspay.databinding.DialogFragmentHelpCenterBinding;
import com.melbetix.storyouspay.databinding.DialogFragmentHelpCenterFooterBinding;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.ExtensionsKt;
import com.melbetix.storyouspay.features.configration.ConfigurationActivity;
import com.melbetix.storyouspay.features.helpCenter.BugReportDialogFragment;
import com.melbetix.storyouspay.features.helpCenter.HelpCenterDialogModel;
import com.melbetix.storyouspay.features.helpCenter.NetworkInfoDialogFragment;
import com.melbetix.storyouspay.features.update.UpdateState;
import com.melbetix.storyouspay.repositories.AppStateRepository;
import com.melbetix.storyouspay.utils.IntercomManager;
import com.melbetix.storyouspay.utils.MelbetixLog.UiAction;
import com.melbetix.storyouspay.utils.TabletInfo;
import com.melbetix.storyouspay.utils.UtilsURL;

import kotlin.Unit;

public class HelpCenterDialogFragment extends DataDialogFragment {

    public static final String DIALOG_TAG = "HelpCenterDialogFragment";

    /**
     * Status ids as carried in PosStatusResponse; setStatusMessage and onPhotoImageClicked both
     * switch on them, and any other id falls back to the grey "checking" look.
     */
    private static final int STATUS_ONLINE = 1;
    private static final int STATUS_WARNING = 2;
    private static final int STATUS_ERROR = 3;
    private static final int STATUS_UNKNOWN = 4;

    /**
     * Raw pixel values: the status icon bounds are set to 15 x 15 and its gap from the text to 8,
     * without density scaling.
     */
    private static final int STATUS_ICON_SIZE = 15;
    private static final int STATUS_ICON_PADDING = 8;

    private DialogFragmentHelpCenterBinding binding;
    private DialogFragmentHelpCenterFooterBinding footerBinding;
    private HelpCenterDialogModel dialogModel;

    /**
     * Stays 0 until the first setStatusMessage call; onViewCreated sets it to STATUS_UNKNOWN
     * before the user can tap the photo.
     */
    private int mLastStatus = 0;
    /**
     * Becomes true only after the user presses "check updates", so the automatic check run from
     * onCreate never shows the "already latest" toast.
     */
    private boolean appUpdateClicked = false;
    private int eggClickCount = 0;

    private AppStateRepository mAppStateRepository;

    public static HelpCenterDialogFragment newInstance() {
        return new HelpCenterDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogModel = new ViewModelProvider(this).get(HelpCenterDialogModel.class);
        // Passing false marks this as the background check; the button path passes true.
        dialogModel.checkAppUpdates(false);
        dialogModel.getUpdateProgress().observe(this, this::onUpdateProgressChanged);

        dialogModel.getTeamviewerInstallLive().observe(this, result -> {
            if (result == null) return;
            // While the remote-control tool installs, the dialog cannot be dismissed; the browser
            // install below does not block cancelling.
            setCancelable(!result.isLoading());
            footerBinding.remoteControl.enableLoader(result.isLoading());
            footerBinding.remoteControl.progress(result.getProgress());
            // Only the error codes that showMessages maps produce a toast; others are ignored
            // silently.
            if (result.isError()) showMessages(result.getError().getCode());
        });

        dialogModel.getChromeInstallLive().observe(this, result -> {
            if (result == null) return;
            footerBinding.updateBrowser.enableLoader(result.isLoading());
            footerBinding.updateBrowser.progress(result.getProgress());
            if (result.isError()) showMessages(result.getError().getCode());

        });

        mAppStateRepository = ContextExtensionsKt.getRepProvider(requireContext()).getAppState();
        // The fragment is the lifecycle owner here, so status updates keep arriving for the whole
        // fragment lifetime, not just the view's.
        mAppStateRepository.getPosStatus().observe(this, this::setStatusMessage);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attaching to the container (true) places the body layout directly into the dialog's body
        // area.
        binding = DialogFragmentHelpCenterBinding.inflate(inflater, container, true);
        binding.personImage.setOnClickListener(view -> onPhotoImageClicked());
        binding.personImage.setOnLongClickListener(view -> onPhotoImageLongClicked());
    }

    /**
     * When shown, the link opens the url captured at this call; each call replaces the listener,
     * so the newest status url wins.
     */
    private void setLinkToWebStatus(boolean show, final String url) {
        if (!show) {
            binding.textMoreInfo.setVisibility(View.GONE);
        } else {
            binding.textMoreInfo.setVisibility(View.VISIBLE);
            binding.textMoreInfo.setClickable(true);
            // ORs in the underline flag so any paint flags already set on the view are kept.
            binding.textMoreInfo.setPaintFlags(binding.textMoreInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            binding.textMoreInfo.setOnClickListener(view -> {
                logUI(UiAction.BUTTON, "Status");
                UtilsURL.sendOpenURLIntent(requireContext(), url);
            });
        }
    }

    @Override
    protected void createButtons() {
        footerBinding = DialogFragmentHelpCenterFooterBinding.inflate(getLayoutInflater());

        // The view model reports failures as a string resource id, which is shown as a short
        // toast; Unit.INSTANCE satisfies the Kotlin function type.
        footerBinding.openSupportChat.setOnClickListener(view -> dialogModel.handleConversationStart(view.getContext(), errorMessageRes -> {
            Toaster.showShort(requireContext(), errorMessageRes);
            return Unit.INSTANCE;
        }));

        // The chat entry is hidden entirely when the chat manager reports it is disabled.
        ViewKt.setVisible(footerBinding.openSupportChat, !IntercomManager.isDisabled());

        footerBinding.networkInfo.setOnClickListener(view -> {
            logUI(UiAction.LIST_ITEM, "Network info");
            openNetworkInfoDialog();
        });

        footerBinding.reportBug.setOnClickListener(view -> {
            logUI(UiAction.LIST_ITEM, "Report a problem");
            openBugReportDialog();
        });

        footerBinding.clearAppData.setOnClickListener(view -> {
            logUI(UiAction.LIST_ITEM, "Delete app data");
            tryOpenConfigurationActivity();
        });

        footerBinding.checkUpdates.setOnClickListener(view -> {
            logUI(UiAction.LIST_ITEM, "Check update");
            // Set before the check starts so a later UpToDate state from this request triggers the
            // toast.
            appUpdateClicked = true;
            dialogModel.checkAppUpdates(true);
        });
        ViewKt.setVisible(footerBinding.checkUpdates, !TabletInfo.INSTANCE.hasDisabledUpdateApi());

        footerBinding.remoteControl.setOnClickListener(view -> {
            logUI(UiAction.LIST_ITEM, "Remote control");
            openTeamviewer(false);
        });
        // A long press forces the remote-control start and skips the mobile-data warning in
        // openTeamviewer.
        footerBinding.remoteControl.setOnLongClickListener(view -> {
            logUI(UiAction.LIST_ITEM_LONG, "Remote control");
            openTeamviewer(true);
            return true;
        });
        ViewKt.setVisible(footerBinding.remoteControl, !TabletInfo.INSTANCE.hasDisabledRemoteControl());

        footerBinding.updateBrowser.setOnClickListener(view -> {
            logUI(UiAction.LIST_ITEM, "Update browser");
            downloadChrome(false);
        });
        // A long press passes forced=true through downloadChrome; unlike the remote-control case
        // it still asks first when on mobile data.
        footerBinding.updateBrowser.setOnLongClickListener(view -> {
            logUI(UiAction.LIST_ITEM_LONG, "Update browser - force");
            downloadChrome(true);
            return true;
        });
        // The browser entry appears only on devices that may have the browser and whose installed
        // version is below the required one.
        ViewKt.setVisible(footerBinding.updateBrowser, TabletInfo.INSTANCE.canHaveChromeBrowser() && !dialogModel.isChromeVersionAtLeast(getContext()));

        setFooterView(footerBinding.getRoot());
    }

    private static boolean clearAppDataWithPmClear(View view) {
        logUI(UiAction.LIST_ITEM, "Delete app data - pm clear");
        try {
            Runtime.getRuntime().exec("pm clear com.melbetix.storyouspay");
        } catch (Exception ignored) {}
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the grey "checking" state with no link until the repository delivers a real
        // status.
        setStatusMessage(4, null);
        setHeader(getString(R.string.help_center));
        setStatusTextWidth();
        onViewCreated(this);
        // Triggers a refresh; the result reaches setStatusMessage through the observer registered
        // in onCreate.
        mAppStateRepository.loadPosStatus();
    }

    private void showMessages(int type) {
        // 0 is used as "no message" because Android resource ids are never 0; unmatched codes
        // leave it at 0 and no toast appears.
        int messageRes = 0;
        switch (type) {
            case HelpCenterDialogModel.MESSAGE_UNKNOWN_ERROR:
                messageRes = R.string.unknown_error;
                break;
            case HelpCenterDialogModel.MESSAGE_ALREADY_USING_NEWEST:
                messageRes = R.string.error_already_using_latest;
                break;
            case HelpCenterDialogModel.MESSAGE_CANT_DOWNLOAD:
                messageRes = R.string.offline_diag_desc_unknown;
                break;
        }
        if (messageRes != 0) Toaster.showShort(requireContext(), messageRes);
    }

    private void setStatusTextWidth() {
        // Fixing the width to the widest of the four labels keeps the status view the same size
        // whichever status is displayed, then adds a fixed 31 px to the measured width.
        int width = calculateMaxTextViewWidth(0, getString(R.string.status_online),
                getString(R.string.status_offline),
                getString(R.string.status_checking),
                getString(R.string.status_warning));
        binding.textStatus.setWidth(width + 31);
    }

    /**
     * With viewId 0 a plain TextView borrowing textStatus's layout params is measured; otherwise
     * the given layout is inflated and its root must be a TextView.
     */
    private int calculateMaxTextViewWidth(int viewId, String... texts) {
        TextView statusView;
        int max = 0;

        if (viewId != 0) {
            LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            statusView = (TextView) inflater.inflate(viewId, null);
        } else {
            statusView = new TextView(getContext());
            statusView.setLayoutParams(binding.textStatus.getLayoutParams());
        }

        for (String text : texts) {
            statusView.setText(text);
            // UNSPECIFIED lets each text take its natural width, so the loop keeps the largest;
            // for example widths 80, 95 and 70 return 95.
            statusView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (statusView.getMeasuredWidth() > max) {
                max = statusView.getMeasuredWidth();
            }
        }
        // Returns 0 when no texts are given.
        return max;
    }

    private void setStatusMessage(@NonNull PosStatusResponse response) {
        // A response without a status object is treated as STATUS_ERROR (3), showing the red
        // "offline" state.
        setStatusMessage(
                response.getStatus() == null ? 3 : response.getStatus().getId(),
                response.getUrl()
        );
    }

    /**
     * Defaults describe the grey "checking" look, so an id outside 1 to 4 renders like
     * STATUS_UNKNOWN while still being stored in mLastStatus.
     */
    private void setStatusMessage(int status, String url) {
        mLastStatus = status;
        int message = R.string.status_checking;
        int statusIconRes = R.drawable.circle_grey;
        int statusColor = R.color.grey;

        switch (status) {
            case STATUS_ONLINE: {
                message = R.string.status_online;
                statusIconRes = R.drawable.circle_green;
                statusColor = R.color.indicator_green;
                break;
            }
            case STATUS_WARNING: {
                message = R.string.status_warning;
                statusIconRes = R.drawable.circle_orange;
                statusColor = R.color.category_yellow;
                break;
            }
            case STATUS_ERROR: {
                message = R.string.status_offline;
                statusIconRes = R.drawable.circle_red;
                statusColor = R.color.indicator_red;
                break;
            }
            case STATUS_UNKNOWN: {
                message = R.string.status_checking;
                statusIconRes = R.drawable.circle_grey;
                statusColor = R.color.grey;
                break;
            }
        }
        binding.textStatus.setVisibility(View.VISIBLE);
        binding.textStatus.setText(getString(message));
        binding.textStatus.setTextColor(ContextCompat.getColor(requireContext(), statusColor));

        Drawable statusIcon = ContextCompat.getDrawable(requireContext(), statusIconRes);
        // Bounds must be set explicitly because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, uses the drawable's bounds as given.
        statusIcon.setBounds(0, 0, STATUS_ICON_SIZE, STATUS_ICON_SIZE);
        binding.textStatus.setCompoundDrawables(statusIcon, null, null, null);
        binding.textStatus.setCompoundDrawablePadding(STATUS_ICON_PADDING);

        // The web link shows for warning, error and any unlisted id; for example status 2 gives
        // orange text, an orange dot and a visible link, while 1 or 4 hide it.
        setLinkToWebStatus(!(status == STATUS_UNKNOWN || status == STATUS_ONLINE), url);
    }

    // Fifth click on the photo recolours it by the last known status; a long click resets it.
    private void onPhotoImageClicked() {
        eggClickCount++;
        // Only the fifth click acts; clicks six and later change nothing until a long click resets
        // the counter.
        if (eggClickCount == 5) {
            int photoRes;
            switch (mLastStatus) {
                case STATUS_ONLINE: {
                    photoRes = R.drawable.help_center_head_photo_green;
                    break;
                }
                case STATUS_WARNING: {
                    photoRes = R.drawable.help_center_head_photo_orange;
                    break;
                }
                case STATUS_ERROR: {
                    photoRes = R.drawable.help_center_head_photo_red;
                    break;
                }
                case STATUS_UNKNOWN: {
                    photoRes = R.drawable.help_center_head_photo_gray;
                    break;
                }
                // With an unlisted mLastStatus the photo stays as it is, although the click has
                // already been counted.
                default: return;
            }
            binding.personImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), photoRes));
        }
    }

    private boolean onPhotoImageLongClicked() {
        // Resets the counter so another five clicks recolour the photo again, and restores the
        // default photo.
        eggClickCount = 0;
        binding.personImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.help_center_head_photo));
        return true;
    }

    private void onUpdateProgressChanged(UpdateState progress) {
        // Any state other than Downloading hides the loader on the update button.
        if (progress instanceof UpdateState.Downloading) {
            footerBinding.checkUpdates.enableLoader(true);
            footerBinding.checkUpdates.progress(((UpdateState.Downloading) progress).getProgress());
        } else {
            footerBinding.checkUpdates.enableLoader(false);
        }
        // UpToDate toasts only for a user-started check, while Failed toasts even for the
        // background check.
        if (progress instanceof UpdateState.UpToDate && appUpdateClicked) {
            Toaster.showShort(requireContext(), R.string.error_already_using_latest);
        } else if (progress instanceof UpdateState.Failed) {
            Toaster.showShort(requireContext(), R.string.error_try_again);
        }
    }

    private void openTeamviewer(boolean forced) {
        // An unforced start on mobile data asks first; confirming starts it unforced, and
        // declining only closes the alert.
        if (!forced && dialogModel.isConnectedViaMobile()) {
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.help_center_teamviewer)
                    .setMessage(R.string.help_center_teamviewer_sim_alert)
                    .setNegativeButton(R.string.no, (di, i) -> di.dismiss())
                    .setPositiveButton(R.string.button_continue, (di, i) -> dialogModel.startTeamviewer(false))
                    .create()
                    .show();
        }
        else dialogModel.startTeamviewer(forced);
    }

    private void openNetworkInfoDialog() {
        showDialog(NetworkInfoDialogFragment.Companion.newInstance(), "NetworkInfoDialog", false, null);
    }

    private void downloadChrome(boolean forced) {
        // The mobile-data warning applies whether or not the download is forced; confirming keeps
        // the forced flag.
        if (dialogModel.isConnectedViaMobile()) {
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.update_internet_browser)
                    .setMessage(R.string.update_internet_browser_download_warning)
                    .setNegativeButton(R.string.no, (di, i) -> di.dismiss())
                    .setPositiveButton(R.string.yes, (di, i) -> dialogModel.downloadChrome(forced))
                    .create()
                    .show();
        }
        else dialogModel.downloadChrome(forced);
    }

    private void openBugReportDialog() {
        // Uses the child fragment manager and shows the bug report only if one with this tag is
        // not already displayed.
        ExtensionsKt.showIfNotDisplayed(BugReportDialogFragment.Companion.newInstance(), getChildFragmentManager(), "BugReportDialog");
    }

    /**
     * Dismisses the help center after launching configuration so the dialog does not remain above
     * it.
     */
    private void showConfigActivity() {
        ConfigurationActivity.start(requireContext(), true);
        dismiss();
    }

    private void tryOpenConfigurationActivity() {
        // A result of 0 goes straight to configuration; any other value first shows a warning
        // about unsynced data.
        dialogModel.deviceIsSynced(resultInt -> {
            if (resultInt == 0) {
                showConfigActivity();
            } else {
                // Here the destructive "delete" action sits on the negative button and "cancel" on
                // the positive one, so only "delete" continues to configuration.
                new MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.device_configuration)
                        .setMessage(R.string.delete_data_unsync)
                        .setNegativeButton(R.string.delete, (di, i) -> showConfigActivity())
                        .setPositiveButton(R.string.cancel, (di, i) -> di.dismiss())
                        .create()
                        .show();
            }
            return Unit.INSTANCE;
        });
    }

}
