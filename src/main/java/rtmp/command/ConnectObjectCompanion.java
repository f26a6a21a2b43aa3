/*
 * Companion whose serializer method returns the shared ConnectObjectSerializer.INSTANCE.
 */
package rtmp.command;

import kotlinx.serialization.KSerializer;

public final class ConnectObjectCompanion {
    public final KSerializer serializer(){
        return ConnectObjectSerializer.INSTANCE;
    }
}
