package app.callback;

/**
 * Receives a station together with its translation, both passed untyped as Object.
 */
public interface PairCallback
{
    void acceptPair(Object station, Object translation);
}
