package org.zenbetro.app.data

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** The catalog API: reciters with their moshaf, and the surah names. */
interface ZenbeTroApi {
    @GET("reciters")
    suspend fun getReciters(@Query("language") language: String): RecitersResponse

    @GET("suwar")
    suspend fun getSuwar(@Query("language") language: String): SuwarResponse
}

object ZenbeTroApiFactory {
    fun create(): ZenbeTroApi = Retrofit.Builder()
        .baseUrl(ServerSettings.catalogUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ZenbeTroApi::class.java)
}
