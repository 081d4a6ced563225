package androidx.databinding;

/**
 * The app's binding component: the binding adapters here are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
