/*
 * Client factory for the public sign-in API: it casts the options to SignInOptions, falls back to
 * SignInOptions.DEFAULT_OPTIONS when they are null, and builds a DefaultSignInClient with a fixed
 * true flag and all other arguments passed through.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiConnection;
import api.ApiSpec;

import internal.ClientConfig;

import signinservice.DefaultSignInClient;

final class SignInClientBuilder extends ApiSpec.ClientFactory {
    @Override
    public final ApiSpec.ApiClient create(Context context, Looper looper, ClientConfig clientConfig, Object options,
            ApiConnection.Callbacks callbacks, ApiConnection.FailureListener failureListener) {
        // Options of any other type throw ClassCastException here.
        SignInOptions signInOptions = (SignInOptions) options;
        if (signInOptions == null) {
            signInOptions = SignInOptions.DEFAULT_OPTIONS;
        }
        return new DefaultSignInClient(context, looper, true, clientConfig, signInOptions, callbacks, failureListener);
    }
}
