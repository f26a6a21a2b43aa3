package metrics

/** A snapshot of an endpoint's counters. */
interface Metrics
