package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler writes this interface for each app; no
 * layout here uses a binding adapter that needs an instance, so it has no members.
 */
public interface DataBindingComponent {
}
