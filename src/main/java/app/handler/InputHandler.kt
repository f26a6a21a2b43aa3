package app.handler

import app.video.InputSession

/** The frame-request side of an InputSession; created with the session, nothing calls it yet. */
class InputHandler(session: InputSession)
