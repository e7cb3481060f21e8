/* Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt): only what the app names. */
package signinservice;

import android.content.Context;
import android.os.Looper;

import api.ApiConnection;

import internal.ClientConfig;

import signin.SignInClient;
import signin.SignInOptions;

/**
 * A sign-in client that never signs anyone in.
 */
public class DefaultSignInClient implements SignInClient {
    private final SignInOptions options;

    public DefaultSignInClient(Context context, Looper looper, boolean requiresSignIn, ClientConfig clientConfig,
            SignInOptions options, ApiConnection.Callbacks callbacks, ApiConnection.FailureListener failureListener) {
        this.options = options;
    }

    public SignInOptions getSignInOptions() {
        return options;
    }

    @Override
    public void signIn(SignInCallbacks callbacks) {
        // Always reports failure; Play services would attempt sign-in.
        callbacks.onSignInComplete(false);
    }

    @Override
    public void connect() {
    }
}
