// Stand-in for the device cloud's server (not the app's code): a non-zero status answer.
package standin.cloud;

public class StandInError extends Exception {
    private final int status;
    private final Object data;

    public StandInError(int status, String message) {
        this(status, message, null);
    }

    /** A non-zero status that still carries data (e.g. 54 with the account's phone and email). */
    public StandInError(int status, String message, Object data) {
        super(message);
        this.status = status;
        this.data = data;
    }

    public Object data() {
        return data;
    }

    public int status() {
        return status;
    }
}
