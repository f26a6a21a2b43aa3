package app.params;

/** A value of a parameter map: the AMF elements (element.JsonElement) in the JSON/AMF containers. */
public interface ParamValue {
}
