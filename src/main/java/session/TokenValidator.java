package session;

import android.text.TextUtils;

import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.google.firebase.installations.time.Clock;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Checks whether the token of a response is missing or about to expire.
 */
public final class TokenValidator {

    /**
     * Tokens that expire within this many seconds need a refresh.
     */
    public static final long EXPIRY_SECONDS = TimeUnit.HOURS.toSeconds(1);
    public static TokenValidator instance;
    public static final Pattern KEY_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
    public final Clock store;

    public TokenValidator(final Clock store) {
        this.store = store;
    }

    /**
     * Returns true if the response has no token or its token expires within {@link #EXPIRY_SECONDS}.
     */
    public boolean needsRefresh(final PersistedInstallationEntry response) {
        // A null or empty token always counts as needing a refresh.
        if (TextUtils.isEmpty(response.getAuthToken())) {
            return true;
        }

        // issuedAt plus expiresIn is compared with epoch seconds. For example, issuedAt 1000 and
        // expiresIn 3600 give exp 4600, so a refresh is due once now passes 1000.
        final long exp = response.getExpiresInSecs() + response.getTokenCreationEpochInSecs();
        final long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        return exp < now + EXPIRY_SECONDS;
    }
}
