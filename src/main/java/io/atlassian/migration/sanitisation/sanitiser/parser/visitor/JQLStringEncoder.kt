package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

/**
 * The ranges skip 0x0A and 0x0D, so newline and carriage return are not in this list.
 */
private val controlChars: List<Char> = (
    (0x0000..0x0009) +
        (0x000B..0x000C) +
        (0x000E..0x001F) +
        (0x007F..0x009F) +
        (0xFDD0..0xFDEF) +
        (0xFFFE..0xFFFF)
    ).map { it.toChar() }

fun getControlChars() = controlChars

private val encoderMapping = mapOf(
    '\t' to "\\t",
    '\n' to "\\n",
    '\r' to "\\r",
    '"' to "\\\"",
    '\\' to "\\\\",
)

fun encodeAsQuotedString(input: String): String {
    val builder = StringBuilder(input.length + 2)
    builder.append("\"")
    // Carriage return and newline are appended raw inside the quotes.
    input.forEach { character ->
        val newChar: Any = when (character) {
            '\r', '\n' -> character
            else -> encodeCharacter(character)
        }
        builder.append(newChar)
    }
    builder.append("\"")
    return builder.toString()
}

private fun encodeCharacter(character: Char) =
    encoderMapping[character]
        ?: if (controlChars.contains(character)) {
            "\\u%04x".format(character.code)
        } else {
            character.toString()
        }
