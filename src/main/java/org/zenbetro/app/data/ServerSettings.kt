package org.zenbetro.app.data

/**
 * The addresses of the two outside servers, read here and nowhere else. Each is a JVM system
 * property, so the start and the tests point them at the stand-in in stubs/ on this machine.
 */
object ServerSettings {
    val catalogUrl: String get() = System.getProperty("zenbetro.catalog.url") ?: "https://mp3quran.net/api/v3/"
    val syncUrl: String get() = System.getProperty("zenbetro.sync.url") ?: "https://sync.zenbetro.org/"
}
