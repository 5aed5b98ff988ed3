/*
 * Lists failed print jobs oldest first and turns row taps into callbacks on an AdapterListener.
 * Print tasks arrive through updateOrInsert, which adds or drops entries. Every refresh goes
 * through the overridden notifyDataSetChanged, which re-sorts the list before redrawing. Each row
 * shows a coloured failure reason, a desk code or a printer icon, the bill name, the date and a
 * reprint or cancel control. Desk codes are coloured only from the list given to setDesks.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.melbetix.commonutils.DateUtils;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.model.FailedPrint;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FailedPrintsAdapter extends ArrayAdapter<FailedPrint> {

    /**
     * Orders entries by print timestamp, smallest first; notifyDataSetChanged applies it on every
     * refresh.
     */
    private final Comparator<FailedPrint> mComparator = Comparator.comparingLong(FailedPrint::getPsTimestamp);
    private final AdapterListener mListener;
    /**
     * A copy used only to look up a desk colour by code; it stays null until setDesks is called.
     */
    private List<Desk> mDesks;

    private static class ViewHolder {
        TextView deskCode;
        ImageView deskImage;
        TextView failedReason;
        TextView printDate;
        ViewSwitcher againSwitcher;
        ImageView againButton;
        View cancelButton;
        TextView billType;
    }

    public FailedPrintsAdapter(Context context, AdapterListener listener) {
        // The resource id 0 is never used, because getView inflates its own layout.
        super(context, 0);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is filled only for a newly inflated row; recycled rows replace it with
        // the holder stored in their tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.failed_print_item, parent, false);

            holder.deskCode = convertView.findViewById(R.id.deskCode);
            holder.deskImage = convertView.findViewById(R.id.printer_icon);
            holder.failedReason = convertView.findViewById(R.id.failed_reason);
            holder.printDate = convertView.findViewById(R.id.print_date);
            holder.billType = convertView.findViewById(R.id.bill_type);
            holder.againSwitcher = convertView.findViewById(R.id.again_switcher);
            holder.againButton = holder.againSwitcher.findViewById(R.id.print_again_button);
            holder.cancelButton = convertView.findViewById(R.id.cancel_print_button);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FailedPrint item = getItem(position);
        // state 442 is shown as an unverified print, anything else as unreachable
        final boolean unverified = item.getState() == 442;


        // failed reason
        Drawable drawable = AppCompatResources.getDrawable(getContext(),
                unverified ? R.drawable.circle_yellow : R.drawable.circle_red);
        // setCompoundDrawables draws with the bounds set here, so without them the dot would have
        // no size.
        drawable.setBounds(0, 0, 10, 10);
        holder.failedReason.setText(unverified ? R.string.failed_print_unverified : R.string.failed_print_unreachable);
        holder.failedReason.setTextColor(ContextCompat.getColor(getContext(),
                unverified ? R.color.indicator_yellow : R.color.indicator_red));
        holder.failedReason.setCompoundDrawables(drawable, null, null, null);
        holder.failedReason.setCompoundDrawablePadding(4);

        // desk code or printer image
        boolean isFiscalPrint = item.getTemplateType() == TemplateFacade.TEMPLATE_CLOSE;
        // The colour is applied only when setDesks supplied a desk with this code.
        setDeskColor(item.getDeskCode(), holder.deskCode);
        holder.deskCode.setText(item.getDeskCode());
        // Closing-template prints show the printer icon instead of the desk code.
        holder.deskCode.setVisibility(isFiscalPrint ? View.GONE : View.VISIBLE);
        holder.deskImage.setVisibility(isFiscalPrint ? View.VISIBLE : View.GONE);

        // bill name
        holder.billType.setText(item.getTemplateName(getContext()));

        // print date
        holder.printDate.setText(DateUtils.INSTANCE.getDMYHMS()
                .format(item.getPsTimestamp()));

        // top button switch
        holder.againSwitcher.setDisplayedChild(item.isStarted() ? 0 : 1);

        // The switcher shows child 0 while the task is started and child 1 otherwise. After a
        // reprint request, notifyDataSetChanged re-sorts and rebinds the rows, so the switcher
        // reads isStarted again.
        holder.againButton.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onPrintListItemReprint(item);
                notifyDataSetChanged();
            }
        });

        holder.cancelButton.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onPrintListItemCancel(item);
        });

        // The whole row handles its own tap, because isEnabled returns false for every position.
        convertView.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onPrintListItemDetailClick(item);
        });

        return convertView;
    }

    private void setDeskColor(String deskId, View itemView) {
        Desk desk = getDeskById(deskId);
        if (desk != null) {
            Utils.setDeskColor(desk, itemView);
        }
    }

    public void setDesks(List<Desk> desks) {
        mDesks = new ArrayList<>(desks);
    }

    private Desk getDeskById(String deskId) {
        // Searches the desks one by one by code. It returns null for a null id, before setDesks is
        // called, or when no code matches.
        if (deskId != null && mDesks != null) {
            for (Desk desk : mDesks) {
                if (deskId.equals(desk.getCode())) {
                    return desk;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        // The list treats no row as selectable, so the row listener set in getView is the only tap
        // handler.
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // With auto-notify on, sort would call this method again and recurse.
        // super.notifyDataSetChanged turns auto-notify back on, so later add or remove calls
        // notify, and re-sort, again.
        setNotifyOnChange(false);
        sort(mComparator);
        super.notifyDataSetChanged();
    }

    /**
     * Copies the entries in their current sorted order; changing the returned list does not change
     * the adapter.
     */
    public List<FailedPrint> getAllTasks() {
        ArrayList<FailedPrint> all = new ArrayList<>(getCount());
        for (int i = 0; i < getCount(); i++) {
            all.add(getItem(i));
        }
        return all;
    }

    public List<String> getAllTasksIds() {
        ArrayList<String> all = new ArrayList<>(getCount());
        for (int i = 0; i < getCount(); i++) {
            all.add(getItem(i).getPrintId());
        }
        return all;
    }

    public void cancelPrintTask(String printId) {
        // ArrayAdapter.remove matches by equals, so the stored entry goes only if FailedPrint
        // equality treats this dummy for printId as equal to it.
        remove(FailedPrint.Companion.createDummy(printId));
    }

    public void updateOrInsert(final PrintTask printTask) {
        final FailedPrint fp = FailedPrint.Companion.fromPrintTask(printTask);
        // Terminated tasks are dropped; while auto-notify is on, remove notifies and so re-sorts.
        if (printTask.isTerminated()) {
            remove(fp);
        } else {
            setNotifyOnChange(false);
            // getPosition matches by equals, so a task already listed is not added twice and the
            // existing entry is kept. The single notify afterwards then sorts and redraws once.
            if (getPosition(fp) < 0) {
                add(fp);
            }
            notifyDataSetChanged();
        }
    }

    public interface AdapterListener {
        void onPrintListItemReprint(FailedPrint failedPrint);

        void onPrintListItemCancel(FailedPrint failedPrint);

        void onPrintListItemDetailClick(FailedPrint failedPrint);
    }
}
