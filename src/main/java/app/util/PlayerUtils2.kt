/*
 * applyPlayerSettings picks a decoder type and screen scale from the config, Hawk preferences and
 * the channel group's overrides, records them in PlayerState, then sets the VideoView's player
 * factory, scale and render view. The image helpers run a list of ImageTypeReader parsers in order
 * over one stream or buffer, rewinding after each so every parser starts from the same position,
 * and return the first definite answer. The rest are small numeric, set and coroutine helpers,
 * plus a global initialized flag set once under a lock.
 */
package app.util

import android.content.Context
import android.util.TypedValue
import app.base.Checks
import app.bridge.AppConfig
import app.buffer.BufferHolder
import app.cache.BufferPool
import app.player.DefaultPlayerFactory
import app.player.UrlPlayerFactory
import app.render.SurfaceRenderViewFactory
import app.shared.ImageTypeReader
import app.shared.PlayerState
import com.bumptech.glide.load.ImageHeaderParser
import com.github.tvbox.osc.bean.LiveChannelGroup
import com.orhanobut.hawk.Hawk
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import org.json.JSONException
import org.json.JSONObject
import popupWindow2.MarkableInputStream
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.render.TextureRenderViewFactory

@JvmField
var initialized: Boolean = false

/**
 * Sets the flag under the lock; repeat calls return without change.
 */
@Synchronized
fun markInitialized() {
    if (initialized) return
    initialized = true
}

