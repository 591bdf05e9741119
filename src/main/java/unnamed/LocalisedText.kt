package unnamed

/**
 * Class for a text with multi-language support. Dutch text could be null.
 */
data class LocalisedText(
    val englishText: String,
    private val dutchText: String?
) {
    /**
     * The output label is HPLocalisedText rather than the class name, and it includes dutchText.
     */
    override fun toString(): String = "HPLocalisedText(englishText=$englishText, dutchText=$dutchText)"
}
