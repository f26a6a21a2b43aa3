package rtmp.command;

import X3.KSerializer;

public final class ReconnectRequestCompanion {
    /**
     * Every ReconnectRequest shares the single ReconnectRequestSerializer instance returned here.
     */
    public final KSerializer serializer(){
        return ReconnectRequestSerializer.INSTANCE;
    }
}
