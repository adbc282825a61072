/*
 * Holds a text split into consecutive fragments, each with a kind code and an optional error, kept
 * as parallel arrays of fragment end offsets and kind codes plus an error map keyed by fragment
 * index. getFragments wraps these in Fragment objects on demand, and the content methods scan the
 * kinds for the first fragment of a text or compact-definition kind. Builder fills the arrays one
 * fragment at a time, skipping empty gaps and merging adjacent plain text, and asPersistent uses
 * it to convert any other CompositeText.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.ObjectUtils;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.AbstractList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PersistentMarkup implements CompositeText {
  private final CharSequence myText;
  /**
   * Entry i is the end of fragment i; fragment i begins at entry i-1, or at 0 when i is 0.
   */
  private final int[] myOffsets;
  private final char[] myKinds;
  private final @Nullable Int2ObjectMap<String> myErrors;

  public PersistentMarkup(@NotNull CharSequence text, int @NotNull [] offsets, char @NotNull [] kinds, @Nullable Int2ObjectMap<String> errors) {
    assert offsets.length == kinds.length;
    myText = text;
    myOffsets = offsets;
    myKinds = kinds;
    myErrors = errors;
  }

  @Override
  public int getLength() {
    return myText.length();
  }

  @Override
  public @NotNull List<Fragment> getFragments() {
    // A lazy view: each get builds a fresh Fragment over the shared arrays, and nothing is cached.
    return new AbstractList<Fragment>() {
      @Override
      public Fragment get(int index) {
        return createFragment(index);
      }

      @Override
      public int size() {
        return myOffsets.length;
      }
    };
  }

  @Override
  public @NotNull CharSequence getText() {
    return myText;
  }

  @Override
  public String toString() {
    return getText().toString();
  }

  @Override
  public @Nullable TextRange getContentRange() {
    // No match, or a first match of compact-definition kind, gives null; e.g. offsets [5,10,12,20]
    // with kinds plain, original, plain, original give s=1 and e=4, so the range is 5..20.
    int s = findStart(0);
    if (s >= myKinds.length || myKinds[s] == ord(Kind.COMPACT_DEFINITION)) return null;
    int e = findEnd(s);
    return TextRange.create(getOffset(s - 1), getOffset(e - 1));
  }

  @Override
  public @Nullable CompositeText getContent() {
    int s = findStart(0);
    if (s >= myKinds.length || myKinds[s] == ord(Kind.COMPACT_DEFINITION)) return null;
    int e = findEnd(s);
    return subFragments(s, e);
  }

  private int findStart(int s) {
    // Returns the index of the first fragment from s with one of these three kinds, or
    // myKinds.length when there is none.
    char ot = ord(Kind.ORIGINAL_TEXT), dt = ord(Kind.DECOMPILED_TEXT), ct = ord(Kind.COMPACT_DEFINITION);
    for (; s < myKinds.length; s++) {
      if (myKinds[s] == ot || myKinds[s] == dt || myKinds[s] == ct) {
        break;
      }
    }
    return s;
  }

  private int findEnd(int s) {
    char ot = ord(Kind.ORIGINAL_TEXT), dt = ord(Kind.DECOMPILED_TEXT);
    // Content ends with the next text-kind fragment after s, inclusive, so the result is one past
    // it; without one, the content is fragment s alone.
    for (int i = s + 1; i < myKinds.length; i++) {
      if (myKinds[i] == ot || myKinds[i] == dt) {
        return i + 1;
      }
    }
    return s + 1;
  }

  private @NotNull Fragment createFragment(int idx) {
    return new Fragment() {
      @Override
      public @NotNull CharSequence getText() {
        return myText.subSequence(getBegin(), getEnd());
      }

      @Override
      public @Nullable String getError() {
        return myErrors == null ? null : myErrors.get(idx);
      }

      @Override
      public @NotNull Kind getKind() {
        return ObjectUtils.chooseNotNull(Kind.of(myKinds[idx]), Kind.PLAIN_TEXT);
      }

      @Override
      public int getBegin() {
        return Math.min(getOffset(idx - 1), myText.length());
      }

      @Override
      public int getEnd() {
        // The max keeps an out-of-order offset from making the end precede the begin, and both
        // ends are clamped to the text length.
        return Math.min(Math.max(getOffset(idx - 1), getOffset(idx)), myText.length());
      }

      @Override
      public int getLength() {
        return getEnd() - getBegin();
      }
    };
  }

  private int getOffset(int i) {
    return i < 0 ? 0 : myOffsets[i];
  }

  public @NotNull DbSrcStorageDsMetadata.MetaData getExpectedMetaData(@Nullable DbSrcStorageDsMetadata.MetaData md, int introVersion, int genVersion) {
    if (md == null) md = DbSrcStorageDsMetadata.MetaData.EMPTY;
    // Only the source version comes from the given metadata, or from EMPTY when null; the rest
    // comes from this markup and the given versions.
    return new DbSrcStorageDsMetadata.MetaData(md.srcVersion, DbSrcUtilsCore.hashCode(myText), myOffsets, myKinds, introVersion, genVersion);
  }

  public static final class Builder {
    private final StringBuilder kinds = new StringBuilder();
    private final IntList offsets = new IntArrayList();
    private @Nullable Int2ObjectMap<String> errors;

    public Builder add(Kind k, int o, String error) {
      // Applies only to kinds whose getContent() is false: such a fragment ending at 0 or at the
      // previous end would have zero length.
      if (!k.getContent() && (o == 0 || !offsets.isEmpty() && offsets.getInt(offsets.size() - 1) == o)) {
        // skip empty frags
        return this;
      }
      int sz = kinds.length();
      char ord = ord(k);
      // Consecutive PLAIN_TEXT with the same error is merged by moving the last end forward; e.g.
      // ends 5 then 9 leave one entry, 9.
      if (k == Kind.PLAIN_TEXT && sz > 0 && kinds.charAt(sz - 1) == ord && Objects.equals(error, getError(sz - 1))) {
        offsets.set(sz - 1, o);
      }
      else {
        offsets.add(o);
        kinds.append(ord);
        if (error != null) {
          if (errors == null) errors = new Int2ObjectOpenHashMap<>();
          errors.put(offsets.size() - 1, error);
        }
      }
      return this;
    }

    private String getError(int pos){
      return errors == null ? null : errors.get(pos);
    }

    public void add(Kind k, int from, int to, String error) {
      // Records a plain-text gap ending at from, then a kind k fragment ending at to; e.g.
      // (k,5,10) after an end of 3 gives a gap 3..5 and a fragment 5..10, unless the gap is
      // skipped or merged as above.
      add(Kind.PLAIN_TEXT, from, null);
      add(k, to, error);
    }

    public void clear() {
      kinds.setLength(0);
      offsets.clear();
      errors = null;
    }

    public PersistentMarkup build(CharSequence text) {
      char[] kindsArray = new char[kinds.length()];
      kinds.getChars(0, kinds.length(), kindsArray, 0);
      return new PersistentMarkup(text, offsets.toIntArray(), kindsArray, errors);
    }
  }

  private static char ord(Kind k) {
    return k.getCode();
  }

  @Override
  public @NotNull CompositeText subFragments(int s, int e) {
    return new SimpleCompositeText(this, s, e);
  }

  public static @NotNull PersistentMarkup asPersistent(@NotNull CompositeText text) {
    if (text instanceof PersistentMarkup) return (PersistentMarkup)text;
    Builder builder = new Builder();
    // Each fragment goes through the four-argument add, so gaps between fragments become plain
    // text and runs of plain text with equal errors merge.
    for (Fragment f : text.getFragments()) {
      builder.add(f.getKind(), f.getBegin(), f.getEnd(), f.getError());
    }
    return builder.build(text.getText());
  }
}
