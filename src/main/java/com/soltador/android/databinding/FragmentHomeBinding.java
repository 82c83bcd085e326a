/*
 * Inflates the fragment_home layout and keeps typed references to fifteen of its views, plus its
 * ConstraintLayout root, in final fields so callers reach them without repeated id lookups. Both
 * inflate overloads end in bind. bind resolves each view by id in a fixed order and builds the
 * instance only when every view is found. Otherwise it throws, naming the first id it could not
 * find. getRoot returns the root, which the caller attaches or hands to a fragment.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;
import com.youth.banner.Banner;

import www.linwg.org.lib.LCardView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind fills it from the same object as the public
   * rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final Banner banner;

  @NonNull
  public final LCardView cardDStandard;

  @NonNull
  public final LCardView cardMenu;

  @NonNull
  public final LCardView cardNotice;

  @NonNull
  public final RelativeLayout rl;

  /**
   * Not found by an id lookup: bind casts the passed root into this field, so it and rootView_
   * always refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final RecyclerView rvRecentItinerary;

  @NonNull
  public final ScrollView sr;

  @NonNull
  public final TextView tvBelong;

  @NonNull
  public final ImageView tvCardDStandard;

  @NonNull
  public final TextView tvCardDStandardTx;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNoticeTx;

  @NonNull
  public final TextView tvRecent;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView_, @NonNull Banner banner,
      @NonNull LCardView cardDStandard, @NonNull LCardView cardMenu, @NonNull LCardView cardNotice,
      @NonNull RelativeLayout rl, @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMenu, @NonNull RecyclerView rvRecentItinerary, @NonNull ScrollView sr,
      @NonNull TextView tvBelong, @NonNull ImageView tvCardDStandard,
      @NonNull TextView tvCardDStandardTx, @NonNull TextView tvName, @NonNull TextView tvNotice,
      @NonNull TextView tvNoticeTx, @NonNull TextView tvRecent) {
    this.rootView_ = rootView_;
    this.banner = banner;
    this.cardDStandard = cardDStandard;
    this.cardMenu = cardMenu;
    this.cardNotice = cardNotice;
    this.rl = rl;
    this.rootView = rootView;
    this.rvMenu = rvMenu;
    this.rvRecentItinerary = rvRecentItinerary;
    this.sr = sr;
    this.tvBelong = tvBelong;
    this.tvCardDStandard = tvCardDStandard;
    this.tvCardDStandardTx = tvCardDStandardTx;
    this.tvName = tvName;
    this.tvNotice = tvNotice;
    this.tvNoticeTx = tvNoticeTx;
    this.tvRecent = tvRecent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so no container turns the root's layout attributes into layout params
   * and the root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching because LayoutInflater returns the parent instead of the
    // inflated root when it attaches. A non-null parent still supplies layout params for the root,
    // and attaching afterwards with addView keeps root as the layout's own view, which bind needs.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id
    // holding the view that was not found, and the code after the block uses it for the message.
    // Views are checked in the order written, and lookups after the first missing one never run.
    missingId: {
      id = R.id.banner;
      // The lookup searches the views beneath rootView and its generic result is cast on
      // assignment, so a view with this id but of another class fails with ClassCastException
      // instead of reaching the null check.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cardDStandard;
      LCardView cardDStandard = ViewBindings.findChildViewById(rootView, id);
      if (cardDStandard == null) {
        break missingId;
      }

      id = R.id.cardMenu;
      LCardView cardMenu = ViewBindings.findChildViewById(rootView, id);
      if (cardMenu == null) {
        break missingId;
      }

      id = R.id.cardNotice;
      LCardView cardNotice = ViewBindings.findChildViewById(rootView, id);
      if (cardNotice == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.rvMenu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.rvRecentItinerary;
      RecyclerView rvRecentItinerary = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentItinerary == null) {
        break missingId;
      }

      id = R.id.sr;
      ScrollView sr = ViewBindings.findChildViewById(rootView, id);
      if (sr == null) {
        break missingId;
      }

      id = R.id.tvBelong;
      TextView tvBelong = ViewBindings.findChildViewById(rootView, id);
      if (tvBelong == null) {
        break missingId;
      }

      id = R.id.tvCardDStandard;
      ImageView tvCardDStandard = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDStandard == null) {
        break missingId;
      }

      id = R.id.tvCardDStandardTx;
      TextView tvCardDStandardTx = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDStandardTx == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvNoticeTx;
      TextView tvNoticeTx = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeTx == null) {
        break missingId;
      }

      id = R.id.tvRecent;
      TextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      // The first argument casts rootView again and the seventh passes rootView_, the same object,
      // filling both root fields.
      return new FragmentHomeBinding((ConstraintLayout) rootView, banner, cardDStandard, cardMenu,
          cardNotice, rl, rootView_, rvMenu, rvRecentItinerary, sr, tvBelong, tvCardDStandard,
          tvCardDStandardTx, tvName, tvNotice, tvNoticeTx, tvRecent);
    }
    // Reached only through a break. getResourceName turns the stored id into its full name, so a
    // missing tvRecent yields a message ending in ":id/tvRecent".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a resource exception, whenever the layout lacks a
    // required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
