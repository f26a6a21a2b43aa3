// Stand-in for the Flutter engine's TextInputChannel.Configuration (not served): a text client's configuration, with
// its autofill part (null when the field has none) carrying the field's editing state.
package B0;

public class InputConfiguration {
    public static class Autofill {
        public EditingState editState;
    }

    public Autofill autofill;
}
