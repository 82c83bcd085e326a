/*
 * Binds the views of a WebViewDetailActivity2 into its fields and clears them again, through
 * Butter Knife's Unbinder contract. The one-argument constructor searches the window's decor view
 * and the two-argument one any given root. unbind then nulls every field it set and can run only
 * once.
 */
package com.soltador.android.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.android.R;
import com.soltador.android.view.NavigationHeaderView;
import com.soltador.android.view.SuperWebView;

public class WebViewDetailActivity2_ViewBinding implements Unbinder {
  private WebViewDetailActivity2 target;

  public WebViewDetailActivity2_ViewBinding(WebViewDetailActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewDetailActivity2_ViewBinding(WebViewDetailActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or has another type, and the quoted
    // field name goes into that error message. loadingView and loadErrorView use plain
    // findViewById, so they may stay null.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", SuperWebView.class);
    target.loadingView = source.findViewById(R.id.loading);
    target.loadErrorView = source.findViewById(R.id.layout_error);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", Button.class);
    target.mnavigat_header = Utils.findRequiredViewAsType(source, R.id.navigat_header, "field 'mnavigat_header'", NavigationHeaderView.class);
  }

  @Override
  public void unbind() {
    WebViewDetailActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loadingView = null;
    target.loadErrorView = null;
    target.btnReload = null;
    target.mnavigat_header = null;
  }
}
