package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class TabTitleText(
    private val titles: List<String>,
    private val tabState: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        // Reading intValue here makes the title follow tab changes, and an intValue outside
        // titles throws. For example, titles ["A", "B"] with intValue 1 give "ZenbeTro · B".
        Text(
            text = "ZenbeTro · ${titles[tabState.intValue]}",
        )
    }
}
