/*
 * DelegatingHandler keeps one untyped delegate and implements many unrelated interfaces by casting
 * that delegate to whatever concrete type each method needs, so only the methods that match the
 * stored object work, and the others fail with a cast exception. The constructors choose the
 * delegate: a given object, a new Channel, a SparseIntArray or AtomicReference picked by a type
 * code, or nothing. The methods fall into groups: packing audio frames into FLV tags, cascading
 * popup menu callbacks, profile installer diagnostics, forwarding to a preferences store or
 * messenger, controlling a channel or Job, and keeping text input plugin state. setJob swaps the
 * delegate after cancelling the previous Job.
 */
package R

import B0.EditingState
import B0.InputConfiguration
import C0.MessageHandler
import C0.Messenger
import C0.QueueOptions
import C0.Reply
import C0.TextCodec
import H2.AudioSourceConfig
import I.InputTarget
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import L3.Receiver
import kotlinx.coroutines.flow.Flow
import O.PreferenceStore
import media.flv.audio.SoundRate as Codec
import media.flv.audio.SoundSize as Format
import media.flv.audio.SoundType as Parameters
import java.io.Closeable
import app.loader.DiagnosticsCallback as InstallDiagnostics
import media.flv.tag.LegacyAudioTag as Packet
import media.flv.tag.AacPacketType as PacketType
import media.flv.tag.RawAudioTagBody as Payload
import media.io.ByteBufferSource as BufferSource
import codec.config.CodecFunctionDispatcher as FrameAction
import android.graphics.Rect
import android.os.SystemClock
import android.util.Log
import android.util.SparseIntArray
import androidx.profileinstaller.ProfileInstallReceiver
import app.media2.MutableFrame
import menu.popup.CascadingMenuPopup
import menu.popup.DeferredSubMenuOpener
import menu.popup.MenuBuilder
import menu.popup.MenuCallback
import menu.popup.MenuItemEntry
import menu.popup.CascadingMenuInfo
import menu.popup.SubMenuBuilder
import app.streamer.HoverListener
import app.streamer.MenuPresenter
import app.streamer.PopupCallback
import app.video.AudioFrameSource
import io.flutter.plugin.editing.ListenableEditingState
import io.flutter.plugin.editing.TextInputPlugin
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import l3.Buffers
import app.frames.FramePacketizer
import app.protocol.TaskQueue
import io.flutter.embedding.engine.dart.DartExecutor as EngineExecutor
import u0.MessengerImpl
import u0.ReplyHandle

