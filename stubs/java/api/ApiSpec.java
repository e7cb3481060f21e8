/* Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt): only what the app names. */
package api;

import android.content.Context;
import android.os.Looper;

import internal.ClientConfig;

/**
 * An API descriptor, made from a name, the factory of its client and the client's key.
 */
public class ApiSpec<O> {
    public <C extends ApiClient> ApiSpec(String name, ClientFactory<C, O> factory, Key<C> key) {
    }

    public interface ApiClient {
    }

    public interface Options {
    }

    public static class Key<C extends ApiClient> {
    }

    public abstract static class ClientFactory<T extends ApiClient, O> {
        public abstract T create(Context context, Looper looper, ClientConfig clientConfig, O options,
                ApiConnection.Callbacks callbacks, ApiConnection.FailureListener failureListener);
    }
}
