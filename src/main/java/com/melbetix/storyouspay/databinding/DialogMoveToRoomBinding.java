/*
 * Binds the dialog_move_to_room layout, a LinearLayout holding a search field, a RecyclerView for
 * hotel rooms and an error text. Both inflate overloads funnel into bind, which looks up the three
 * children by ID in that order. It builds the binding only if all three exist; otherwise it throws
 * with the resource name of the first absent view.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogMoveToRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listHotelRooms;

  /**
   * This is the platform android.widget.SearchView, not the AppCompat one, so code that configures
   * it must use the platform API.
   */
  @NonNull
  public final SearchView searchHotelRoom;

  @NonNull
  public final TextView textErrorMessage;

  private DialogMoveToRoomBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listHotelRooms, @NonNull SearchView searchHotelRoom,
      @NonNull TextView textErrorMessage) {
    this.rootView = rootView;
    this.listHotelRooms = listHotelRooms;
    this.searchHotelRoom = searchHotelRoom;
    this.textErrorMessage = textErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveToRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoveToRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets bind receive the
    // layout's own root. Inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_move_to_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveToRoomBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block replaces nested ifs: any failed lookup breaks out to the code that builds
    // the exception, while full success returns from inside the block.
    missingId: {
      id = R.id.list_hotel_rooms;
      RecyclerView listHotelRooms = ViewBindings.findChildViewById(rootView, id);
      if (listHotelRooms == null) {
        break missingId;
      }

      id = R.id.search_hotel_room;
      SearchView searchHotelRoom = ViewBindings.findChildViewById(rootView, id);
      if (searchHotelRoom == null) {
        break missingId;
      }

      id = R.id.text_error_message;
      TextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      return new DialogMoveToRoomBinding((LinearLayout) rootView, listHotelRooms, searchHotelRoom,
          textErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
