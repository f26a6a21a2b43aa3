/*
 * Toggles the torch through the engine and passes on its Boolean result.
 */
package app.broadcast

import broadcast.BroadcastEngine

suspend fun toggleTorch(): Boolean = BroadcastEngine.toggleTorch()
