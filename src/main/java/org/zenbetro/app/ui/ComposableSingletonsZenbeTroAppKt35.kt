package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt35 {
    /**
     * The text only describes these behaviours; nothing here checks the Wi-Fi setting, measures
     * size or cancels a download.
     */
    @Composable fun DownloadAllText(): Unit {
        return Text(text = t("Cela peut occuper plusieurs gigaoctets. Le r\u00e9glage Wi-Fi uniquement s\u2019applique. Vous pourrez annuler dans Biblioth\u00e8que.", "\u0642\u062f \u064a\u0634\u063a\u0644 \u0639\u062f\u0629 \u063a\u064a\u063a\u0627\u0628\u0627\u064a\u062a. \u064a\u064f\u0637\u0628\u0642 \u0625\u0639\u062f\u0627\u062f \u0648\u0627\u064a \u0641\u0627\u064a \u0641\u0642\u0637. \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u0625\u0644\u063a\u0627\u0621 \u0645\u0646 \u0627\u0644\u0645\u0643\u062a\u0628\u0629."))
    }
}
