package sinks

// Bridge: an int consumer under the name DispatchLambda uses.
typealias IntSink = java.util.function.IntConsumer
