/*
 * Declares a raw Future with no added members, so implementers follow Future's get, cancel and
 * isDone contract.
 */
package app.future;

import java.util.concurrent.Future;

public interface PendingResult extends Future {}
