// Stand-in for the data binding runtime (android.databinding, not served): the component that
// bindings may be given; this app declares no binding adapters.
package android.databinding;

public interface DataBindingComponent {
}
