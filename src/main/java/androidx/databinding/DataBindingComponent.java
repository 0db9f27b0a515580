package androidx.databinding;

/**
 * The component the data binding compiler writes for binding adapters. This app declares no
 * instance binding adapters, so it has no members (as the compiler writes it then).
 */
public interface DataBindingComponent {
}
