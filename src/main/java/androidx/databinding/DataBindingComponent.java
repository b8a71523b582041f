package androidx.databinding;

/**
 * Holds the instance binding adapters of a build. The app declares no @BindingAdapter, so the
 * interface has no members.
 */
public interface DataBindingComponent {
}