// 统一应用播放器设置
fun applyPlayerSettings(
    player: VideoView?,
    config: JSONObject?,
    url: String?,
    liveChannelGroup: LiveChannelGroup?,
    isTivMode: Boolean
) {
    // Without a channel group nothing is applied, not even PlayerState.
    liveChannelGroup ?: return
    try {
        // A null config throws NullPointerException, which the JSONException handler does not
        // catch; a missing "pl" key throws JSONException and skips every later step.
        var playerType = config!!.getInt("pl")
        var screenScale = Hawk.get(
            "\u753b\u9762\u6bd4\u4f8b",
            AppConfig.getInstance().defaultScale
        )
        val playerRender = Hawk.get(
            "\u6e32\u67d3\u7c7b\u578b",
            AppConfig.getInstance().defaultRender
        )
        // Outside TIV mode the Hawk value, defaulting to defaultDecode, replaces the config's "pl"
        // value.
        if (!isTivMode) playerType = Hawk.get(
            "\u89e3\u7801\u65b9\u5f0f",
            AppConfig.getInstance().defaultDecode
        )
        // -1 means no override; otherwise the group's values win over every earlier source, e.g.
        // groupPlayerDecode 2 sets playerType 2 and later selects UrlPlayerFactory(url, 1).
        if (liveChannelGroup.groupPlayerDecode != -1) playerType = liveChannelGroup.groupPlayerDecode
        if (liveChannelGroup.groupPlayerScale != -1) screenScale = liveChannelGroup.groupPlayerScale
        // Compared before the update so a real change of decode type can force a render view
        // rebuild below.
        val playerTypeChanged = PlayerState.decodeType != playerType
        PlayerState.decodeType = playerType
        PlayerState.scaleType = screenScale
        PlayerState.exoBufMs = liveChannelGroup.groupExoBufMs
        PlayerState.ijkAnalyzeDuration = liveChannelGroup.groupIjkAnalyzeduration

        // Types 1 and 2 use UrlPlayerFactory with mode 0 or 1, types 3 and 4 share
        // DefaultPlayerFactory, and any other value, including 0 or negatives, uses
        // AndroidMediaPlayerFactory.
        val mPlayerFactory = when (playerType) {
            1 -> UrlPlayerFactory(url, 0)
            2 -> UrlPlayerFactory(url, 1)
            3, 4 -> DefaultPlayerFactory()
            else -> AndroidMediaPlayerFactory.create()
        }
        // PlayerState has already been updated even when no player is supplied.
        if (player == null) return
        player.setPlayerFactory(mPlayerFactory)
        player.setScreenScaleType(screenScale)
        // The render view is rebuilt on a decode change or when the Hawk flag, defaulting to
        // pendingLargeIndex, is false; a render value of 0 picks TextureRenderViewFactory, any
        // other SurfaceRenderViewFactory.
        if (playerTypeChanged || !Hawk.get("\u753b\u9762\u9501\u5b9a", AppConfig.getInstance().pendingLargeIndex)) {
            player.setRenderViewFactory(
                if (playerRender != 0) {
                    SurfaceRenderViewFactory()
                } else {
                    TextureRenderViewFactory.create()
                }
            )
            player.initRenderView()
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}

// 仅保留低 8 位，超出无符号字节范围时校验失败
fun toCheckedByte(value: Long): Byte {
    // Only 0..255 pass; e.g. 255 passes and becomes byte -1, while 256 or any negative value fails
    // the check.
    Checks.checkInRange("out of range: %s", value, value shr 8 == 0L)
    return value.toInt().toByte()
}

/**
 * Scales dp by the display metrics and truncates toward zero.
 */
fun dpToPx(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

/**
 * Returns the first non-null argument, throwing only when both are null.
 */
fun firstNonNull(first: Any?, second: Any?): Any {
    if (first != null) return first
    if (second == null) throw NullPointerException("Both parameters are null")
    return second
}

/**
 * Each parser reads from the marked position and the finally block rewinds even when it throws;
 * the first result other than -1 wins, and a null stream or no answer yields -1.
 */
@Throws(IOException::class)
fun getOrientation(parsers: ArrayList<*>, stream: InputStream?, pool: BufferPool?): Int {
    var result = -1
    if (stream == null) return -1
    var input: InputStream = stream
    // Wraps streams that cannot mark so reset works, passing the pool to the wrapper.
    if (!input.markSupported()) input = MarkableInputStream(input, pool)
    // 标记读取上限 5MB，每个解析器读取后回到标记位置
    input.mark(5242880)
    val size = parsers.size
    for (i in 0 until size) {
        val parser = parsers[i] as ImageTypeReader
        val orientation = try {
            parser.readOrientation(input, pool)
        } finally {
            input.reset()
        }
        if (orientation != -1) {
            result = orientation
            break
        }
    }
    return result
}

// 取出 double 的有效数字位（含隐含的最高位）
fun significandOf(d: Double): Long {
    // Rejects NaN and infinities, whose getExponent is 1024.
    Checks.checkArgument(isFiniteValue(d), "not a normal value")
    val exponent = Math.getExponent(d)
    val bits = d.toRawBits() and 0xfffffffffffffL
    // Subnormals and zero (exponent -1023) lack the implicit bit, so the fraction is shifted left
    // once; normal values add bit 52, e.g. 1.0 has fraction 0 and yields 0x10000000000000.
    return if (exponent == -1023) bits shl 1 else bits or 0x10000000000000L
}

/**
 * Same mark-and-rewind loop as getOrientation, returning the first type other than UNKNOWN.
 */
@Throws(IOException::class)
fun getStreamType(parsers: ArrayList<*>, stream: InputStream?, pool: BufferPool?): ImageHeaderParser.ImageType {
    if (stream == null) return ImageHeaderParser.ImageType.UNKNOWN
    var input: InputStream = stream
    if (!input.markSupported()) input = MarkableInputStream(input, pool)
    input.mark(5242880)
    val size = parsers.size
    for (i in 0 until size) {
        val parser = parsers[i] as ImageTypeReader
        val type = try {
            parser.readStreamType(input)
        } finally {
            input.reset()
        }
        if (type != ImageHeaderParser.ImageType.UNKNOWN) return type
    }
    return ImageHeaderParser.ImageType.UNKNOWN
}

@Throws(IOException::class)
fun getBufferType(parsers: ArrayList<*>, buffer: ByteBuffer?): ImageHeaderParser.ImageType {
    // Buffers need no wrapping; after each parser the position is set to 0, not to the position
    // the buffer had on entry.
    if (buffer == null) return ImageHeaderParser.ImageType.UNKNOWN
    val size = parsers.size
    for (i in 0 until size) {
        val parser = parsers[i] as ImageTypeReader
        // The finally block calls position through the Buffer type, avoiding ByteBuffer's
        // covariant override that older Java runtimes lack.
        val type = try {
            parser.readBufferType(buffer)
        } finally {
            // 读取共享缓冲引用后，把缓冲区位置重置为 0
            val reference = BufferHolder.bufferRef
            (buffer as Buffer).position(0)
        }
        if (type != ImageHeaderParser.ImageType.UNKNOWN) return type
    }
    return ImageHeaderParser.ImageType.UNKNOWN
}

/**
 * getExponent exceeds 1023 only for NaN and infinities, so zero and subnormals count as finite.
 */
fun isFiniteValue(d: Double): Boolean = Math.getExponent(d) <= 1023

/**
 * Presizes with MapSizing.capacityFor of both sizes; this set's order comes first, then new
 * elements, each duplicate kept once.
 */
fun <T> Set<T>.mergedWith(elements: Set<T>): LinkedHashSet<T> {
    val extra = elements.size
    val result = LinkedHashSet<T>(MapSizing.capacityFor(size + extra))
    result.addAll(this)
    result.addAll(elements)
    return result
}

// 启动失败时先把异常交给 completion，再继续抛出
@OptIn(InternalCoroutinesApi::class)
fun <R, T> (suspend (R) -> T).startCancellable(receiver: R, completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), null)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        throw e
    }
}
