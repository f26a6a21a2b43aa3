// Stand-in for ktor-client-core's HttpClient as its job-completion handlers (app/http/CloseCallback) see it: the
// client's job and its event monitor.
package app.http;

import app.events.ClientEvents;
import kotlinx.coroutines.Job;

public final class ClientCore {
    public Job job;
    public ClientEvents monitor;
}
