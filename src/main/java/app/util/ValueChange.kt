package app.util

/** A value and the one it replaced ([previous] is null for the first value). */
data class ValueChange<T>(val previous: T?, val current: T)
