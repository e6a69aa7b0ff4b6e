package session;

import data.ApiResponse;

import tasks.ResultSink;

/**
 * A {@link FailureHandler} that hands the id of an {@link ApiResponse} to a callback once the
 * response has reached status 3, 4 or 5.
 */
public final class StatusHandler implements FailureHandler {

    public final ResultSink<String> callback;

    public StatusHandler(ResultSink<String> callback) {
        this.callback = callback;
    }

    @Override
    public boolean onResponse(final ApiResponse response) {
        // Statuses 3, 4 and 5 send the response id to the callback and return true; any other
        // status returns false and leaves the callback untouched.
        switch (response.getStatus()) {
            case 3:
            case 4:
            case 5:
                callback.setResult(response.id);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onException(final Exception e) {
        // Exceptions are never handled here; false is always returned.
        return false;
    }
}
