/*
 * Lazy-list item showing a resume button labeled with the last track's surah name in French or
 * Arabic, which triggers the resume handler.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.zenbetro.app.data.LastPlayback
import org.zenbetro.app.state.MainViewModel

internal class ResumePlaybackItem(private val last: LastPlayback, private val vm: MainViewModel) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        Action(
            t("Reprendre ${last.track.surahName}", "متابعة ${last.track.surahName}"),
            onClick = ResumePlaybackClick(vm, last),
        )
    }
}
