/*
 * Holds one stored composable with a warning that advises exporting the local backup before
 * fetching the server's copy, since local playlists and progress get replaced.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt27 {
    /**
     * The long French sentence and its Arabic counterpart are both handed to t, and the result
     * fills the Text.
     */
    val `lambda-33`: @Composable () -> Unit = {
        Text(text = t(fr = "Exportez votre sauvegarde locale avant de r\u00e9cup\u00e9rer celle du serveur. Les playlists et votre progression locales seront remplac\u00e9es.", ar = "\u0635\u062f\u0651\u0631 \u0646\u0633\u062e\u062a\u0643 \u0627\u0644\u0645\u062d\u0644\u064a\u0629 \u0623\u0648\u0644\u0627\u064b. \u0633\u064a\u062a\u0645 \u0627\u0633\u062a\u0628\u062f\u0627\u0644 \u0627\u0644\u0642\u0648\u0627\u0626\u0645 \u0648\u0627\u0644\u062a\u0642\u062f\u0645 \u0627\u0644\u0645\u062d\u0644\u064a \u0628\u0646\u0633\u062e\u0629 \u0627\u0644\u062e\u0627\u062f\u0645."))
    }
}
