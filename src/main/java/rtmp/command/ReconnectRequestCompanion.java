/*
 * Companion whose serializer method returns the shared ReconnectRequestSerializer.INSTANCE.
 */
package rtmp.command;

import kotlinx.serialization.KSerializer;

public final class ReconnectRequestCompanion {
    public final KSerializer serializer(){
        return ReconnectRequestSerializer.INSTANCE;
    }
}
