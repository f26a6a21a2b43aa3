package requests

import kotlinx.coroutines.CompletableJob

/** A request's context: the job that completes with it. */
class RequestContext(val job: CompletableJob)
