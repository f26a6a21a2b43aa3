/*
 * Mutable holder for a connect reply's status strings, encoding and codec lists.
 */
package rtmp.command;

import java.util.List;

public final class ConnectResponse {
    public String level;
    public String code;
    public String description;
    public spec.AmfVersion encoding;
    public List videoCodecs;
    public List audioCodecs;
}
