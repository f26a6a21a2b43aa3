package pipeline

/** How raw audio reaches the encoder: pushed by the capture loop, or pulled by a callback. */
enum class AudioInputMode { PUSH, CALLBACK }
