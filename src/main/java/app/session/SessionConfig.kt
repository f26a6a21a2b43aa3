package app.session

/** The configuration an app.video.InputSession is created with; none of it is read yet. */
class SessionConfig
