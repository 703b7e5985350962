package org.zenbetro.app.ui

// Type de contenu par défaut des items de la liste : aucun.
internal object StudyItemContentType : (Any?) -> Any? {
    /**
     * Null puts every item under a single shared content type.
     */
    override fun invoke(item: Any?): Any? = null
}
