package storage

/** Entries by index; an empty slot is null. */
class EntryStore(val entries: Array<Any?>)
