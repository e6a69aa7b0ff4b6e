/*
 * Finds the document screen's web view under its root and keeps both, so a fragment can load a
 * page into it.
 */
package app.eula.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.lge.photosync.R;

/**
 * Holds the views of fragment_document: the web view that shows the document.
 */
public final class FragmentDocumentBinding {
    public final FrameLayout root;
    public final WebView webView;

    public FragmentDocumentBinding(FrameLayout root, WebView webView) {
        this.root = root;
        this.webView = webView;
    }

    public static FragmentDocumentBinding bind(View view) {
        WebView webView = ViewBindings.findChildViewById(view, R.id.web_view);
        // A missing web_view throws, naming its resource, rather than yielding a binding with a
        // null view.
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.web_view)));
        }
        // view must be the layout's FrameLayout root, or this cast throws.
        return new FragmentDocumentBinding((FrameLayout) view, webView);
    }
}
