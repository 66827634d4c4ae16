package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

/**
 * An escaped space decodes to a plain space; apart from 'u', any character missing here is
 * rejected.
 */
private val decoderMapping = mapOf(
    't' to '\t',
    'n' to '\n',
    'r' to '\r',
    '\\' to '\\',
    '"' to '"',
    '\'' to '\'',
    ' ' to ' '
)

fun decodeString(input: String ): String {
    val builder = StringBuilder(input.length)
    var position = 0
    while (position < input.length) {
        var currentCharacter = input[position++]
        // The current character is a candidate for a backslash escape sequence
        if (currentCharacter == '\\') {
            if (position >= input.length) {
                // Trailing backslash with nothing left to escape
                throw IllegalArgumentException("Unterminated escape sequence.")
            }
            currentCharacter = input[position++]
            /*
             * Escape sequences follow JLS rules, see JLS 3.10.6:
             * \b is backspace U+0008
             * \f is form feed U+000C
             * But -- we don't do those ...
             */
            currentCharacter = decoderMapping[currentCharacter].let { character ->
                if (character != null) {
                    character
                } else {
                    when (currentCharacter) {
                        'u' -> {
                            /*
                             * Unicode code point escape sequence \uxxxx where xxxx
                             * is a UTF-16 code unit hexadecimal value.
                             */
                            if (position + 4 > input.length) {
                                // Invalid escape sequence '\uxxx' with incomplete unicode code point
                                throw IllegalArgumentException("Unterminated escape sequence \\u" + input.substring(position))
                            }
                            val codePointString = input.substring(position, position + 4)
                            handleUnicode(codePointString).also {
                                // The cursor moves past the four hex digits only after they parse.
                                position += 4
                            }
                        }
                        else ->
                            // Invalid escape sequence
                            throw IllegalArgumentException("Illegal escape sequence '\\$currentCharacter'.")
                    }
                }
            }
        }
        builder.append(currentCharacter)
    }
    return builder.toString()
}

private fun handleUnicode(s: String): Char {
    val unicode = try {
        s.toInt(16)
    } catch (e: NumberFormatException) {
        // Invalid escape sequence '\uxxxx' with invalid hex code point
        throw IllegalArgumentException("Illegal unicode escape '\\u$s'.", e)
    }
    // A signed value such as '-fff' parses but is not a valid code unit
    if (unicode < 0) {
        throw IllegalArgumentException("Illegal unicode escape '\\u$s'.")
    }
    // At most four hex digits gives at most 0xFFFF, so the value fits one UTF-16 Char.
    return unicode.toChar()
}
