package app.regex

/** A regular expression [part] built from a grammar element, with the [length] of groups it numbers. */
class RegexPart(val part: String, val length: Int = 1, group: Boolean = false)
