/*
 * Value key that combines a container type with a sink URI scheme. Equality, hashing and toString
 * are derived from both fields.
 */
package app.media3;

import kotlin.jvm.internal.Intrinsics;

import app.protocol.ContainerType;

import app.protocol.UriScheme;

public final class MediaTypeKey {
    public final ContainerType containerType;
    public final UriScheme sinkType;

    public MediaTypeKey(ContainerType containerType, UriScheme sinkType) {
        Intrinsics.checkNotNullParameter(containerType, "containerType");
        // Both parts are required. A null argument throws from the parameter check before any
        // field is set.
        Intrinsics.checkNotNullParameter(sinkType, "sinkType");
        this.containerType = containerType;
        this.sinkType = sinkType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaTypeKey)) {
            return false;
        }
        MediaTypeKey mediaTypeKey = (MediaTypeKey) o;
        return this.containerType == mediaTypeKey.containerType && this.sinkType == mediaTypeKey.sinkType;
    }

    @Override
    public final int hashCode() {
        // Hashes as sinkType + 31 * containerType, so keys that are equal under equals also hash
        // alike.
        return this.sinkType.hashCode() + (this.containerType.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Type(containerType=" + this.containerType + ", sinkType=" + this.sinkType + ")";
    }
}
