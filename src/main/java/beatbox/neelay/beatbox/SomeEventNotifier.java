package beatbox.neelay.beatbox;

/**
 * Keeps the listeners of 'SomeEvent'.
 */
public interface SomeEventNotifier {
    void addListener(SomeEventListener listener);

    void removeListener(SomeEventListener listener);
}
