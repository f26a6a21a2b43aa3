package permission

/**
 * The base of the audio input's frame-delivery settings: app.video.SessionHolder (frames handed to
 * a callback) and app.video.EmptySessionState (none).
 */
abstract class PermissionStatusHelper
