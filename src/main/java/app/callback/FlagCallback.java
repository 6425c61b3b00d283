package app.callback;

/**
 * Callback that delivers whether a request succeeded.
 */
public interface FlagCallback
{
    void acceptFlag(boolean success);
}
