package androidx.databinding;

import com.dratelin.data.binding.BindingAdapters;

/**
 * The component that generated bindings ask for instance binding adapters; the application sets
 * the default one.
 */
public interface DataBindingComponent {
  BindingAdapters getBindingAdapters();
}
