/*
 * Checks the sign-in client factory: null options give a client holding
 * SignInOptions.DEFAULT_OPTIONS, options of another type fail with ClassCastException, and
 * UnsupportedClientBuilder fails with NoSuchMethodError.
 */
package signin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import signinservice.DefaultSignInClient;

public class SignInTest {
    @Test
    public void theFactoryBuildsAClientWithTheDefaultsForNullOptions() {
        DefaultSignInClient client = SignInConstants.CLIENT_BUILDER.create(null, null, null, null, null, null);
        assertSame(SignInOptions.DEFAULT_OPTIONS, client.getSignInOptions());
    }

    @Test
    public void otherOptionsAndTheInternalApiAreRefused() {
        assertThrows(ClassCastException.class, () -> new SignInClientBuilder().create(null, null, null, "options", null, null));
        assertThrows(NoSuchMethodError.class, () -> new UnsupportedClientBuilder().create(null, null, null, null, null, null));
    }
}
