package androidx.databinding;

/** Written by hand: the data-binding compiler generates this (empty) interface per app. */
public interface DataBindingComponent {
}
