/*
 * Uses the same binding pattern for WebViewDetailActivity, without a navigation header: four
 * fields are looked up under the given root, by default the window's decor view, and unbind nulls
 * them again.
 */
package com.soltador.android.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.android.R;
import com.soltador.android.view.SuperWebView;

public class WebViewDetailActivity_ViewBinding implements Unbinder {
  private WebViewDetailActivity target;

  public WebViewDetailActivity_ViewBinding(WebViewDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewDetailActivity_ViewBinding(WebViewDetailActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", SuperWebView.class);
    target.loadingView = source.findViewById(R.id.loading);
    target.loadErrorView = source.findViewById(R.id.layout_error);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", Button.class);
  }

  @Override
  public void unbind() {
    WebViewDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loadingView = null;
    target.loadErrorView = null;
    target.btnReload = null;
  }
}
