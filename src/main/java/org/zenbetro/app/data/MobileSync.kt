package org.zenbetro.app.data

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The app's client of the sync server: pairing by code, the account's backup, logout. The account
 * and the last synced version and baseline are kept across restarts.
 */
class MobileSync(context: Context) {
    private val saved = context.getSharedPreferences("mobile_sync", Context.MODE_PRIVATE)
    private val http = OkHttpClient()
    private var pairing = ""

    val connected: Boolean get() = token.isNotEmpty()
    val email: String get() = saved.getString("email", "").orEmpty()
    private val token: String get() = saved.getString("token", "").orEmpty()
    var version: Int
        get() = saved.getInt("version", 0)
        set(value) = saved.edit().putInt("version", value).apply()
    var baseline: String
        get() = saved.getString("baseline", "").orEmpty()
        set(value) = saved.edit().putString("baseline", value).apply()

    /** Asks for a pairing: `code` to show the user and `url` where the user confirms it. */
    suspend fun start(): JsonObject = call("POST", "pair", JsonObject()).asJsonObject.also { pairing = it["pair"].asString }

    /** True once the pairing was confirmed; the account is then kept. */
    suspend fun poll(): Boolean {
        val answer = call("GET", "pair/$pairing", null).asJsonObject
        if (!answer["confirmed"].asBoolean) return false
        saved.edit().putString("email", answer["email"].asString).putString("token", answer["token"].asString)
            .putInt("version", 0).putString("baseline", "").apply()
        return true
    }

    /** The account's backup: `{version, data}`, data JSON null when the server holds none. */
    suspend fun read(): JsonObject = call("GET", "backup", null).asJsonObject

    /** Stores the backup; the server gives it the next version, which version and baseline follow. */
    suspend fun write(data: JsonObject) {
        version = call("PUT", "backup", JsonObject().apply { add("data", data) }).asJsonObject["version"].asInt
        baseline = hash(data.toString())
    }

    /** Ends the account on the server and forgets it here; local data stay. */
    suspend fun logout() {
        call("POST", "logout", JsonObject())
        saved.edit().clear().apply()
    }

    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private suspend fun call(method: String, path: String, body: JsonObject?): JsonElement = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(ServerSettings.syncUrl.trimEnd('/') + "/" + path)
            .method(method, body?.let { RequestBody.create(MediaType.get("application/json"), it.toString()) })
            .apply { if (token.isNotEmpty()) header("Authorization", "Bearer $token") }
            .build()
        http.newCall(request).execute().use { response ->
            val answer = JsonParser.parseString(response.body()?.string().orEmpty().ifBlank { "{}" })
            if (!response.isSuccessful) {
                throw IOException(answer.takeIf { it.isJsonObject }?.asJsonObject?.get("error")?.asString ?: "Serveur de synchronisation : erreur ${response.code()}")
            }
            answer
        }
    }
}
