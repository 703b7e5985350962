package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt7 {
    /**
     * This only displays the note; the order of pages is decided elsewhere, not here.
     */
    @Composable fun LazyItemScope.NextPagesText(): Unit {
        return Text(text = t("Les prochaines pages appara\u00eetront apr\u00e8s celles-ci.", "\u0633\u062a\u0638\u0647\u0631 \u0627\u0644\u0635\u0641\u062d\u0627\u062a \u0627\u0644\u062a\u0627\u0644\u064a\u0629 \u0628\u0639\u062f \u0625\u0643\u0645\u0627\u0644 \u0647\u0630\u0647 \u0627\u0644\u0635\u0641\u062d\u0627\u062a."))
    }
}
