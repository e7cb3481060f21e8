package app.base;

import app.core.CoreBase;
import app.core.CoreFeature;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Abstract base that can only be built by passing a marker, since the no-argument constructor is
 * private.
 */
public abstract class BaseFragment extends CoreBase implements CoreFeature {
    private BaseFragment() {}

    // Public entry point that only carries a marker argument and delegates to the private constructor
    public BaseFragment(DefaultConstructorMarker marker) {
        this();
    }
}
