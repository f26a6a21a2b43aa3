// Stand-in for the handler table that ktor's HttpClientConfig copy constructor takes (a ktor-client-core internal);
// app/http/HttpClientSettings only stores it.
package s0;

public final class d_2 {
}
