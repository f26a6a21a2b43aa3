// Stand-in for the Flutter engine's ListenableEditingState (not served): the editable text of the current text
// client, telling its watchers when a new state is set.
package io.flutter.plugin.editing;

import B0.EditingState;
import android.view.View;
import java.util.ArrayList;

public class ListenableEditingState {
    public interface EditingStateWatcher {
        /**
         * Flutter's watcher also learns whether the text, the selection or the composing region
         * changed, but this one takes no arguments.
         */
        void didChangeEditingState();
    }

    private final ArrayList<EditingStateWatcher> watchers = new ArrayList<>();
    public EditingState state;

    public ListenableEditingState(EditingState initial, View view) {
        this.state = initial != null ? initial : new EditingState("", -1, -1);
    }

    public void addEditingStateListener(EditingStateWatcher watcher) {
        watchers.add(watcher);
    }

    public void removeEditingStateListener(EditingStateWatcher watcher) {
        watchers.remove(watcher);
    }

    public void setEditingState(EditingState newState) {
        state = newState;
        for (EditingStateWatcher watcher : new ArrayList<>(watchers)) {
            watcher.didChangeEditingState();
        }
    }
}
