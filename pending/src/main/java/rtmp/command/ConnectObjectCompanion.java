package rtmp.command;

import X3.KSerializer;

public final class ConnectObjectCompanion {
    /**
     * Every ConnectObject shares the single ConnectObjectSerializer instance returned here.
     */
    public final KSerializer serializer(){
        return ConnectObjectSerializer.INSTANCE;
    }
}
