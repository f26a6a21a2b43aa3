package sinks

// An int consumer under the name DispatchLambda uses.
typealias IntSink = java.util.function.IntConsumer
