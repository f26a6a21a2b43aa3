package net

/** The video input's configuration: its frame rate (VideoInput.configure, ConfigureSessionContinuation). */
class VideoInputConfig(val fps: Int)
