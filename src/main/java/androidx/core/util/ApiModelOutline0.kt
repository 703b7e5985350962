/*
 * Wraps framework casts, builder constructors, a class literal and callback calls for Android
 * image-decoding, GNSS, outcome, text, content and window-inset types in plain top-level
 * functions. Each is one independent expression with no shared state.
 */
package androidx.core.util

import android.content.ClipData
import android.graphics.ImageDecoder
import android.location.GnssMeasurementsEvent
import android.os.OutcomeReceiver
import android.text.PrecomputedText
import android.text.TextPaint
import android.view.ContentInfo
import android.view.WindowInsets

/**
 * A nullable cast: null passes through, while a non-null object of another type throws
 * ClassCastException.
 */
fun castToOnHeaderDecodedListener(o: Any?) = o as ImageDecoder.OnHeaderDecodedListener?

fun castToGnssMeasurementsCallback(o: Any?) = o as GnssMeasurementsEvent.Callback?

fun castToOutcomeReceiver(o: Any?) = o as OutcomeReceiver<*, *>?

fun newPrecomputedTextParamsBuilder(paint: TextPaint) = PrecomputedText.Params.Builder(paint)

fun newContentInfoBuilder(data: ClipData, source: Int) = ContentInfo.Builder(data, source)

fun newContentInfoBuilder(info: ContentInfo) = ContentInfo.Builder(info)

fun newWindowInsetsBuilder() = WindowInsets.Builder()

fun gnssMeasurementsCallbackClass() = GnssMeasurementsEvent.Callback::class.java

fun doNothing() {
    // Intentionally empty.
}

/**
 * This and the next function forward straight to the callback, with no checks or error handling.
 */
fun onStatusChanged(callback: GnssMeasurementsEvent.Callback, status: Int) {
    callback.onStatusChanged(status)
}

fun onGnssMeasurementsReceived(callback: GnssMeasurementsEvent.Callback, event: GnssMeasurementsEvent) {
    callback.onGnssMeasurementsReceived(event)
}
