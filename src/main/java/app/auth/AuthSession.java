/*
 * Declares a session that connects, disconnects and supplies a token.
 */
package app.auth;

import kotlinx.coroutines.Deferred;

public interface AuthSession {
    void connect();

    void disconnect();

    Deferred<String> fetchToken();
    String getToken();
}
