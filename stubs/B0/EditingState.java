// Stand-in for the Flutter engine's TextInputChannel.TextEditState (not served): a text field's text with its
// composing region (-1 when there is none).
package B0;

public class EditingState {
    public final String text;
    public final int composingStart;
    public final int composingEnd;

    public EditingState(String text, int composingStart, int composingEnd) {
        this.text = text;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }
}
