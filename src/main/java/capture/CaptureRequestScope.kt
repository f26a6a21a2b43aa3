package capture

// Bridge: the camera's repeating request under the name DispatchLambda uses.
typealias CaptureRequestScope = app.camera3.RequestFactory
