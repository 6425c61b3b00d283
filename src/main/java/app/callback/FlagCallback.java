package app.callback;

/**
 * Callback that delivers a single boolean, named secured, to its receiver.
 */
public interface FlagCallback
{
    void acceptFlag(boolean secured);
}
