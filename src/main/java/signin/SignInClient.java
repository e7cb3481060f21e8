/*
 * Sign-in client contract: an ApiSpec.ApiClient that adds signIn with callbacks and connect.
 */
package signin;

import api.ApiSpec;

import signinservice.SignInCallbacks;

public interface SignInClient extends ApiSpec.ApiClient {

    void signIn(SignInCallbacks callbacks);

    void connect();
}
