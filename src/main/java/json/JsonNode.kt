package json

// Bridge: the element tree's base under the name DispatchLambda uses.
typealias JsonNode = element.JsonElement
