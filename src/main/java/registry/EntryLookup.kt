package registry

/** Looks entries up in its store by index. */
class EntryLookup(val store: Any?)
