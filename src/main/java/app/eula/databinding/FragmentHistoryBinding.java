package app.eula.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.lge.photosync.R;

/**
 * Holds the views of fragment_history: the list of past transfers.
 */
public final class FragmentHistoryBinding {
    public final RecyclerView historyRecyclerview;
    public final FrameLayout root;

    public FragmentHistoryBinding(FrameLayout root, RecyclerView historyRecyclerview) {
        this.root = root;
        this.historyRecyclerview = historyRecyclerview;
    }

    public static FragmentHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then adding the view by hand gives it the parent's layout
        // params, while the binding still gets the inflated root rather than the parent.
        View view = inflater.inflate(R.layout.fragment_history, parent, false);
        // parent must not be null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(view);
        }
        RecyclerView list = ViewBindings.findChildViewById(view, R.id.history_recyclerview);
        // A layout without history_recyclerview throws, naming that id.
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.history_recyclerview)));
        }
        return new FragmentHistoryBinding((FrameLayout) view, list);
    }
}