class DelegatingHandler : PreferenceStore, Receiver, InstallDiagnostics, HoverListener, MenuCallback,
    PopupCallback, FramePacketizer, MessageHandler, Messenger {

    /**
     * Public and mutable, and read again on every call, so replacing it changes which interface
     * methods work from then on.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    companion object {
        @JvmStatic
        fun countWrappedLines(textLength: Int, charsPerLine: Int): Int {
            var lines = 0
            var charsLeft = 0
            for (i in 0 until textLength) {
                charsLeft += 1
                if (charsLeft == charsPerLine) {
                    charsLeft = 0
                    lines += 1
                } else if (charsLeft > charsPerLine) {
                    charsLeft = 1
                    lines += 1
                }
            }
            if (charsLeft + 1 > charsPerLine) {
                lines += 1
            }
            return lines
        }

        // '0'..'9', '#' or '*'
        @JvmStatic
        fun isDialKey(keyCode: Int): Boolean {
            return (48 <= keyCode && keyCode <= 57
                    || keyCode == 35
                    || keyCode == 42)
        }
    }

    /**
     * Returns one RAW tag, or two tags with the SEQUENCE_HEADER tag first when withHeader is set,
     * and all of them share the codec, format and parameters of the AudioSourceConfig delegate.
     */
    override fun buildFrames(frame: MutableFrame, withHeader: Boolean): ArrayList<Packet> {
        val list = ArrayList<Packet>()
        val config = delegate as AudioSourceConfig
        if (withHeader) {
            // The header comes from frame.extra, so asking for a header on a frame without extra
            // data throws.
            val extra = frame.extra!!
            val headerBuffer = Buffers.toByteBuffer(extra)
            val headerSource = BufferSource(headerBuffer)
            // Each payload size is the buffer's remaining bytes at the moment the tag is built.
            val headerSize = headerBuffer.remaining()
            val headerType = PacketType.SEQUENCE_HEADER
            val headerPayload = Payload(headerSource, headerSize)
            list.add(
                Packet(
                    config.codec as Codec,
                    config.format as Format,
                    config.parameters as Parameters,
                    headerPayload,
                    headerType
                )
            )
        }
        val data = frame.rawBuffer
        val source = BufferSource(data)
        val size = data.remaining()
        val type = PacketType.RAW
        val payload = Payload(source, size)
        list.add(
            Packet(
                config.codec as Codec,
                config.format as Format,
                config.parameters as Parameters,
                payload,
                type
            )
        )
        return list
    }

    override fun onDismiss(menu: MenuBuilder?, allClosing: Boolean) {
        // A submenu's dismissal closes the whole tree from its parent's root, and then the
        // presenter's callback, if one is set, is told as well.
        if (menu is SubMenuBuilder) {
            menu.parentMenu.rootMenu().close(false)
        }
        val callback = (delegate as MenuPresenter).callback
        callback?.onDismiss(menu, allClosing)
    }

    override fun cancel(cause: CancellationException?) {
        (delegate as Channel<*>).cancel(cause)
    }

    /**
     * Drops only the hover tasks that were posted with this menu as the token, such as the delayed
     * opener from removeEntry.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItemEntry) {
        (delegate as CascadingMenuPopup).hoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * Wraps the transform so the MutablePreferences it returns is marked frozen before the store
     * receives it.
     */
    override suspend fun collect(transform: suspend (MutablePreferences) -> MutablePreferences): Any? {
        val edit = DataStoreEditContinuation(transform)
        return (delegate as PreferenceStore).collect { edit(it) }
    }

    /**
     * Unknown codes, including 9, map to an empty message.
     */
    override fun onResult(resultCode: Int, resultData: Serializable?) {
        val message = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Errors are logged as errors
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, resultData as Throwable?)
        }

        (delegate as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * Same as requestFileWith with no task queue.
     */
    override fun requestFile(s: String, request: MessageHandler) {
        (delegate as MessengerImpl).requestFileWith(s, request, null)
    }

    override fun onAssetCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun removeEntry(menu: MenuBuilder, item: MenuItemEntry) {
        val popup = delegate as CascadingMenuPopup
        val hoverHandler = popup.hoverHandler
        // Clears every pending hover task, whatever its token, before scheduling a new one.
        hoverHandler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val count = showingMenus.size
        var index = 0
        // Finds by identity the position of this menu among the showing menus, or -1.
        while (true) {
            if (index >= count) {
                index = -1
                break
            }
            if (menu === (showingMenus[index] as CascadingMenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The entry after the hovered menu, or null when it is the last one. For example, with
        // showing menus [A, B, C] and menu B, index becomes 2 and next is C.
        index++
        val next = if (index < showingMenus.size) showingMenus[index] as CascadingMenuInfo else null
        val task = DeferredSubMenuOpener(this, next, item, menu)
        val time = SystemClock.uptimeMillis() + 200L
        // Tagged with menu as the token so that onItemHoverExit can cancel it within the 200 ms
        // delay.
        popup.hoverHandler.postAtTime(task, menu, time)
    }

    override fun iterator(): ChannelIterator<Any?> {
        @Suppress("UNCHECKED_CAST") return (delegate as Channel<Any?>).iterator()
    }

    override fun sendMessage(channel: String, message: ByteBuffer?, reply: Reply) {
        (delegate as MessengerImpl).sendMessage(channel, message, reply)
    }

    override fun openChannel(name: QueueOptions): TaskQueue = (delegate as MessengerImpl).openChannel(name)

    override fun handleBuffer(buffer: ByteBuffer, reply: ReplyHandle) {
        TextCodec.decode(buffer)
        delegate as EngineExecutor
    }

    override fun requestFileWith(s: String, request: MessageHandler, reply: TaskQueue?) {
        (delegate as MessengerImpl).requestFileWith(s, request, reply)
    }

    override fun dataFlow(): Flow<*> {
        return (delegate as PreferenceStore).dataFlow()
    }

    override fun onBackPressed(subMenu: SubMenuBuilder?): Boolean {
        if (subMenu != null) {
            // A submenu with no item throws here before any callback runs.
            subMenu.item!!
            val presenter = delegate as MenuPresenter
            val callback = presenter.callback
            if (callback != null) {
                return callback.onBackPressed(subMenu)
            }
        }
        // False when there is no submenu or no callback.
        return false
    }

    fun cancelJob() {
        // A null delegate makes this a no-op.
        val job = delegate as Job?
        job?.cancel(null)
    }

    fun closeAll() {
        while (true) {
            // Drains the channel without suspending and stops at the first failed receive (empty
            // or closed) or at a null element; every element received must be Closeable.
            val next = (delegate as Channel<*>).tryReceive().getOrNull() as Closeable?
                ?: return
            next.close()
        }
    }

    suspend fun decodeFrame(audioBytes: ByteBuffer): Any? {
        val source = delegate as AudioFrameSource
        val mutex = source.mutex
        // The lock covers only the timestamp request and frame creation, so processing runs
        // outside it.
        mutex.lock()
        val frame = try {
            val listener = source.frameRequestedListener
                ?: throw IllegalArgumentException("Audio frame requested listener is not set yet")
            val timestamp = listener.onFrameRequested(audioBytes)
            source.frameFactory.create(audioBytes, timestamp, FrameAction(6))
        } finally {
            mutex.unlock(null)
        }
        return source.processor.process(frame)
    }

    @Synchronized
    fun setJob(job: Job?) {
        cancelJob()
        delegate = job
    }

    fun attachInput(clientId: Int, configuration: InputConfiguration) {
        val plugin = delegate as TextInputPlugin
        plugin.notifyViewExited()
        plugin.configuration = configuration
        plugin.inputTarget = InputTarget(2, clientId)
        // The plugin is removed as a listener from the old editable before it is replaced, and it
        // is added to the new one at the end, so it never listens to both.
        plugin.mEditable.removeEditingStateListener(plugin)
        plugin.mEditable = ListenableEditingState(
            configuration.autofill?.editState as EditingState?,
            plugin.mView
        )
        plugin.updateAutofillConfigurationIfNeeded(configuration)
        // This forces the next updateText to restart input whatever the composing region holds.
        plugin.mRestartInputPending = true
        if (plugin.inputTarget.type == 3) {
            plugin.isInputConnectionLocked = false
        }
        // Cleared so that no stale caret rect survives a client change; updateTransform sets it
        // again.
        plugin.lastClientRect = null
        plugin.mEditable.addEditingStateListener(plugin)
    }

    fun updateTransform(width: Double, height: Double, transform: DoubleArray) {
        val plugin = delegate as TextInputPlugin
        // min x, max x, min y, max y of the transformed box
        val minMax = DoubleArray(4)
        // True when elements 3 and 7 are 0 and element 15 is 1.
        val isAffine = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0
        val x = transform[12]
        val w = transform[15]
        // The min and max values start at the transformed origin, elements 12 and 13 divided by
        // element 15; the other three corners of the width by height box are then passed to the
        // finder together with minMax.
        minMax[0] = x / w
        minMax[1] = x / w
        minMax[2] = transform[13] / w
        minMax[3] = transform[13] / w
        val finder = io.flutter.plugin.editing.i_2(isAffine, transform, minMax)
        finder.a(width, 0.0)
        finder.a(width, height)
        finder.a(0.0, height)
        val density = plugin.mView.context.resources.displayMetrics.density
        val scale = density.toDouble()
        // Logical coordinates are scaled by the density; left and top are truncated and right and
        // bottom are rounded up. For example, a max x of 50.3 at density 2 gives right =
        // ceil(100.6) = 101.
        plugin.lastClientRect = Rect(
            (minMax[0] * scale).toInt(),
            (minMax[2] * scale).toInt(),
            Math.ceil(minMax[1] * scale).toInt(),
            Math.ceil(minMax[3] * scale).toInt()
        )
    }

    fun updateText(text: EditingState) {
        val plugin = delegate as TextInputPlugin
        val view = plugin.mView
        // A restart is decided here only when none is pending already and the previous state had a
        // non-empty composing region.
        if (!plugin.mRestartInputPending) {
            val last = plugin.mLastKnownFrameworkTextEditingState
            if (last != null) {
                val lastStart = last.composingStart
                if (lastStart >= 0) {
                    val lastEnd = last.composingEnd
                    if (lastEnd > lastStart) {
                        val length = lastEnd - lastStart
                        val end = text.composingEnd
                        val start = text.composingStart
                        // Restart input unless the composing region text is unchanged
                        var changed = true
                        // The regions match only if they have equal lengths and equal chars. For
                        // example, previous "hello" composing 0..3 ("hel") and new "xxhel"
                        // composing 2..5 give the same text, so no restart.
                        if (length == end - start) {
                            var i = 0
                            while (true) {
                                if (i >= length) {
                                    changed = false
                                    break
                                }
                                if (last.text[i + lastStart] != text.text[i + start]) {
                                    break
                                }
                                i++
                            }
                        }
                        plugin.mRestartInputPending = changed
                    }
                }
            }
        }
        plugin.mLastKnownFrameworkTextEditingState = text
        plugin.mEditable.setEditingState(text)
        // The new state is stored and applied before the input method is restarted, and the flag
        // is reset so that the restart happens only once.
        if (plugin.mRestartInputPending) {
            plugin.mImm.restartInput(view)
            plugin.mRestartInputPending = false
        }
    }

    /**
     * The delegate becomes a new Channel, which serves cancel, iterator and closeAll.
     */
    constructor(capacity: Int, onBufferOverflow: BufferOverflow, onUndeliveredElement: ((Any?) -> Unit)?) {
        // Undelivered elements go to onUndeliveredElement.
        val channel = Channel<Any?>(capacity, onBufferOverflow, onUndeliveredElement)
        delegate = channel
    }

    constructor(type: Int) {
        when (type) {
            // Type 7 gives an empty SparseIntArray, and every other value gives an AtomicReference
            // holding null.
            7 ->
                delegate = SparseIntArray()
            else -> {
                delegate = AtomicReference<Any?>(null)
            }
        }
    }

    /**
     * Leaves the delegate null until it is assigned directly or through setJob.
     */
    constructor()
}
