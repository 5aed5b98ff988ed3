/*
 * Gives typed access to a form with a close control, a header, a checkbox and edit fields. The
 * fields cover company name, business and VAT IDs, street, town, zip and three invoice dates, and
 * each sits beside its own LinearLayout. Both inflate overloads build the tree from
 * fiscal_subscriber_layout and forward to bind, and bind also accepts a tree that is already
 * inflated. bind resolves the required children in a fixed order, stops with the resource name of
 * the first one absent, and only then constructs the instance. The root is exposed twice, through
 * getRoot and as baseLayout.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.EditTextWithError;

public final class FiscalSubscriberLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a plain CheckBox; callers read or set its checked state through this reference.
   */
  @NonNull
  public final CheckBox additionalVatCheckbox;

  /**
   * This refers to the same object as rootView; bind takes it from the root instead of looking it
   * up by ID.
   */
  @NonNull
  public final ConstraintLayout baseLayout;

  /**
   * Nine fields use the EditTextWithError type, and bind assigns the found views to them. A view
   * of another class at any of those IDs therefore throws ClassCastException during bind.
   */
  @NonNull
  public final EditTextWithError businessId;

  @NonNull
  public final LinearLayout businessIdLayout;

  /**
   * This is a ConstraintLayout helper whose position follows the views it references; it is bound
   * like any other child, so callers can reach it.
   */
  @NonNull
  public final Barrier businessVatIdBarrier;

  @NonNull
  public final LinearLayout companyLayout;

  @NonNull
  public final EditTextWithError companyName;

  /**
   * Every lookup searches from rootView, so a child is found at any depth, whether or not it sits
   * inside this ScrollView.
   */
  @NonNull
  public final ScrollView dialogBody;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatImageView imageButtonClose;

  @NonNull
  public final EditTextWithError invoiceIssueDate;

  @NonNull
  public final TextView invoiceIssueDateLabel;

  @NonNull
  public final LinearLayout invoiceLayout;

  @NonNull
  public final EditTextWithError invoicePaymentDate;

  @NonNull
  public final TextView invoicePaymentDateLabel;

  @NonNull
  public final LinearLayout invoicePaymentLayout;

  @NonNull
  public final EditTextWithError invoiceVatDate;

  @NonNull
  public final TextView invoiceVatDateLabel;

  @NonNull
  public final LinearLayout invoiceVatLayout;

  @NonNull
  public final EditTextWithError street;

  @NonNull
  public final LinearLayout streetLayout;

  @NonNull
  public final EditTextWithError town;

  @NonNull
  public final LinearLayout townLayout;

  @NonNull
  public final EditTextWithError vatId;

  @NonNull
  public final LinearLayout vatIdLayout;

  @NonNull
  public final LinearLayout zipLayout;

  @NonNull
  public final EditTextWithError zipNumber;

  /**
   * The constructor takes every resolved view by position. Many parameters share a type, so
   * swapping two LinearLayout or EditTextWithError arguments would still compile but wire the
   * wrong views. The argument order must therefore match the field list.
   */
  private FiscalSubscriberLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox additionalVatCheckbox, @NonNull ConstraintLayout baseLayout,
      @NonNull EditTextWithError businessId, @NonNull LinearLayout businessIdLayout,
      @NonNull Barrier businessVatIdBarrier, @NonNull LinearLayout companyLayout,
      @NonNull EditTextWithError companyName, @NonNull ScrollView dialogBody,
      @NonNull TextView header, @NonNull AppCompatImageView imageButtonClose,
      @NonNull EditTextWithError invoiceIssueDate, @NonNull TextView invoiceIssueDateLabel,
      @NonNull LinearLayout invoiceLayout, @NonNull EditTextWithError invoicePaymentDate,
      @NonNull TextView invoicePaymentDateLabel, @NonNull LinearLayout invoicePaymentLayout,
      @NonNull EditTextWithError invoiceVatDate, @NonNull TextView invoiceVatDateLabel,
      @NonNull LinearLayout invoiceVatLayout, @NonNull EditTextWithError street,
      @NonNull LinearLayout streetLayout, @NonNull EditTextWithError town,
      @NonNull LinearLayout townLayout, @NonNull EditTextWithError vatId,
      @NonNull LinearLayout vatIdLayout, @NonNull LinearLayout zipLayout,
      @NonNull EditTextWithError zipNumber) {
    this.rootView = rootView;
    this.additionalVatCheckbox = additionalVatCheckbox;
    this.baseLayout = baseLayout;
    this.businessId = businessId;
    this.businessIdLayout = businessIdLayout;
    this.businessVatIdBarrier = businessVatIdBarrier;
    this.companyLayout = companyLayout;
    this.companyName = companyName;
    this.dialogBody = dialogBody;
    this.header = header;
    this.imageButtonClose = imageButtonClose;
    this.invoiceIssueDate = invoiceIssueDate;
    this.invoiceIssueDateLabel = invoiceIssueDateLabel;
    this.invoiceLayout = invoiceLayout;
    this.invoicePaymentDate = invoicePaymentDate;
    this.invoicePaymentDateLabel = invoicePaymentDateLabel;
    this.invoicePaymentLayout = invoicePaymentLayout;
    this.invoiceVatDate = invoiceVatDate;
    this.invoiceVatDateLabel = invoiceVatDateLabel;
    this.invoiceVatLayout = invoiceVatLayout;
    this.street = street;
    this.streetLayout = streetLayout;
    this.town = town;
    this.townLayout = townLayout;
    this.vatId = vatId;
    this.vatIdLayout = vatIdLayout;
    this.zipLayout = zipLayout;
    this.zipNumber = zipNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiscalSubscriberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiscalSubscriberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view afterwards hands bind the layout's own root,
    // not the parent. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fiscal_subscriber_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiscalSubscriberLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first absent view. The
    // checks follow the alphabetical order of the field names, not screen position. For example,
    // if both town and street are absent, street is reported.
    missingId: {
      id = R.id.additionalVatCheckbox;
      CheckBox additionalVatCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (additionalVatCheckbox == null) {
        break missingId;
      }

      // The root itself serves as baseLayout, so no lookup or null check is made. A root that is
      // not a ConstraintLayout throws ClassCastException here, before the later children are
      // checked.
      ConstraintLayout baseLayout = (ConstraintLayout) rootView;

      id = R.id.business_id;
      EditTextWithError businessId = ViewBindings.findChildViewById(rootView, id);
      if (businessId == null) {
        break missingId;
      }

      id = R.id.business_id_layout;
      LinearLayout businessIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (businessIdLayout == null) {
        break missingId;
      }

      // A Barrier found by ID goes through the same null check as visible views, so a layout
      // without it fails bind.
      id = R.id.businessVatIdBarrier;
      Barrier businessVatIdBarrier = ViewBindings.findChildViewById(rootView, id);
      if (businessVatIdBarrier == null) {
        break missingId;
      }

      id = R.id.companyLayout;
      LinearLayout companyLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyLayout == null) {
        break missingId;
      }

      id = R.id.company_name;
      EditTextWithError companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      ScrollView dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image_button_close;
      AppCompatImageView imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      // Each of the three invoice dates is checked as edit field, then label, then containing
      // layout. An absent label is therefore reported only when its field exists.
      id = R.id.invoice_issue_date;
      EditTextWithError invoiceIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceIssueDate == null) {
        break missingId;
      }

      id = R.id.invoice_issue_date_label;
      TextView invoiceIssueDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceIssueDateLabel == null) {
        break missingId;
      }

      id = R.id.invoiceLayout;
      LinearLayout invoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoiceLayout == null) {
        break missingId;
      }

      id = R.id.invoice_payment_date;
      EditTextWithError invoicePaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (invoicePaymentDate == null) {
        break missingId;
      }

      id = R.id.invoice_payment_date_label;
      TextView invoicePaymentDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoicePaymentDateLabel == null) {
        break missingId;
      }

      id = R.id.invoicePaymentLayout;
      LinearLayout invoicePaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoicePaymentLayout == null) {
        break missingId;
      }

      id = R.id.invoice_vat_date;
      EditTextWithError invoiceVatDate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceVatDate == null) {
        break missingId;
      }

      id = R.id.invoice_vat_date_label;
      TextView invoiceVatDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceVatDateLabel == null) {
        break missingId;
      }

      id = R.id.invoiceVatLayout;
      LinearLayout invoiceVatLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoiceVatLayout == null) {
        break missingId;
      }

      id = R.id.street;
      EditTextWithError street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      // Each address part has an edit field and its own LinearLayout, and the field is checked
      // before its layout.
      id = R.id.streetLayout;
      LinearLayout streetLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetLayout == null) {
        break missingId;
      }

      id = R.id.town;
      EditTextWithError town = ViewBindings.findChildViewById(rootView, id);
      if (town == null) {
        break missingId;
      }

      id = R.id.townLayout;
      LinearLayout townLayout = ViewBindings.findChildViewById(rootView, id);
      if (townLayout == null) {
        break missingId;
      }

      // The VAT ID field is checked before its layout, and both come after the address fields
      // under the alphabetical order.
      id = R.id.vat_id;
      EditTextWithError vatId = ViewBindings.findChildViewById(rootView, id);
      if (vatId == null) {
        break missingId;
      }

      id = R.id.vat_id_layout;
      LinearLayout vatIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (vatIdLayout == null) {
        break missingId;
      }

      id = R.id.zipLayout;
      LinearLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      id = R.id.zip_number;
      EditTextWithError zipNumber = ViewBindings.findChildViewById(rootView, id);
      if (zipNumber == null) {
        break missingId;
      }

      // rootView reaches the constructor twice, once cast here and once as baseLayout, so both
      // fields reference one object.
      return new FiscalSubscriberLayoutBinding((ConstraintLayout) rootView, additionalVatCheckbox,
          baseLayout, businessId, businessIdLayout, businessVatIdBarrier, companyLayout,
          companyName, dialogBody, header, imageButtonClose, invoiceIssueDate, invoiceIssueDateLabel,
          invoiceLayout, invoicePaymentDate, invoicePaymentDateLabel, invoicePaymentLayout,
          invoiceVatDate, invoiceVatDateLabel, invoiceVatLayout, street, streetLayout, town,
          townLayout, vatId, vatIdLayout, zipLayout, zipNumber);
    }
    // getResourceName converts the stored numeric ID into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
