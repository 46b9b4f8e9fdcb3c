package beatbox.neelay.beatbox;

/**
 * Told by a SomeEventNotifier that 'SomeEvent' (a new sort order) occurred.
 */
public interface SomeEventListener {
    void onEvent();
}
