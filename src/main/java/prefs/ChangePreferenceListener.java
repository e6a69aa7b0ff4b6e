package prefs;

/** Told the new value of a setting that it watches. */
public interface ChangePreferenceListener {
    void onValueChanged(Object value);
}
