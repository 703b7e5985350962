package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt8 {
    /**
     * The LazyItemScope receiver means it is placed as an item in a lazy list.
     */
    @Composable fun LazyItemScope.EmptyPlanText(): Unit {
        return Text(text = t("Ajoutez un passage depuis Apprendre pour programmer ses r\u00e9visions.", "\u0623\u0636\u0641 \u0645\u0642\u0637\u0639\u0627\u064b \u0645\u0646 \u0627\u0644\u062a\u0639\u0644\u0645 \u0644\u062c\u062f\u0648\u0644\u0629 \u0645\u0631\u0627\u062c\u0639\u062a\u0647."))
    }
}
