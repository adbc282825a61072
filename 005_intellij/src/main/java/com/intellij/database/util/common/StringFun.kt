/*
 * Extension helpers for strings and builders: null-tolerant character checks, regex extraction,
 * splitting at a delimiter, repetition, padding and HTML wrapping. The String and CharSequence
 * functions return new text or the receiver itself. The StringBuilder functions append to the
 * receiver and return it, so calls can be chained. The two immutable pairs emptyStringPair and
 * nullStringPair are the shared results that unPair and extract return for empty or absent input.
 * wrapWithHtmlTag calls appendSuffixIfNo so the body always ends with a newline before the closing
 * tags.
 */
@file:JvmName("StringFun")

package com.intellij.database.util.common

import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.annotations.Contract

val CharSequence?.lastChar: Char? get() = if (this == null) null else lastOrNull()

fun CharSequence?.firstCharIs(c: Char): Boolean = if (this.isNullOrEmpty()) false else this[0] == c

fun CharSequence?.lastCharIs(c: Char): Boolean = if (this.isNullOrEmpty()) false else this[this.length - 1] == c

/**
 * matchEntire needs the whole sequence to match, otherwise the result is null.
 */
infix fun CharSequence.match(regex: Regex): MatchResult? = regex.matchEntire(this)

/**
 * matchesAt at index 0 needs only a prefix to match, so "abc" startsWith Regex("ab") is true.
 */
infix fun CharSequence.startsWith(regex: Regex): Boolean = regex.matchesAt(this, 0)

fun String?.trimOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * Only the first match is used; null when there is no match or when the requested group did not
 * take part in it.
 */
fun CharSequence.extract(regex: Regex, index: Int): String? {
  val name = regex.find(this) ?: return null
  return name.groups[index]?.value
}

fun CharSequence.extract(regex: Regex, index1: Int, index2: Int): Pair<String?, String?> {
  val name = regex.find(this) ?: return nullStringPair
  val group1 = name.groups[index1]
  val group2 = name.groups[index2]
  // A pair comes back when at least one group took part, with the other side left null.
  if (group1 == null && group2 == null) return nullStringPair
  return Pair(group1?.value, group2?.value)
}

fun String.left(n: Int): String = if (length <= n) this else this.substring(0, n)

/**
 * Splits at the first occurrence only, so "a=b=c" with '=' gives ("a", "b=c"). Without the
 * delimiter the whole text goes left, and null or empty input gives emptyStringPair.
 */
fun String?.unPair(delimiter: Char): Pair<String, String> {
  if (this.isNullOrEmpty()) return emptyStringPair
  val d = this.indexOf(delimiter)
  return if (d >= 0) {
    val left = this.substring(0, d)
    val right = this.substring(d + 1)
    Pair(left, right)
  }
  else {
    Pair(this, "")
  }
}

fun String?.unPair(delimiter: String): Pair<String, String> {
  if (this.isNullOrEmpty()) return emptyStringPair
  val d = this.indexOf(delimiter)
  return if (d >= 0) {
    val left = this.substring(0, d)
    // Skips the whole delimiter: "a::b" with "::" finds d = 1 and takes substring(3), which is
    // "b".
    val right = this.substring(d + delimiter.length)
    Pair(left, right)
  }
  else {
    Pair(this, "")
  }
}

val emptyStringPair: Pair<String, String> = Pair("", "")

val nullStringPair: Pair<String?, String?> = Pair<String?, String?>(null, null)

/**
 * A count of 1 gives the single character, and zero or negative counts give "".
 */
fun Char.replicate(n: Int): String {
  if (n == 1) return toString()
  if (n < 2) return ""
  return buildString(n) {
    for (i in 1..n) {
      append(this@replicate)
    }
  }
}

fun String.replicate(count: Int, delimiter: String = "", zero: String = ""): String {
  if (count <= 0) return zero
  if (count == 1) return this
  // For example, "ab".replicate(3, ",") builds "ab,ab,ab", while count 0 returns zero instead of
  // "".
  return buildString((this.length + delimiter.length) * count) {
    append(this@replicate)
    for (i in 2..count) {
      append(delimiter).append(this@replicate)
    }
  }
}

/**
 * Gives null when the two are equal, which includes both being null.
 */
inline fun String?.notSame(another: String?): String? = if (this == another) null else this

inline fun String?.decorate(prefix: String, suffix: String): String? {
  return if (this == null) null else prefix + this + suffix
}

inline infix fun String?.or(another: String): String = this ?: another

// Encodes char 0 as `\uFFEF\uFFE0`, doubling any existing `\uFFEF` so that unHackChar0 can restore the text.
fun String.hackChar0(): String = replace("\uFFEF", "\uFFEF\uFFEF").replace("\u0000", "\uFFEF\uFFE0")

// Reverses hackChar0.
fun String.unHackChar0(): String = Regex("\uFFEF[\uFFE0\uFFEF]").replace(this) { if (it.value[1] == '\uFFE0') "\u0000" else "\uFFEF" }

@Contract(pure = true)
fun CharSequence.wrapWithHtmlTag(): String {
  // Text already starting with "<html>" is returned as is, and no body tags are added to it.
  if (startsWith("<html>")) return toString()
  return buildString(length + 32) {
    append("<html><body>\n")
    append(this@wrapWithHtmlTag)
    appendSuffixIfNo('\n')
    append("</body></html>\n")
  }
}

fun String.prefixWith(prefix: Char): String = if (startsWith(prefix)) this else prefix + this

