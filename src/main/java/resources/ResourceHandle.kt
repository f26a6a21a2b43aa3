package resources

/** A held resource that closeResource() releases. */
abstract class ResourceHandle
