/*
 * Holds one stored composable whose text warns that an import replaces local playlists, reviews
 * and the local schedule.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt22 {
    /**
     * Has no receiver type, so it fits any plain composable slot; t receives both language strings
     * and its result becomes the Text content.
     */
    val `lambda-29`: @Composable () -> Unit = {
        Text(text = t(fr = "Cette importation remplacera vos playlists, r\u00e9visions et votre programme local.", ar = "\u0633\u064a\u0633\u062a\u0628\u062f\u0644 \u0627\u0644\u0627\u0633\u062a\u064a\u0631\u0627\u062f \u0627\u0644\u0642\u0648\u0627\u0626\u0645 \u0648\u0627\u0644\u0645\u0631\u0627\u062c\u0639\u0627\u062a \u0648\u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u0645\u062d\u0644\u064a."))
    }
}
