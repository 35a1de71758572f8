/*
 * Creates a WebView in onCreateView and loads the address saved under the "URL" argument key. Both
 * constructors are needed: the framework rebuilds a fragment through the empty one, and the saved
 * arguments still carry the address.
 */
package com.lanlevel.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows the page at the given address in a WebView. The address is kept in the arguments, so the
 * framework can recreate the fragment with the empty constructor.
 */
public class WebFragment extends Fragment {

    public WebFragment() { }

    public WebFragment(String url) {
        Bundle args = new Bundle();
        args.putString("URL", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.loadUrl(getArguments().getString("URL"));
        return webView;
    }
}
