// Stand-in for ktor-utils' PlatformUtils as HttpClientSettings reads it (a class-initialisation read whose value is
// unused): 0, no platform flag set.
package Z2;

public final class o {
    public static final int a = 0;

    private o() {
    }
}