fun String.prefixWith(prefix: String): String = if (startsWith(prefix)) this else prefix + this

fun String.suffixWith(suffix: Char): String = if (endsWith(suffix)) this else this + suffix

fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/**
 * Cuts at the first marker; with trimSpaces, whitespace before it goes too, so "abc  -- x" with
 * "--" gives "abc".
 */
fun String.removeSuffixStartingWith(suffixMarker: String, trimSpaces: Boolean = false): String {
  var p = indexOf(suffixMarker)
  if (p < 0) return this
  if (trimSpaces) {
    // trim right
    while (p > 0 && this[p - 1].isWhitespace()) {
      p--
    }
  }
  return substring(0, p)
}

/**
 * Null parts are skipped, but empty ones still count. The prefix comes before the first kept part,
 * the delimiter between later ones, and the suffix once at the end. When every part is null,
 * emptyText is returned instead.
 */
fun phraseOf(parts: Array<CharSequence?>,
             delimiter: String = " ",
             prefix: String = "",
             suffix: String = "",
             emptyText: String = ""): String {
  var was = false

  val s = buildString {
    for (part in parts) {
      if (part != null) {
        append(if (was) delimiter else prefix)
        append(part)
        was = true
      }
    }
    if (was) {
      append(suffix)
    }
  }

  return if (was) s else emptyText
}


/**
 * p marks where the digits start, past any minus sign, and zeros are inserted there until digits
 * are reached. For example, 7 with 3 digits gives "007" and -5 with 3 gives "-005". Longer numbers
 * and digits below 2 add no zeros.
 */
fun StringBuilder.appendWithLeadingZeros(value: Int, digits: Int): StringBuilder {
  var p = this.length
  if (value >= 0) {
    this.ensureCapacity(p + digits)
  }
  else {
    this.ensureCapacity(p + 1 + digits)
    // the minus sign comes from append(value); zeros go after it
    p++
  }
  append(value)
  if (digits >= 2) {
    val l = this.length - p
    val i = digits - l
    if (i > 0) {
      repeat(i) {
        insert(p + it, '0')
      }
    }
  }
  return this
}

fun StringBuilder.appendIfNotNull(s: CharSequence?): StringBuilder {
  if (s != null) append(s)
  return this
}

fun StringBuilder.appendIfNotNull(x: Any?): StringBuilder {
  if (x != null) append(x.toString())
  return this
}

fun StringBuilder.appendIfNotEmpty(c: Char): StringBuilder = apply { if (isNotEmpty()) append(c) }

fun StringBuilder.appendIfNotEmpty(s: String): StringBuilder = apply { if (isNotEmpty()) append(s) }

fun StringBuilder.appendIf(condition: Boolean, c: Char): StringBuilder = apply { if (condition) append(c) }

fun StringBuilder.appendIf(condition: Boolean, str: CharSequence): StringBuilder = apply { if (condition) append(str) }

fun StringBuilder.appendIf(condition: Boolean, str1: CharSequence, str2: CharSequence): StringBuilder = apply {
  if (condition) {
    append(str1).append(str2)
  }
}

fun StringBuilder.appendIf(condition: Boolean,
                           str1: CharSequence,
                           str2: CharSequence,
                           str3: CharSequence): StringBuilder = apply {
  if (condition) {
    append(str1).append(str2).append(str3)
  }
}

fun StringBuilder.appendIf(condition: Boolean, str: CharSequence, start: Int, end: Int): StringBuilder = apply {
  if (condition) {
    append(str, start, end)
  }
}

/**
 * A count of zero or less appends nothing because the range 1..count is empty.
 */
fun StringBuilder.appendSpaces(countOfSpaces: Int): StringBuilder = apply {
  for (i in 1..countOfSpaces) {
    append(' ')
  }
}

fun StringBuilder.appendSuffixIfNo(suffix: Char): StringBuilder = apply {
  if (!endsWith(suffix)) append(suffix)
}

fun StringBuilder.appendLineIfNo(): StringBuilder = apply {
  appendSuffixIfNo('\n')
}

/**
 * Returns the length of the longest line that ends with '\n'; "ab\ncd" gives 2, since text after
 * the last newline is not measured.
 */
fun String.calculateWidth(): Int {
  val len = this.length
  var w = 0
  var p1 = 0
  while (p1 < len) {
    val p2 = this.indexOf('\n', p1 + 1)
    if (p2 < p1) break
    val b = p2 - p1
    if (w < b) {
      w = b
    }
    p1 = p2 + 1
  }
  return w
}

/**
 * The text is kept unchanged unless width leaves room beyond its length plus two spaces.
 */
fun String.centerAndPadAsTitle(width: Int, fillChar: Char): String {
  val len = this.length
  if (len + 2 >= width) {
    return this
  }
  return buildString(width) {
    // For "ab" with width 10: left = 3, then the spaces and text bring the length to 7, and the
    // right fill adds 3 to reach exactly 10, so an odd extra goes right.
    val left = (width - len - 1) / 2
    repeat(left) {
      append(fillChar)
    }
    append(' ')
    append(this@centerAndPadAsTitle)
    append(' ')
    repeat(width - this.length) {
      append(fillChar)
    }
  }
}

fun String.appendWithSpaceIfNeeded(s: String): String {
  // A space is inserted only when the receiver is non-empty and does not already end with one.
  val space = if (length == 0 || endsWith(" ")) "" else " "
  return this + space + s
}

fun String.toTitleCase(): String = StringUtil.toTitleCase(this)
