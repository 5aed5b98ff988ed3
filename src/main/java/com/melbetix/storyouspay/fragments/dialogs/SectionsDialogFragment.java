/*
 * Lets the user choose sections from a list whose first row is an added "show all" entry. That row
 * is checked whenever no real section is checked, and tapping it clears every other choice. The
 * caller supplies the sections, the preselected ones and a listener through newInstance before the
 * view is built. The choose button collects the checked real sections, skipping row 0, and passes
 * them to the listener, so a "show all" selection yields an empty list.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogSectionsBinding;
import com.melbetix.storyouspay.fragments.adapters.SectionAdapter;
import com.melbetix.storyouspay.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for choosing sections
 */
public class SectionsDialogFragment extends BaseDialogFragment {

    private DialogListener mListener;
    /**
     * May become null through setSections; onViewCreated checks for that before adding.
     */
    private List<Section> mSections = new ArrayList<>();
    /**
     * Always a list owned by this fragment, because setFilteredSections copies into it instead of
     * replacing it.
     */
    private List<Section> mFilteredSections = new ArrayList<>();
    private DialogSectionsBinding binding;

    public SectionsDialogFragment() {
        super();
    }

    public static SectionsDialogFragment newInstance(DialogListener listener, List<Section> sections, List<Section> filteredSections) {
        SectionsDialogFragment dialogFragment = new SectionsDialogFragment();
        dialogFragment.setListener(listener);
        dialogFragment.setSections(sections);
        dialogFragment.setFilteredSections(filteredSections);
        return dialogFragment;
    }

    @Override
    protected void onCreateBodyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup bodyView, Bundle savedInstanceState) {
        binding = DialogSectionsBinding.inflate(inflater, bodyView, true);
        setHeader(getString(R.string.section_picker));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SectionAdapter dialogAdapter = new SectionAdapter(getActivity());
        // The colour becomes its hex string form and serves as the colour value of the synthetic
        // "show all" section.
        String hexColor = Integer.toHexString(getResources().getColor(R.color.red));
        dialogAdapter.add(new Section("showAllSection",
                getString(R.string.show_all),
                hexColor));
        if (mSections != null) dialogAdapter.addAll(mSections);

        binding.sectionListView.setAdapter(dialogAdapter);

        // Preselection relies on getPosition finding an equal Section in the adapter. Sections
        // that aren't listed return -1 and are skipped.
        for (Section selectedSection : mFilteredSections) {
            int pos = dialogAdapter.getPosition(selectedSection);
            if (pos >= 0) binding.sectionListView.setItemChecked(pos, true);
        }
        // For example, with no preselection the count is 0, so "show all" starts checked; with one
        // preselected section it starts unchecked.
        binding.sectionListView.setItemChecked(0, binding.sectionListView.getCheckedItemCount() == 0);

        // After each tap, row 0 is re-checked exactly when nothing else remains checked. For
        // example, tapping a real section while "show all" is checked gives a count of 2, so row 0
        // is unchecked; unchecking the last real section brings "show all" back.
        binding.sectionListView.setOnItemClickListener((parent, viewClicked, posClicked, id) -> {
            if (posClicked == 0) {
                binding.sectionListView.clearChoices();
                dialogAdapter.notifyDataSetChanged();
            }
            binding.sectionListView.setItemChecked(0, binding.sectionListView.getCheckedItemCount() == 0);
        });

    }

    @Override
    protected void createButtons() {
        createFooterButton(R.string.choose, new OnSectionChooseClickListener());
    }

    public void setListener(DialogListener listener) {
        mListener = listener;
    }

    public void setSections(List<Section> sections) {
        mSections = sections;
    }

    /**
     * A null argument leaves the preselection empty, and later changes to the caller's list don't
     * reach this copy.
     */
    public void setFilteredSections(List<Section> categories) {
        mFilteredSections.clear();
        if (categories != null) mFilteredSections.addAll(categories);
    }

    private class OnSectionChooseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Without a listener the choose button does nothing, and it never dismisses the dialog
            // here.
            if (mListener != null) {
                ArrayList<Section> selectedSections = new ArrayList<>();
                final SparseBooleanArray checkedSections = binding.sectionListView.getCheckedItemPositions();
                // Starts at 1 so the "show all" row is never returned as a section.
                for (int i = 1; i < binding.sectionListView.getCount(); i++) {
                    if (checkedSections.get(i)) {
                        selectedSections.add((Section) binding.sectionListView.getItemAtPosition(i));
                    }
                }
                mListener.onSectionsSelected(selectedSections);
            }
        }
    }

    public interface DialogListener {
        void onSectionsSelected(List<Section> sections);
    }

}
