/*
 * Abstract binding that holds sixteen settings views as final fields. SettingsBinding maps them
 * from the inflated layout and passes them to the constructor, which assigns each one to one
 * field. bind() obtains the binding for an existing view through DataBindingUtil. The class has no
 * variables or observable fields, so setVariable() and onFieldChange() change nothing.
 */
package app.eula.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBindingBase extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    /**
     * Fields are filled purely by constructor position. Reordering the parameters means reordering
     * the arguments SettingsBinding passes; otherwise views land in the wrong fields.
     */
    public final LinearLayout quabefenMenu;
    public final Switch quabefenSwitch;
    public final LinearLayout connectToPcButton;
    public final LinearLayout guideWebsiteButton;
    public final LinearLayout hiddenmenuCloseMenu;
    public final LinearLayout hiddenmenuExtractMenu;
    /**
     * SettingsBinding fills this from the id setting_hiddenmenu_input_password_title, at slot 22.
     */
    public final EditText hiddenmenuInputPasswordField;
    public final LinearLayout hiddenmenuInputPasswordMenu;
    public final LinearLayout hiddenmenuRow;
    public final LinearLayout hiddenmenuSendMenu;
    public final LinearLayout mobileNameRow;
    public final TextView mobileNameTitle;
    public final TextView mobileNameValue;
    public final LinearLayout nameEditButton;
    public final LinearLayout sendOriginalMenu;
    /**
     * Comes from the last constructor parameter, which SettingsBinding takes from slot 19.
     */
    public final Switch sendOriginalSwitch;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Binds a view inflated from fragment_setting_before, such as the included before_layout.
     */
    public static SettingsBindingBase bind(View view) {
        // Returns the binding already stored on the view if there is one; otherwise
        // DataBindingUtil creates it. The result is cast to SettingsBindingBase at return, so a
        // view bound to another binding class fails here.
        return DataBindingUtil.bind(view);
    }

    /**
     * The first three layouts are connect-to-PC, guide website and name row. The two switches sit
     * after the quabefen menu and at the very end.
     */
    public SettingsBindingBase(Object obj, View view, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, TextView textView, TextView textView2, LinearLayout linearLayout4, LinearLayout linearLayout5, Switch switchView, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, EditText editText, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, Switch switchView2) {
        // Passes zero observed local fields, which matches onFieldChange() always returning false.
        super(obj, view, 0);
        this.connectToPcButton = linearLayout;
        this.guideWebsiteButton = linearLayout2;
        this.mobileNameRow = linearLayout3;
        this.mobileNameTitle = textView;
        this.mobileNameValue = textView2;
        this.nameEditButton = linearLayout4;
        this.quabefenMenu = linearLayout5;
        this.quabefenSwitch = switchView;
        this.hiddenmenuCloseMenu = linearLayout6;
        this.hiddenmenuExtractMenu = linearLayout7;
        this.hiddenmenuInputPasswordMenu = linearLayout8;
        this.hiddenmenuInputPasswordField = editText;
        this.hiddenmenuRow = linearLayout9;
        this.hiddenmenuSendMenu = linearLayout10;
        this.sendOriginalMenu = linearLayout11;
        this.sendOriginalSwitch = switchView2;
    }

    /**
     * The layouts declare no variables, so every id is taken and none changes a view.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
