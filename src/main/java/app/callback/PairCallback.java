package app.callback;

/**
 * Receives a dialog and its clicked button, both passed untyped as Object.
 */
public interface PairCallback
{
    void acceptPair(Object dialog, Object button);
}
