package app.text

import java.util.regex.Pattern

/**
 * A regular expression source and, once compile has run, its compiled pattern.
 */
class RegexPattern(val source: String) {
    var pattern: Pattern? = null
        private set

    fun compile(): RegexPattern {
        pattern = Pattern.compile(source)
        return this
    }
}
