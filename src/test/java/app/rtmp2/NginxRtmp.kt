/*
 * Starts a real nginx RTMP server as a child process for tests. Its configuration is generated in
 * a temporary directory, and the constructor blocks until the port accepts TCP connections.
 * Streams published to the live application are recorded as flv files named by stream key, and
 * probe reads them back with ffprobe. close stops the process and deletes the directory,
 * recordings included.
 */
package app.rtmp2

import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/** Debian's nginx with libnginx-mod-rtmp on loopback, recording every stream it receives. */
class NginxRtmp(val port: Int = ServerSocket(0).use { it.localPort }) : AutoCloseable {
    val dir: File = Files.createTempDirectory("nginx-rtmp").toFile()
    val records = File(dir, "rec")
    private val process: Process

    init {
        records.mkdirs()
        // The workers run as nobody: they must be able to write the recordings.
        records.setWritable(true, false)
        // The workers also need to traverse this directory to reach rec inside it.
        dir.setExecutable(true, false)
        File(dir, "nginx.conf").writeText(
            """
            daemon off;
            pid ${dir}/nginx.pid;
            load_module /usr/lib/nginx/modules/ngx_rtmp_module.so;
            events {}
            rtmp {
                server {
                    listen 127.0.0.1:$port;
                    application live {
                        live on;
                        record all;
                        record_path $records;
                        record_unique off;
                    }
                }
            }
            """.trimIndent()
        )
        // -p and -e keep the prefix and error log inside the temp directory. daemon off in the
        // config keeps nginx running as this child process, so destroy can stop it.
        process = ProcessBuilder("nginx", "-p", dir.path, "-e", "$dir/error.log", "-c", "$dir/nginx.conf")
            .redirectErrorStream(true).redirectOutput(File(dir, "out.log")).start()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to 10 s; if the process dies early, the check fails at once and
        // reports its output.
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "nginx did not start: " + File(dir, "out.log").readText() }
            Thread.sleep(50)
        }
    }

    // The path matches the live application in the generated configuration.
    fun url(key: String) = "rtmp://127.0.0.1:$port/live/$key"

    /** ffprobe's view of a recording: one "codec_name=...|width=...|..." line per stream. */
    fun probe(key: String) = ffprobe(File(records, "$key.flv"))

    companion object {
        fun ffprobe(file: File): String {
            val probe = ProcessBuilder("ffprobe", "-v", "quiet", "-show_entries", "stream=codec_name,width,height,sample_rate",
                "-of", "compact=p=0", file.path).redirectErrorStream(true).start()
            // The result of waitFor is not checked. With -v quiet, a missing or incomplete
            // recording gives text without the expected codecs, so callers retry.
            probe.waitFor(30, TimeUnit.SECONDS)
            return probe.inputStream.bufferedReader().readText()
        }
    }

    override fun close() {
        process.destroy()
        process.waitFor(10, TimeUnit.SECONDS)
        dir.deleteRecursively()
    }
}
