package reflection

// Bridge: kotlin-reflect's type projection under the name DispatchLambda uses.
typealias TypeProjection = kotlin.reflect.KTypeProjection
