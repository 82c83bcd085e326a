/*
 * Typed access to a hotline entry's views: a LinearLayout root, two LCardViews, five RecyclerViews
 * and three TextViews. Callers inflate through either inflate() overload or wrap an existing view
 * with bind(); every path ends in bind(), which checks all ten IDs before the private constructor
 * runs, so no field of a returned binding is null.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;
import www.linwg.org.lib.LCardView;

/**
 * Binds the custom_s_list_item layout (one hotline entry).
 */
public final class CustomSListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot(); every other field is a descendant found under this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LCardView card2;

  @NonNull
  public final LCardView cardNotice;

  @NonNull
  public final RecyclerView rvAir;

  @NonNull
  public final RecyclerView rvAll;

  @NonNull
  public final RecyclerView rvCar;

  @NonNull
  public final RecyclerView rvHotel;

  @NonNull
  public final RecyclerView rvTrain;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Private, so instances come only from bind() after all ten lookups have succeeded.
   */
  private CustomSListItemBinding(@NonNull LinearLayout rootView, @NonNull LCardView card2,
      @NonNull LCardView cardNotice, @NonNull RecyclerView rvAir, @NonNull RecyclerView rvAll,
      @NonNull RecyclerView rvCar, @NonNull RecyclerView rvHotel, @NonNull RecyclerView rvTrain,
      @NonNull TextView tvName2, @NonNull TextView tvTitle, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.card2 = card2;
    this.cardNotice = cardNotice;
    this.rvAir = rvAir;
    this.rvAll = rvAll;
    this.rvCar = rvCar;
    this.rvHotel = rvHotel;
    this.rvTrain = rvTrain;
    this.tvName2 = tvName2;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root's own layout_ attributes cannot be turned into layout params
   * and are not applied.
   */
  @NonNull
  public static CustomSListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still provides layout params;
    // attaching is left to addView below.
    View root = inflater.inflate(R.layout.custom_s_list_item, parent, false);
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first miss, leaving id on the missing view; if
    // both rvCar and tvTitle are absent, only rvCar is reported.
    missingId: {
      id = R.id.card2;
      LCardView card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.cardNotice;
      LCardView cardNotice = ViewBindings.findChildViewById(rootView, id);
      if (cardNotice == null) {
        break missingId;
      }

      id = R.id.rvAir;
      RecyclerView rvAir = ViewBindings.findChildViewById(rootView, id);
      if (rvAir == null) {
        break missingId;
      }

      id = R.id.rvAll;
      RecyclerView rvAll = ViewBindings.findChildViewById(rootView, id);
      if (rvAll == null) {
        break missingId;
      }

      id = R.id.rvCar;
      RecyclerView rvCar = ViewBindings.findChildViewById(rootView, id);
      if (rvCar == null) {
        break missingId;
      }

      id = R.id.rvHotel;
      RecyclerView rvHotel = ViewBindings.findChildViewById(rootView, id);
      if (rvHotel == null) {
        break missingId;
      }

      id = R.id.rvTrain;
      RecyclerView rvTrain = ViewBindings.findChildViewById(rootView, id);
      if (rvTrain == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type makes it
      // throw ClassCastException.
      return new CustomSListItemBinding((LinearLayout) rootView, card2, cardNotice, rvAir, rvAll,
          rvCar, rvHotel, rvTrain, tvName2, tvTitle, tvTitle2);
    }
    // getResourceName gives the full package:type/entry name of the ID, which the exception
    // message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
