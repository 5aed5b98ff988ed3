/*
 * Explains why the tablet is offline, using the view model's params. Master tablets get their own
 * layout and a fixed header and description, with the cause shown in the note. Slave tablets, and
 * any case without a view model, get the slave layout, where the cause drives the header,
 * description and info text. The Confirm button only forwards to the listener.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.viewModel.OfflineDialogModel;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

public class OfflineDialogFragment extends BaseDialogFragment<OfflineDialogFragment, OfflineDialogModel> {

    public interface DialogListener {
        void onConfirm();
    }

    public static final String DIALOG_TAG = "offlineDialog";

    private DialogListener mListener;

    public static OfflineDialogFragment newInstance(OfflineDialogModel offlineDialogModel) {
        return ViewModelDialogFragment.newInstance(OfflineDialogFragment.class, offlineDialogModel);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The master layout is used only when a view model exists and its tablet type is Master; a
        // missing model falls back to the slave layout.
        inflater.inflate(getViewModel() != null
                        ? getViewModel().getParams().getTabletType() == OfflineDialogModel.TabletType.Master
                        ? R.layout.dialog_offline_mode_diag_master
                        : R.layout.dialog_offline_mode_diag_slave
                        : R.layout.dialog_offline_mode_diag_slave
        , container);
    }

    @Override
    protected void createButtons() {

        createFooterButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null)
                    mListener.onConfirm();
            }
        });
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        View body = rootView.findViewById(R.id.dialog_body);
        // Removes the base dialog body's padding, so the inflated offline layout controls its own
        // spacing.
        body.setPadding(0,0,0,0);

        // Without a model there are no params to read, so the texts in the layout are left
        // untouched.
        if(getViewModel() == null) {
            onViewCreated(this);
            return;
        }

        OfflineDialogModel.Params params = getViewModel().getParams();

        int headId,infoId, noteId, descId;

        if(params.getTabletType() == OfflineDialogModel.TabletType.Slave){

            // Default slave header; only the NoProblem/default branch below replaces it.
            headId = params.isShowFromLogin()
                            ? R.string.offline_diag_head_master
                            : R.string.offline_diag_head_slave_logoff;

            switch (params.getDiagType()) {
                case NoInternetConnection:
                    descId = R.string.offline_diag_desc_wifi;
                    infoId = R.string.offline_diag_info_unstable;
                    break;
                case DnsFailure:
                    descId = R.string.offline_diag_desc_dns;
                    infoId = R.string.offline_diag_info_unstable;
                    break;
                // Cases without their own label, as well as NoProblem, land here. The header then
                // depends on unsynced sessions: a count of 2 picks the logoff header, while null
                // or 0 picks the failure header.
                case NoProblem:
                default:
                    descId = R.string.offline_diag_desc_unknown;
                    infoId = R.string.offline_diag_info_servers;
                    headId = params.getNonSyncPSCount()!=null && params.getNonSyncPSCount()>0
                            ? R.string.offline_diag_head_slave_logoff
                            : R.string.offline_diag_head_slave_failure;
                    break;
                case SimNoData:
                    descId = R.string.offline_diag_desc_unknown;
                    infoId = R.string.offline_diag_info_unstable;
                    break;
                case LoginFailure:
                case PayFailure:
                    descId = R.string.offline_diag_desc_tryagain;
                    infoId = R.string.offline_diag_info_unstable;
                    break;
                case NoSimNoWifi:
                    descId = R.string.offline_diag_desc_nowifinosim;
                    infoId = R.string.offline_diag_info_unstable;
                    break;
            }
            noteId = R.string.offline_diag_note_slave;
        }else {
            headId = R.string.offline_diag_head_master;
            // infoId is never read for master tablets, because the info text below uses infoId
            // only on the Slave path.
            infoId = 0;
            descId = R.string.offline_diag_desc_master;
            switch (params.getDiagType()) {
                case NoInternetConnection:
                    noteId = R.string.offline_diag_desc_wifi;
                    break;
                case DnsFailure:
                    noteId = R.string.offline_diag_desc_dns;
                    break;
                // The master switch has no SimNoData case, so SimNoData falls through to this
                // default and shows the unknown-cause note.
                case NoProblem:
                default:
                    noteId = R.string.offline_diag_desc_unknown;
                    break;
                case LoginFailure:
                case PayFailure:
                    noteId = R.string.offline_diag_desc_tryagain;
                    break;
                case NoSimNoWifi:
                    noteId = R.string.offline_diag_desc_nowifinosim;
                    break;
            }
        }

        setHeader(getString(headId));

        TextView info = (TextView)rootView.findViewById(R.id.offline_info);
        TextView desc = (TextView)rootView.findViewById(R.id.offline_desc);
        TextView note = (TextView)rootView.findViewById(R.id.offline_note);

        // Each view is null-checked because the master and slave layouts may not contain all three
        // views.
        if(info != null) {
            // Slave tablets with a real cause show the cause-specific info. Otherwise a null count
            // hides the view, and a count of 3 selects the plural form for 3, filled with 3.
            if (params.getTabletType() == OfflineDialogModel.TabletType.Slave &&
                    !OfflineDialogModel.DiagType.NoProblem.equals(params.getDiagType())) {
                info.setText(getString(infoId));
            }
            else if(params.getNonSyncPSCount() == null)
                info.setVisibility(View.GONE);
            else
                info.setText(getResources().getQuantityString(R.plurals.offline_diag_unsync_count,
                        params.getNonSyncPSCount(),params.getNonSyncPSCount()));
        }
        if(desc != null)
            desc.setText(descId);
        if(note != null)
            note.setText(noteId);
        // Called on every path, including the early return above.
        onViewCreated(this);
    }

    public void setListener(DialogListener listener) {
        mListener = listener;
    }
  }
