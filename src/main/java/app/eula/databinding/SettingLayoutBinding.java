/*
 * Collects the registered-PC settings views as final fields set once by the constructor: the name
 * and IP rows, the three switches, auto-sync, the hidden menu with its password box, reset and
 * history. lastSyncText is not a separate view but a second reference to autoSyncTime, so the
 * last-sync text and the auto-sync time share one TextView. The only editable view is
 * hiddenmenuInputPasswordTitle.
 */
package app.eula.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of the settings shown once a PC is registered (after_layout in fragment_setting).
 */
public final class SettingLayoutBinding {
    public final LinearLayout autoSyncRow;
    public final TextView autoSyncTime;
    public final LinearLayout clipboardMenu;
    public final LinearLayout clipboardRow;
    public final Switch clipboardSwitch;
    public final LinearLayout hiddenmenuCloseMenu;
    public final LinearLayout hiddenmenuExtractMenu;
    public final LinearLayout hiddenmenuInputPasswordMenu;
    public final EditText hiddenmenuInputPasswordTitle;
    public final LinearLayout hiddenmenuRow;
    public final LinearLayout hiddenmenuSendMenu;
    public final RelativeLayout historyRow;
    public final LinearLayout mobileNameRow;
    public final TextView mobileNameTitle;
    public final TextView mobileNameValue;
    public final LinearLayout nameEditBtn;
    public final LinearLayout pcIpRow;
    public final TextView pcIpValue;
    public final LinearLayout pcNameRow;
    public final TextView pcNameValue;
    public final LinearLayout quabefenMenu;
    public final Switch quabefenSwitch;
    public final LinearLayout resetRow;
    public final ConstraintLayout root;
    public final LinearLayout sendOriginalMenu;
    public final Switch sendOriginalSwitch;
    // the name RunnableTask reads the last-sync time under
    public final TextView lastSyncText;

    /**
     * The parameter order is neither the field order nor alphabetical. It runs root, then the
     * clipboard, history, name, IP and quabefen views, then autoSyncRow and autoSyncTime, then the
     * hidden menu, reset and send-original views. There are three Switch parameters and many
     * LinearLayouts, so a misplaced argument compiles and wires a handler to the wrong row.
     */
    public SettingLayoutBinding(ConstraintLayout root, LinearLayout clipboardMenu, LinearLayout clipboardRow, Switch clipboardSwitch, RelativeLayout historyRow, LinearLayout mobileNameRow, TextView mobileNameTitle, TextView mobileNameValue, LinearLayout nameEditBtn, LinearLayout pcIpRow, TextView pcIpValue, LinearLayout pcNameRow, TextView pcNameValue, LinearLayout quabefenMenu, Switch quabefenSwitch, LinearLayout autoSyncRow, TextView autoSyncTime, LinearLayout hiddenmenuCloseMenu, LinearLayout hiddenmenuExtractMenu, LinearLayout hiddenmenuInputPasswordMenu, EditText hiddenmenuInputPasswordTitle, LinearLayout hiddenmenuRow, LinearLayout hiddenmenuSendMenu, LinearLayout resetRow, LinearLayout sendOriginalMenu, Switch sendOriginalSwitch) {
        this.root = root;
        this.clipboardMenu = clipboardMenu;
        this.clipboardRow = clipboardRow;
        this.clipboardSwitch = clipboardSwitch;
        this.historyRow = historyRow;
        this.mobileNameRow = mobileNameRow;
        this.mobileNameTitle = mobileNameTitle;
        this.mobileNameValue = mobileNameValue;
        this.nameEditBtn = nameEditBtn;
        this.pcIpRow = pcIpRow;
        this.pcIpValue = pcIpValue;
        this.pcNameRow = pcNameRow;
        this.pcNameValue = pcNameValue;
        this.quabefenMenu = quabefenMenu;
        this.quabefenSwitch = quabefenSwitch;
        this.autoSyncRow = autoSyncRow;
        this.autoSyncTime = autoSyncTime;
        this.hiddenmenuCloseMenu = hiddenmenuCloseMenu;
        this.hiddenmenuExtractMenu = hiddenmenuExtractMenu;
        this.hiddenmenuInputPasswordMenu = hiddenmenuInputPasswordMenu;
        this.hiddenmenuInputPasswordTitle = hiddenmenuInputPasswordTitle;
        this.hiddenmenuRow = hiddenmenuRow;
        this.hiddenmenuSendMenu = hiddenmenuSendMenu;
        this.resetRow = resetRow;
        this.sendOriginalMenu = sendOriginalMenu;
        this.sendOriginalSwitch = sendOriginalSwitch;
        // lastSyncText is taken from the autoSyncTime argument, so anything written through
        // lastSyncText replaces the auto-sync time text, and the other way round.
        this.lastSyncText = autoSyncTime;
    }
}
