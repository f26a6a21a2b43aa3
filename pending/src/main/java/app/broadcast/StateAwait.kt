package app.broadcast

/**
 * The result is exactly toggleTorch()'s.
 */
suspend fun stateAwait(): Boolean = toggleTorch()
