/*
 * Client factory for the internal sign-in API that never returns a client. create always throws
 * NoSuchMethodError, which is an Error rather than an Exception, so catch (Exception) blocks do
 * not stop it.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiConnection;
import api.ApiSpec;

import internal.ClientConfig;

final class UnsupportedClientBuilder extends ApiSpec.ClientFactory {
    @Override
    public final ApiSpec.ApiClient create(Context context, Looper looper, ClientConfig clientConfig, Object options,
            ApiConnection.Callbacks callbacks, ApiConnection.FailureListener failureListener) {
        throw new NoSuchMethodError();
    }
}
