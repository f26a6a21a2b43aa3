/*
 * Abstract Collection base carrying Kotlin's KMappedMarker; subclasses supply every Collection
 * method.
 */
package util.core;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class ItemCollection<E> implements Collection<E>, KMappedMarker {
}
