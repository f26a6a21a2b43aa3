// Stand-in for the Flutter engine's key-event character combiner (not served): the character a key's code point
// types, without dead-key composition.
package app.keyevent;

public class CharacterMapper {
    public Character map(int codePoint) {
        return (char) codePoint;
    }
}
