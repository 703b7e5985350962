/*
 * Drives catalog search, surah playback with recent tracks, playlist editing, revision grading
 * with favourites, and local backup export and import. Each test calls actions, passes a condition
 * on the published state to Host.settle, and then asserts on that state.
 */
package org.zenbetro.app

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ViewModelTest : ModelTest() {
    /**
     * Reads uiState.value anew on every call, so each assertion sees the state current at that
     * moment, not a snapshot taken earlier.
     */
    private fun state() = vm.uiState.value

    @Test
    fun catalogLoadsAndFilters() {
        assertEquals(8, state().reciters.size)
        assertEquals(null, state().catalogNotice)
        vm.setSurahsQuery("baqara")
        Host.settle { state().filteredSurahs.size == 1 }
        assertEquals(2, state().filteredSurahs.single().number)
        // The previous query already left one surah, so waiting on the list size would pass at
        // once; the wait is on the query text instead. The padded " 2 " still yields surah 2
        // alone.
        vm.setSurahsQuery(" 2 ")
        Host.settle { state().surahsQuery == " 2 " }
        assertEquals(listOf(2), state().filteredSurahs.map { it.number })
        vm.setSearchQuery("a")
        Host.settle { state().searchSurahs.isNotEmpty() }
        assertEquals(20, state().searchSurahs.size)
        assertEquals(8, state().searchReciters.size)
        assertEquals(118, state().selectedReciter?.id)
        // 999 is not in the catalog, and the wait does not depend on the reciter id, so the next
        // assertion checks that 118 stayed selected.
        vm.selectReciter(999)
        Host.settle { state().recentTracks.isEmpty() && state().selectedReciter != null }
        assertEquals(118, state().selectedReciter?.id)
    }

    @Test
    fun playingASurahQueuesTheReciterAndUpdatesRecents() {
        vm.selectReciter(123)
        Host.settle { state().selectedReciter?.id == 123 }
        // surahs[35] is surah 36 because the list is zero-based, so the 114-track queue starts at
        // index 35 and the URL ends in 036.mp3.
        vm.playSurahWithSelectedReciter(state().surahs[35])
        Host.settle { vm.playerState.value.queue.size == 114 && state().recentTracks.isNotEmpty() }
        assertEquals("https://server8.mp3quran.net/afs/036.mp3", vm.playerState.value.currentTrack?.audioUrl)
        assertEquals(35, vm.playerState.value.currentIndex)
        assertEquals(36, state().recentTracks.first().surahNumber)
        // The track passed in says "elsewhere", yet the test expects the recorded URL to be
        // 002.mp3. The new entry comes first, giving [2, 36].
        vm.playTrack(state().recentTracks.first().copy(surahNumber = 2, audioUrl = "elsewhere"))
        Host.settle { state().recentTracks.size == 2 }
        assertEquals(listOf(2, 36), state().recentTracks.map { it.surahNumber })
        assertEquals("https://server8.mp3quran.net/afs/002.mp3", state().recentTracks.first().audioUrl)
    }

    @Test
    fun playlistsAreEdited() {
        // The blank name must add nothing, since single() below needs exactly one playlist.
        vm.createPlaylist("   ")
        vm.createPlaylist("  Matin  ")
        Host.settle { state().playlists.isNotEmpty() }
        val id = state().playlists.single().id
        vm.renamePlaylist(id, " Soir ")
        // Duplicating after the rename makes the copy's name start from "Soir".
        vm.duplicatePlaylist(id)
        Host.settle { state().playlists.size == 2 }
        assertEquals(listOf("Soir", "Soir (copie / نسخة)"), state().playlists.map { it.name })
        val track = vm.buildQueueForReciter(state().reciters[0])[0]
        // The same track added twice plus a two-verse passage give 3 entries: [track, track,
        // passage]. moveTrack(0, 2) makes [track, passage, track], and removeTrack(0) leaves
        // [passage, track], as asserted below.
        vm.addTrackToPlaylist(id, track)
        vm.addTrackToPlaylist(id, track)
        vm.addPassage(id, vm.library.verses.take(2))
        Host.settle { state().playlists[0].tracks.size == 3 }
        vm.moveTrack(id, 0, 2)
        Host.settle { state().playlists[0].tracks.last() == track }
        vm.removeTrack(id, 0)
        // Index 1 is the duplicate made earlier.
        vm.deletePlaylist(state().playlists[1].id)
        Host.settle { state().playlists.size == 1 }
        assertEquals(listOf("Al-Fatihah · 2", "Al-Fatihah"), state().playlists[0].tracks.map { it.surahName })
    }

    @Test
    fun revisionsAreSavedGradedAndRemoved() {
        // Four calls must leave a single revision, which single() below relies on.
        vm.saveRevision(1, 1, 7)
        vm.saveRevision(1, 1, 7)
        vm.saveRevision(1, 3, 8)
        vm.saveRevision(1, 0, 2)
        Host.settle { vm.study.value.revisions.isNotEmpty() }
        val revision = vm.study.value.revisions.single()
        // A grade of 2 is expected to set the interval to 3 and the due date three days from
        // today.
        vm.grade(revision.id, 2)
        Host.settle { vm.study.value.revisions.single().interval == 3 }
        assertEquals(LocalDate.now().plusDays(3).toString(), vm.study.value.revisions.single().due)
        vm.removeRevision(revision.id)
        Host.settle { vm.study.value.revisions.isEmpty() }
        // Toggling 18 twice cancels out, leaving {19}.
        vm.toggleFavoriteSurah(18)
        vm.toggleFavoriteSurah(19)
        vm.toggleFavoriteSurah(18)
        vm.toggleFavoriteReciter(31)
        Host.settle { state().favoriteSurahs == setOf(19) && state().favoriteReciters == setOf(31) }
        assertEquals(setOf(19) to setOf(31), state().favoriteSurahs to state().favoriteReciters)
        assertTrue(vm.study.value.revisions.isEmpty())
    }

    @Test
    fun backupIsExportedAndImported() {
        vm.createPlaylist("Matin")
        Host.settle { state().playlists.isNotEmpty() }
        var exported = ""
        vm.exportLocal { exported = it }
        Host.settle { exported.isNotEmpty() }
        vm.deletePlaylist(state().playlists[0].id)
        Host.settle { state().playlists.isEmpty() }
        vm.importLocal("{")
        Host.settle { vm.syncMessage.value.isNotEmpty() }
        assertEquals("Sauvegarde invalide / نسخة غير صالحة", vm.syncMessage.value)
        // Clearing the message makes the next wait stop on a fresh message, not the one already
        // shown.
        vm.syncMessage.value = ""
        // Inserts a 524,288-character field into an otherwise valid export. The test expects the
        // import to be rejected and the playlists to stay empty.
        vm.importLocal(exported.replaceFirst("{", "{\"padding\":\"${"x".repeat(524_288)}\","))
        Host.settle { vm.syncMessage.value.isNotEmpty() }
        assertEquals("Sauvegarde invalide / نسخة غير صالحة", vm.syncMessage.value)
        assertTrue(state().playlists.isEmpty())
        // The wait is on the playlists, because the message is still non-empty from the previous
        // failure.
        vm.importLocal(exported)
        Host.settle { state().playlists.isNotEmpty() }
        assertEquals("Matin", state().playlists.single().name)
        assertEquals("Sauvegarde importée / تم استيراد النسخة", vm.syncMessage.value)
    }
}
