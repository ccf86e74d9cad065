package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler generates; the app's layouts use no binding adapters
 * that need one, so it is empty.
 */
public interface DataBindingComponent {
}
