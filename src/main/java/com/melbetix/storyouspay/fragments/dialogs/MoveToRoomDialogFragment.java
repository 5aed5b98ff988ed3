/*
 * Lets the user pick a hotel account from a searchable list and move the given payment items, with
 * their discount, onto it. Once the view exists it asks the host, through mDI, for accounts and
 * fills the adapter. Typing then filters those results locally, and tapping a row selects that
 * account and enables Confirm. Confirm sends a SEND_ITEMS_TO_ACCOUNT request through the same host
 * callback. On success the dialog dismisses itself and notifies the host; on failure it stays open
 * and shows a toast. mDI must be set before the view is created, because the first query goes out
 * from onViewCreated.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.adapters.HotelSearchResultAdapter;
import com.melbetix.storyouspay.model.Discount;
import com.melbetix.storyouspay.model.integrations.HotelAccount;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.IntegrationsContainer;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.commonutils.widgets.LoadingButton;

import java.util.List;
import java.util.UUID;

public class MoveToRoomDialogFragment extends BaseDialogFragment {

    /**
     * Host callbacks. Both requests this dialog builds reach the host through forwardDataRequest,
     * which decides how to run them. movementToAccountSuccessful fires after a successful move,
     * right after the dialog is dismissed.
     */
    public interface MoveToRoomDialogDI {
        void movementToAccountSuccessful();
        void forwardDataRequest(DataRequest request);
    }
    
    /**
     * Payload of the move, passed unchanged as request parameters when Confirm is pressed.
     */
    private PSContainer mPSContainer;
    private List<PaymentItem> movedItems;
    private Discount discount;

    private RecyclerView mRecyclerListView;
    /**
     * Current selection. Both fields are reset to null whenever new search results arrive, and a
     * null mSelectedAccount makes the confirm request a no-op.
     */
    private View mSelectedItemView = null;
    private HotelAccount mSelectedAccount = null;
    private HotelSearchResultAdapter mAdapter;
    private TextView mErrorTextView;
    private SearchView mSearchView;
    private LoadingButton mConfirmButton;

    private MoveToRoomDialogDI mDI;
    /**
     * Identifier sent with the move request: the caller's value, or a generated one when the
     * caller passes an empty value.
     */
    private String requestId;

    public void setDI(MoveToRoomDialogDI di) {
        mDI = di;
    }

    public void setPSContainer(PSContainer psContainer) {
        mPSContainer = psContainer;
    }

    public void setMovedItems(List<PaymentItem> movedItems) {
        this.movedItems = movedItems;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    /**
     * Null or empty input generates a random id instead. That id hashes mPSContainer, so
     * setPSContainer must have been called first.
     */
    public void setRequestId(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            generateRequestID();
        } else {
            this.requestId = requestId;
        }
    }

    /**
     * The setter order matters here: setPSContainer runs before setRequestId because generating an
     * id reads the container.
     */
    public static MoveToRoomDialogFragment create(PSContainer mPSContainer, List<PaymentItem> movedItems, Discount discount, String requestId, MoveToRoomDialogDI mDI) {
        MoveToRoomDialogFragment dialog = new MoveToRoomDialogFragment();
        dialog.setDI(mDI);
        dialog.setPSContainer(mPSContainer);
        dialog.setMovedItems(movedItems);
        dialog.setDiscount(discount);
        dialog.setRequestId(requestId);
        return dialog;
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a non-null container attaches the layout to it, so the returned view is
        // the container holding the body, and that is what gets the 5px padding.
        View body = inflater.inflate(R.layout.dialog_move_to_room, container);
        body.setPadding(5,5,5,5);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter, whose click listener refers back to this fragment, from the
        // RecyclerView before the view hierarchy goes away.
        if (mRecyclerListView != null) {
            mRecyclerListView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        setHeader(getString(R.string.select_room));

        mErrorTextView =   rootView.findViewById(R.id.text_error_message);
        mSearchView =       rootView.findViewById(R.id.search_hotel_room);
        mRecyclerListView = rootView.findViewById(R.id.list_hotel_rooms);

        // Row clicks come back through OnHotelRoomSelectedListener into onHotelAccountSelected.
        mAdapter = new HotelSearchResultAdapter(new OnHotelRoomSelectedListener());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerListView.setLayoutManager(layoutManager);
        mRecyclerListView.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerListView.getContext(),
                layoutManager.getOrientation());

        // Opaque light-grey line drawn between rows in place of the default divider.
        final Drawable divider = new ColorDrawable(0xFFCCCCCC);
        dividerItemDecoration.setDrawable(divider);
        mRecyclerListView.addItemDecoration(dividerItemDecoration);

        mSearchView.setOnQueryTextListener(new OnSeachQueryChangedListener());
        // Keeps the search field expanded rather than collapsed to an icon, so requestFocus below
        // can put the cursor straight into it.
        mSearchView.setIconifiedByDefault(false);
        workaroundForCroppedEditText();
        mSearchView.requestFocus();

        mAdapter.notifyDataSetChanged();

        // Confirm stays disabled until a row with an account is chosen.
        enableConfirmButton(false);

        // The one server query, sent with a null search string. Later narrowing by typed text
        // happens only in the adapter's filter.
        sendHotelAccountsQueryRequest(null);
    }

    /**
     * Reaches the SearchView's internal text field through the platform id
     * "android:id/search_src_text" and pads it. Any failure, such as a lookup that returns no view
     * or a failed cast, is caught and only logged, so the dialog still opens.
     */
    private void workaroundForCroppedEditText() {
        int searchTextId;
        try {
            searchTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            ((AutoCompleteTextView)mSearchView.findViewById(searchTextId)).setPadding(5, 5, 5, 5);
        } catch (Exception e) {
            MelbetixLog.get().error("MoveToRoomDialog - crashed on initialising search view");
        }
    }

    @Override
    protected void createButtons() {
        mConfirmButton = createFooterButton(R.string.confirm, new OnConfirmButtonClickListener());
    }

    /**
     * Assumes createButtons has already run, since it is the only place mConfirmButton is
     * assigned.
     */
    private void enableConfirmButton(boolean enable) {
        mConfirmButton.setEnabled(enable);
    }

    private void setItemViewSelected(boolean selected, View selectedItem) {
        if (selectedItem != null) {
            selectedItem.setSelected(selected);
        }
    }

    /**
     * A RecyclerView's children are only the currently attached row views, so rows scrolled away
     * and later rebound keep whatever state the adapter gives them.
     */
    private void selectAllViews(boolean selected) {
        if (mRecyclerListView == null) {
            return;
        }
        for (int i = 0; i < mRecyclerListView.getChildCount(); i++){
            mRecyclerListView.getChildAt(i).setSelected(selected);
        }
    }

    /**
     * Clears the highlight on every visible row before marking the tapped one, so at most one
     * visible row looks selected. Passing nulls, as onSearchResultsReceived does, clears the
     * selection and disables Confirm.
     */
    private void onHotelAccountSelected(View selectedItemView, HotelAccount account) {
        enableConfirmButton(account != null);
        mSelectedAccount = account;
        selectAllViews(false);
        mSelectedItemView = selectedItemView;
        setItemViewSelected(true, selectedItemView);
        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, account!=null?account.getTitle():"null");
    }

    private class OnHotelRoomSelectedListener implements HotelSearchResultAdapter.OnListItemClickListener {
        @Override
        public void onClick(View view, HotelAccount account) {
            onHotelAccountSelected(view, account);
        }
    }

    private void generateRequestID() {
        // Adds the hash of a random UUID to the container's hash; the int sum may wrap around.
        // toHexString prints negatives in unsigned 32-bit form, so -1 becomes ffffffff.
        requestId = Integer.toHexString(UUID.randomUUID().hashCode() + mPSContainer.hashCode());
    }

    private void sendItemsToAccountRequest() {
        // Returns silently when any input is missing, e.g. Confirm pressed with no account
        // selected, leaving the button without its overlay.
        if (mPSContainer == null || mSelectedAccount == null || mDI == null) {
            return;
        }

        // The overlay blocks the button while the request is in flight; only the failure path
        // hides it again, since success dismisses the dialog.
        mConfirmButton.showOverlay(true);
        DataRequest rq = new DataRequest(DataService.Container.INTEGRATIONS,
                IntegrationsContainer.ToDo.SEND_ITEMS_TO_ACCOUNT);

        // Parameter keys are read by the integrations container that handles
        // SEND_ITEMS_TO_ACCOUNT.
        rq.setParam("movedPsContainer", mPSContainer);
        rq.setParam("movedItems", movedItems);
        rq.setParam("discount", discount);
        rq.setParam("hotelAccount", mSelectedAccount);
        rq.setParam("requestId", requestId);

        rq.setViewResponseHandler(new OnSendItemsToAccountResponseHandler());
        mDI.forwardDataRequest(rq);
    }

    private class OnSendItemsToAccountResponseHandler extends ViewResponseHandler {

        OnSendItemsToAccountResponseHandler() {
            super(null);
        }

        @Override
        protected void onSuccessResponse(Object response) {
            sendItemsToAccountSuccess();
        }

        @Override
        protected void onFailResponse(Object response) {
            sendItemsToAccountFailure();
        }
    }

    private void sendItemsToAccountSuccess() {
        // Dismisses allowing state loss, so the dismiss still goes through if the response arrives
        // after the host saved its state, then tells the host.
        dismissAllowingStateLoss();
        mDI.movementToAccountSuccessful();
    }

    private void sendItemsToAccountFailure() {
        // A failure can arrive after the fragment has lost its view or context; the guard skips
        // the UI update in that case instead of calling requireContext, which would throw.
        if (mConfirmButton != null && getContext() != null) {
            mConfirmButton.showOverlay(false);
            Toaster.showShort(requireContext(), R.string.hotel_room_sending_items_failed);
        }
    }

    private class OnConfirmButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sendItemsToAccountRequest();
        }
    }

    private void sendHotelAccountsQueryRequest(String searchString) {
        // The loading overlay is cleared by both the success and the failure path of
        // HotelSearchResultsResponseHandler.
        showLoadingOverlay(true);
        DataRequest rq = new DataRequest(DataService.Container.INTEGRATIONS, IntegrationsContainer.ToDo.GET_ACCOUNTS);
        rq.setParam("searchString", searchString);
        rq.setViewResponseHandler(new HotelSearchResultsResponseHandler());
        mDI.forwardDataRequest(rq);
    }

    private void showEmptyErrorMessage(boolean error) {
        mErrorTextView.setVisibility(error?View.VISIBLE:View.GONE);
    }

    private class HotelSearchResultsResponseHandler extends ViewResponseHandler<List<HotelAccount>, Void> {

        HotelSearchResultsResponseHandler() {
            super(null);
        }

        @Override
        protected void onSuccessResponse(List<HotelAccount> response) {
            showLoadingOverlay(false);
            onSearchResultsReceived(response);
        }

        @Override
        public boolean notifyFailResponse(Object response) {
            showLoadingOverlay(false);
            return super.notifyFailResponse(response);
        }
    }

    private void onSearchResultsReceived(List<HotelAccount> response) {
        // An empty list shows the error text. The selection is reset because the earlier row view
        // and account may no longer be in the new data.
        showEmptyErrorMessage(response.isEmpty());
        mAdapter.setData(response);
        mAdapter.notifyDataSetChanged();
        onHotelAccountSelected(null, null);
    }

    private class OnSeachQueryChangedListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; filtering has
            // already happened as the text changed.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Filters the already loaded results on each keystroke without sending a new request.
            mAdapter.filter(newText);
            return false;
        }
    }
}
