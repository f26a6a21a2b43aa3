package app.grammar

/** A piece of a text grammar that CameraIoUtils.buildRegexPart turns into a regular expression. */
abstract class GrammarElement

/** Text matched as it stands. */
class Literal(val value: String) : GrammarElement()

/** One decimal digit. */
object DigitElement : GrammarElement()

/** Its children one after another. */
open class GroupElement(val childElements: List<GrammarElement>) : GrammarElement()

/** One of its children. */
class AltElement(childElements: List<GrammarElement>) : GroupElement(childElements)

/** [repeatedElement] once or more. */
class PlusElement(val repeatedElement: GrammarElement) : GrammarElement()

/** One character from [minVal] to [maxVal]. */
class RangeElement(val minVal: Char, val maxVal: Char) : GrammarElement()
