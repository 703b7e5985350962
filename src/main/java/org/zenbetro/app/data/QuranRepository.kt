/*
 * Fetches the reciter list and surah names from the API and reads a bundled JSON copy from assets
 * instead when a request throws or fails its size or content check. getSurahs requests the English
 * and Arabic lists concurrently, then merges them by id into exactly 114 entries.
 * usingBundledCatalog records whether a fallback happened; getReciters resets it first, while
 * getSurahs never does.
 */
package org.zenbetro.app.data

import android.content.Context
import com.google.gson.Gson
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class QuranRepository(
    private val api: ZenbeTroApi,
    private val context: Context
) {
    var usingBundledCatalog: Boolean = false
        private set

    suspend fun getReciters(): List<Reciter> {
        usingBundledCatalog = false
        val response = fallback("reciters.json", RecitersResponse::class.java) {
            api.getReciters(language = "eng").also {
                // check throws when curation leaves nothing, so fallback treats the reply as a
                // failure and loads reciters.json.
                check(CuratedCatalog.select(it.reciters.orEmpty()).isNotEmpty())
            }
        }
        return CuratedCatalog.select(response.reciters.orEmpty())
    }

    suspend fun getSurahs(): List<Surah> = coroutineScope {
        val englishDeferred = async {
            fallback("suwar-eng.json", SuwarResponse::class.java) {
                api.getSuwar(language = "eng").also {
                    // A reply without exactly 114 entries counts as a failure and switches to the
                    // bundled list.
                    check(it.suwar.orEmpty().size == 114)
                }
            }.suwar.orEmpty()
        }
        val arabicDeferred = async {
            fallback("suwar-ar.json", SuwarResponse::class.java) {
                api.getSuwar(language = "ar").also {
                    check(it.suwar.orEmpty().size == 114)
                }
            }.suwar.orEmpty()
        }

        val english = englishDeferred.await().associateBy { it.id }
        val arabic = arabicDeferred.await().associateBy { it.id }

        (1..114).map { id ->
            val eng = english[id]
            val ar = arabic[id]
            Surah(
                number = id,
                arabicName = ar?.name.orEmpty(),
                transliteration = eng?.name ?: "Surah $id",
                revelationType = if ((eng?.makkia ?: ar?.makkia ?: 1) == 1) "Makki" else "Madani"
            )
        }
    }

    // Runs the request and, if it fails, reads the bundled copy from assets/catalog instead.
    private suspend fun <T> fallback(fileName: String, type: Class<T>, request: suspend () -> T): T {
        return try {
            request()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine does not fall back to the bundled
            // file.
            throw e
        } catch (e: Exception) {
            // The flag is set before the asset is read, so it stays true even if that read throws.
            usingBundledCatalog = true
            withContext(Dispatchers.IO) {
                context.assets.open("catalog/$fileName").bufferedReader().use { Gson().fromJson(it, type) }
            }
        }
    }
}
