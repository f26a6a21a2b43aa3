package entries

/** An entry of an EntryStore. */
class Entry
