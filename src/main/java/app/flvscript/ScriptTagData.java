package app.flvscript;

import media.flv.data.FlvData;

/**
 * The body of an FLV script-data tag (AMF0 values such as onMetaData).
 */
public abstract class ScriptTagData implements FlvData {
}
