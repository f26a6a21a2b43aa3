/*
 * Holds the suspended progress of BroadcastEngine.selectAudioSource: device, session, index and
 * state. p stores the value it is resumed with, sets the sign bit of state and calls
 * selectAudioSource again with a null first argument and this object.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
import android.media.AudioDeviceInfo;

import app.session.MediaSession;

public final class AudioDeviceContinuation extends q3.c_2 {
    public AudioDeviceInfo device;
    public MediaSession track;
    public int index;
    public Object result;
    public int state;
    public final BroadcastEngine owner;

    public AudioDeviceContinuation(final BroadcastEngine continuation, final q3.c_2 completion) {
        super(completion);
        this.owner = continuation;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.selectAudioSource(null, this);
    }
}
