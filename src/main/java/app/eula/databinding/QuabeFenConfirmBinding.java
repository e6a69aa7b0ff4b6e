/*
 * Bundles the confirm dialog's views into final fields set once by the constructor, so the dialog
 * code reads them without looking views up by id. Several views can be reached under two names,
 * because the constructor assigns the same view objects to the alias fields. A change made through
 * one name therefore shows through the other.
 */
package app.eula.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of dialog_quabefen_confirm, in the order QuabeFenConfirmDialog passes them.
 */
public final class QuabeFenConfirmBinding {
    public final TextView cancelButton;
    public final LinearLayout cancelButtonFrame;
    public final TextView okButton;
    public final LinearLayout okButtonFrame;
    public final EditText pinInput1;
    public final EditText pinInput2;
    public final EditText pinInput3;
    public final EditText pinInput4;
    public final EditText pinInput5;
    public final EditText pinInput6;
    public final TextView receiveDescription;
    public final TextView receiveDescription2;
    public final LinearLayout receiveInputPinLayout;
    public final LinearLayout receiveLayout;
    public final LinearLayout root;
    public final LinearLayout sendLayout;
    public final TextView sendPinCode;
    public final TextView sendTitle;
    public final TextView wrongPinMessage;
    // The PIN helpers' names: pin1..pin6 are the six boxes; the focus watchers of boxes 4 to 6 move
    // to nextBox (5), previousBox (3), forwardBox (6) and backwardBox (4); the send countdown is
    // countdownText, the receive countdown timerText or description; pinText shows this phone's PIN.
    public final EditText pin1, pin2, pin3, pin4, pin5, pin6, nextBox, previousBox, forwardBox, backwardBox;
    public final TextView countdownText, timerText, description, pinText;

    /**
     * The parameters come as root first and then the rest alphabetically, which is not the field
     * order. A caller that swaps two arguments of the same type, such as pinInput3 and pinInput4,
     * still compiles but binds the wrong views.
     */
    public QuabeFenConfirmBinding(LinearLayout root, TextView cancelButton, LinearLayout cancelButtonFrame, TextView okButton, LinearLayout okButtonFrame, EditText pinInput1, EditText pinInput2, EditText pinInput3, EditText pinInput4, EditText pinInput5, EditText pinInput6, TextView receiveDescription, TextView receiveDescription2, LinearLayout receiveInputPinLayout, LinearLayout receiveLayout, LinearLayout sendLayout, TextView sendPinCode, TextView sendTitle, TextView wrongPinMessage) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.cancelButtonFrame = cancelButtonFrame;
        this.okButton = okButton;
        this.okButtonFrame = okButtonFrame;
        this.pinInput1 = pinInput1;
        this.pinInput2 = pinInput2;
        this.pinInput3 = pinInput3;
        this.pinInput4 = pinInput4;
        this.pinInput5 = pinInput5;
        this.pinInput6 = pinInput6;
        this.receiveDescription = receiveDescription;
        this.receiveDescription2 = receiveDescription2;
        this.receiveInputPinLayout = receiveInputPinLayout;
        this.receiveLayout = receiveLayout;
        this.sendLayout = sendLayout;
        this.sendPinCode = sendPinCode;
        this.sendTitle = sendTitle;
        this.wrongPinMessage = wrongPinMessage;
        // pin1 to pin6 hold the same references as pinInput1 to pinInput6, so text or focus set
        // through either name lands on one box.
        this.pin1 = pinInput1;
        this.pin2 = pinInput2;
        this.pin3 = pinInput3;
        this.pin4 = pinInput4;
        this.pin5 = pinInput5;
        this.pin6 = pinInput6;
        // These are fixed to boxes 5, 3, 6 and 4 and not computed, so moving a PIN box in the
        // layout means changing both the pinInput argument and these four lines.
        this.nextBox = pinInput5;
        this.previousBox = pinInput3;
        this.forwardBox = pinInput6;
        this.backwardBox = pinInput4;
        // countdownText is sendTitle itself, so each countdown update overwrites the send title's
        // text.
        this.countdownText = sendTitle;
        // timerText and description both point at receiveDescription2, so text written through one
        // replaces what the other showed; receiveDescription has no alias.
        this.timerText = receiveDescription2;
        this.description = receiveDescription2;
        this.pinText = sendPinCode;
    }
}
