package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt9 {
    /**
     * Passes both raw strings to Heading rather than through t.
     */
    @Composable fun LazyItemScope.PlaylistsHeading(): Unit {
        return Heading("Mes playlists", "\u0642\u0648\u0627\u0626\u0645\u064a")
    }
}
