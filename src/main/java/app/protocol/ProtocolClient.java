/*
 * Joins the output accessor with start and stop lifecycle, and adds a commands accessor plus three
 * send methods. Each send method takes a Kotlin Continuation and returns Object, following the
 * Kotlin suspend convention.
 */
package app.protocol;

import M3.G_2;
import app.media2.MutableFrame;
import lifecycle.Startable;
import lifecycle.Stoppable;
import app.media3.MediaDescriptor;

import java.util.List;

public interface ProtocolClient extends ConnectionSource, Startable, Stoppable {
    G_2 getCommands();

    Object sendCommand(MutableFrame mutableFrame, int index, kotlin.coroutines.Continuation continuation);

    Object sendMessage(MediaDescriptor mediaDescriptor, kotlin.coroutines.Continuation continuation);

    Object sendMessages(List list, kotlin.coroutines.Continuation continuation);
}
