package androidx.databinding;

/**
 * The component type that DataBindingUtil takes; the app binds no adapters through it. Written by
 * hand, as the build runs no data binding compiler.
 */
public interface DataBindingComponent {
}
