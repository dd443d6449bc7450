package android.databinding;

/**
 * The app's binding component. No layout of this app uses a binding adapter that needs an
 * instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
