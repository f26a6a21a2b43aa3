/*
 * Keeps a shared list of tags and leaves the placement of each element to subclasses.
 */
package encoding

import json.JsonNode

/** An encoder building an element tree: the tags of the keys being encoded, and where their values go. */
abstract class TreeEncoder {
    val tags = ArrayList<Any?>()

    abstract fun putElement(key: String, element: JsonNode)
}
