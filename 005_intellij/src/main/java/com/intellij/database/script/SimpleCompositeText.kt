/*
 * Stores text plus an ordered list of fragments, each a [begin, end) range of that text with a
 * kind and an optional error message. The constructors copy another CompositeText, cut out a run
 * of its fragments, remap fragment kinds, or wrap plain text as one fragment. Fragment is an inner
 * class, so its text and its bounds checks read the owner's _text; for this reason, every
 * constructor assigns _text before it builds any fragment.
 */
package com.intellij.database.script

import com.intellij.database.model.properties.CompositeText
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.CharSequenceSubSequence

class SimpleCompositeText : CompositeText {
  private val _text: CharSequence
  private val _fragments: MutableList<Fragment>

  override val text: CharSequence
    get() = _text

  override val fragments: List<Fragment>
    get() = _fragments

  constructor(compositeText: CompositeText) {
    // The source text is stored as a String.
    this._text = compositeText.text.toString()
    this._fragments = compositeText.fragments.mapNotNullTo(ArrayList()) { f ->
      Fragment(f.begin, f.end, f.kind, f.error)
    }
  }

  // Takes fragments [b, e) and shifts their offsets to the start of fragment b
  constructor(compositeText: CompositeText, b: Int, e: Int) {
    // Requires b < e, with both inside the fragment list. For example, if fragment b spans 10..15
    // and fragment e-1 ends at 30, the text becomes source 10..30, and fragment b becomes 0..5.
    val offs = compositeText.fragments[b].begin
    this._text = CharSequenceSubSequence(compositeText.text, compositeText.fragments[b].begin, compositeText.fragments[e - 1].end)
    this._fragments = (b..e - 1).mapNotNullTo(ArrayList()) { i ->
      val f = compositeText.fragments[i]
      Fragment(f.begin - offs, f.end - offs, f.kind, f.error)
    }
  }

  constructor(compositeText: CompositeText, fragmentKindMap: Map<CompositeText.Kind, CompositeText.Kind>, defaultKind: CompositeText.Kind) {
    this._text = compositeText.text.toString()
    // Kinds absent from the map fall back to defaultKind; with map {A→B}, a fragment of kind C
    // gets defaultKind.
    this._fragments = compositeText.fragments.mapNotNullTo(ArrayList()) { f ->
      Fragment(f.begin, f.end, fragmentKindMap[f.kind] ?: defaultKind, f.error)
    }
  }

  constructor(text: CharSequence, kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT) {
    // Line separators are normalized before the length is taken, so "a\r\nb" becomes "a\nb" and
    // the single fragment spans 0..3.
    this._text = StringUtil.convertLineSeparators(text.toString())
    this._fragments = ArrayList(1)
    _fragments.add(Fragment(0, this._text.length, kind, null))
  }

  inner class Fragment : CompositeText.Fragment {
    override val begin: Int
    override val end: Int
    override val kind: CompositeText.Kind
    override val error: String?

    override val text: String
      get() = _text.subSequence(begin, end).toString()

    constructor(begin: Int, end: Int, kind: CompositeText.Kind, error: String?) {
      this.begin = begin
      this.end = end
      this.kind = kind
      this.error = error
      // These bounds checks run only when JVM assertions are enabled.
      assert(begin <= end)
      assert(end <= _text.length)
    }

    override fun hashCode(): Int {
      // Hashes only the bounds and the kind. Fragments that are equal always share these, so the
      // hash stays consistent with equals, which also compares text.
      return begin * 701 + end * 107 + kind.ordinal
    }

    override fun toString(): String {
      return "$begin..$end:${StringUtil.toLowerCase(kind.name)}"
    }

    override fun equals(other: Any?): Boolean {
      return other is SimpleCompositeText.Fragment && equals(other)
    }

    fun equals(that: SimpleCompositeText.Fragment): Boolean {
      // Compares the sliced text, not the error, so same-range fragments of different owners are
      // equal only if their slices match.
      return begin == that.begin && end == that.end && kind == that.kind && text == that.text
    }
  }

  override fun hashCode(): Int {
    // Hashes the text alone, which is enough because equal objects always have equal text.
    return StringUtil.stringHashCode(_text)
  }

  override fun equals(other: Any?): Boolean {
    return other is SimpleCompositeText && equals(other)
  }

  fun equals(that: SimpleCompositeText): Boolean {
    if (this === that) return true
    if (!StringUtil.equals(this._text, that._text)) return false
    val n = this._fragments.size
    if (n != that._fragments.size) return false

    for (i in 0..n - 1) {
      if (this._fragments[i] != that._fragments[i]) return false
    }

    return true
  }

  override fun toString(): String {
    return _text.toString()
  }

  override fun subFragments(s: Int, e: Int): CompositeText {
    // s and e are fragment indices, end exclusive, not character offsets.
    return SimpleCompositeText(this, s, e)
  }
}
