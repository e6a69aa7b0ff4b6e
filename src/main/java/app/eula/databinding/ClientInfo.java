/*
 * Keeps the preview screen's views together, so its fragment reaches the list, the cancel, delete
 * and done buttons and their selectedBtnSet row through one object.
 */
package app.eula.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of fragment_preview: the preview list and its button row.
 */
public final class ClientInfo {
    public final TextView cancelBtn;
    public final TextView deleteBtn;
    public final TextView doneBtn;
    public final RecyclerView recyclerview;
    public final ConstraintLayout root;
    public final LinearLayout selectedBtnSet;

    /**
     * The constructor only assigns; the caller finds the views and decides whether any may be
     * null.
     */
    public ClientInfo(ConstraintLayout root, TextView cancelBtn, TextView deleteBtn, TextView doneBtn, RecyclerView recyclerview, LinearLayout selectedBtnSet) {
        this.root = root;
        this.cancelBtn = cancelBtn;
        this.deleteBtn = deleteBtn;
        this.doneBtn = doneBtn;
        this.recyclerview = recyclerview;
        this.selectedBtnSet = selectedBtnSet;
    }
}
