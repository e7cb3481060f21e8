/*
 * Defines the two sign-in API descriptors, each pairing a name, a client factory and a key. The
 * public "SignIn.API" builds DefaultSignInClient instances through SignInClientBuilder, while the
 * private "SignIn.INTERNAL_API" uses UnsupportedClientBuilder, whose create always throws.
 */
package signin;

import api.ApiSpec;

import com.google.android.gms.common.api.Scope;

import signinservice.DefaultSignInClient;

public final class SignInConstants {

    private static final ApiSpec.Key<DefaultSignInClient> CLIENT_KEY = new ApiSpec.Key<>();

    private static final ApiSpec.Key<DefaultSignInClient> INTERNAL_CLIENT_KEY = new ApiSpec.Key<>();

    public static final ApiSpec.ClientFactory<DefaultSignInClient, SignInOptions> CLIENT_BUILDER = new SignInClientBuilder();

    private static final ApiSpec.ClientFactory<DefaultSignInClient, Object> INTERNAL_CLIENT_BUILDER = new UnsupportedClientBuilder();

    private static final Scope SCOPE_PROFILE = new Scope("profile");

    private static final Scope SCOPE_EMAIL = new Scope("email");

    /**
     * CLIENT_BUILDER and CLIENT_KEY are declared above, and static fields initialize from top to
     * bottom, so both are set before this line runs.
     */
    public static final ApiSpec<SignInOptions> API = new ApiSpec<>("SignIn.API", SignInConstants.CLIENT_BUILDER, SignInConstants.CLIENT_KEY);

    /**
     * Any client built from this API throws NoSuchMethodError instead of being created.
     */
    private static final ApiSpec<Object> INTERNAL_API = new ApiSpec<>("SignIn.INTERNAL_API", SignInConstants.INTERNAL_CLIENT_BUILDER, SignInConstants.INTERNAL_CLIENT_KEY);
}
