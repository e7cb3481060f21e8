/*
 * Immutable sign-in options handed to SignInClientBuilder. The constructor is private and is
 * called only from the static block, so DEFAULT_OPTIONS is the only instance this class creates.
 * Because the constructor stores fixed values, every getter returns false or null: each boolean
 * flag is false, and the hosted domain, the account name and both Long durations are null. Code
 * reading getTimeoutSeconds or getMaxAgeSeconds has to handle null, since unboxing either one to
 * long throws a NullPointerException. The nested Builder has no members.
 */
package signin;

import api.ApiSpec;

public final class SignInOptions implements ApiSpec.Options {

    public static final SignInOptions DEFAULT_OPTIONS;

    private final boolean forceRefresh;

    private final boolean offlineAccess;

    private final String hostedDomain;

    private final boolean forceConsent;

    private final String accountName;

    private final boolean includeProfile;

    private final Long timeoutSeconds;

    private final Long maxAgeSeconds;

    static {
        new Builder();
        DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, false, null, null);
    }

    // The arguments are ignored; every instance holds the default values
    private SignInOptions(boolean forceRefresh, boolean offlineAccess, String hostedDomain, boolean forceConsent,
            String accountName, boolean includeProfile, Long timeoutSeconds, Long maxAgeSeconds) {
        this.forceRefresh = false;
        this.offlineAccess = false;
        this.hostedDomain = null;
        this.forceConsent = false;
        this.includeProfile = false;
        this.accountName = null;
        this.timeoutSeconds = null;
        this.maxAgeSeconds = null;
    }

    public final Long getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    public final Long getMaxAgeSeconds() {
        return this.maxAgeSeconds;
    }

    public final String getHostedDomain() {
        return this.hostedDomain;
    }

    public final boolean isForceConsent() {
        return this.forceConsent;
    }

    public final boolean isOfflineAccess() {
        return this.offlineAccess;
    }

    public final boolean isForceRefresh() {
        return this.forceRefresh;
    }

    public final boolean isIncludeProfile() {
        return this.includeProfile;
    }

    public static final class Builder {
    }
}
