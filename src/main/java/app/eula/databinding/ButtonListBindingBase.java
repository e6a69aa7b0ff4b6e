/*
 * Declares the views of the mirroring button-list layout as final fields set once by the
 * constructor, with no variables or observed fields behind them.
 */
package app.eula.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Fields of the mirroring layout with an info panel above a list of mirroring, audio and camera
 * buttons. ButtonListBinding fills them from its bindings array.
 */
public abstract class ButtonListBindingBase extends ViewDataBinding {
    public final LinearLayout audioButton;
    public final TextView audioButtonSummary;
    public final TextView audioButtonTitle;
    /**
     * buttonList and infoLayout are typed only as View, so code that needs their layout methods
     * must cast them.
     */
    public final View buttonList;
    public final LinearLayout cameraButton;
    public final TextView cameraButtonSummary;
    public final TextView cameraButtonTitle;
    public final View infoLayout;
    public final ImageView mainImage;
    public final TextView mainSummery;
    public final LinearLayout mirroringButton;
    public final TextView mirroringButtonSummary;
    public final TextView mirroringButtonTitle;
    public final TextView notifyUpdateText;
    public final ConstraintLayout root;

    /**
     * Parameters follow the bindings' order, not the field order: root comes between
     * audioButtonTitle and buttonList, so a subclass passing views by position must match this
     * signature.
     */
    public ButtonListBindingBase(Object obj, View view, LinearLayout audioButton, TextView audioButtonSummary, TextView audioButtonTitle, ConstraintLayout root, View buttonList, LinearLayout cameraButton, TextView cameraButtonSummary, TextView cameraButtonTitle, View infoLayout, ImageView mainImage, TextView mainSummery, LinearLayout mirroringButton, TextView mirroringButtonSummary, TextView mirroringButtonTitle, TextView notifyUpdateText) {
        // The 0 is the count of locally observed fields; there are none, which is why
        // onFieldChange has nothing to handle.
        super(obj, view, 0);
        this.audioButton = audioButton;
        this.audioButtonSummary = audioButtonSummary;
        this.audioButtonTitle = audioButtonTitle;
        this.root = root;
        this.buttonList = buttonList;
        this.cameraButton = cameraButton;
        this.cameraButtonSummary = cameraButtonSummary;
        this.cameraButtonTitle = cameraButtonTitle;
        this.infoLayout = infoLayout;
        this.mainImage = mainImage;
        this.mainSummery = mainSummery;
        this.mirroringButton = mirroringButton;
        this.mirroringButtonSummary = mirroringButtonSummary;
        this.mirroringButtonTitle = mirroringButtonTitle;
        this.notifyUpdateText = notifyUpdateText;
    }

    /**
     * Accepts every variable id and drops the value, as there is no field to store it in.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always false: with no observed fields, no change can call for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
