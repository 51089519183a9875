/*
 * Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime (not served on Maven
 * Central): the component a binding is built with. The app declares no binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
