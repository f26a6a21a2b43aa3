package app.camera2

import android.os.Process

/** Settings of the camera threads (an Android thread priority). */
class StreamContext(@JvmField val threadPriority: Int = Process.THREAD_PRIORITY_VIDEO)
