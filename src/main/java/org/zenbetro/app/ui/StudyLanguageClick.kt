/*
 * A click handler that asks the view model to flip the study language through ToggleLanguage.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.state.MainViewModel

internal class StudyLanguageClick(
    private val viewModel: MainViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.updateStudy(ToggleLanguage)
    }
}
