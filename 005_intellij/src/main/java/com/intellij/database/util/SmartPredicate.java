/*
 * Represents boolean conditions over opaque checks of type T in disjunctive normal form and
 * computes their intersection, union, difference and negation symbolically. A conjunction term
 * keeps its checks in a sorted list plus the set of those that are negated, and a term with no
 * checks means always true. A disjunction keeps sorted conjunction terms; it is always false when
 * it has none, and any other instance is built only through createOr, with at least two terms.
 * Each operation first settles the always and never cases, then dispatches on the two concrete
 * kinds to code that distributes conjunctions over disjunctions and passes every resulting term
 * through insert, which drops duplicates and absorbed terms and merges near-identical ones.
 * evaluate asks a caller-supplied predicate about each check to get a truth value.
 */
package com.intellij.database.util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An alternative of Predicate which supports {@link #union}, {@link #intersect}, {@link #minus}, etc...
 */
public abstract sealed class SmartPredicate<T> {
  /**
   * Turns on the sort checks in both constructors, which throw AssertionError for an unsorted
   * list; that order is what lets insert use binary search, submergeByLarger scan forward once and
   * equals compare lists directly.
   */
  private static final boolean ourValidate = true;

  /**
   * The result follows only from evaluator's answer for each check and the stored negation flags;
   * T itself is never interpreted.
   */
  public abstract boolean evaluate(@NotNull Predicate<T> evaluator);

  /**
   * isAll and isNone test structure only, meaning a conjunction with no checks or a disjunction
   * with no terms; a disjunction never reports isAll and a conjunction never reports isNone.
   */
  public abstract boolean isAll();

  public abstract boolean isNone();

  /**
   * The static operations copy term lists before changing them, so neither operand is modified,
   * and the result may be one of the operands itself.
   */
  public @NotNull SmartPredicate<T> intersect(SmartPredicate<T> other) {
    return SmartPredicate.intersect(this, other);
  }

  public @NotNull SmartPredicate<T> union(SmartPredicate<T> other) {
    return SmartPredicate.union(this, other);
  }

  public @NotNull SmartPredicate<T> minus(SmartPredicate<T> other) {
    return SmartPredicate.minus(this, other);
  }

  public @NotNull SmartPredicate<T> negate() {
    return negate(this);
  }

  public static @NotNull <T> SmartPredicate<T> create(@NotNull T predicate) {
    return create(predicate, false);
  }

  public static @NotNull <T> SmartPredicate<T> all() {
    return SmartPredicateAnd.all();
  }

  public static @NotNull <T> SmartPredicate<T> none() {
    return SmartPredicateOr.none();
  }

  /**
   * A disjunction yields its terms, which is nothing for none. Any other input, a conjunction or
   * null, yields nothing when strict and is otherwise treated as its own single term.
   */
  public static @NotNull <T> Iterable<? extends SmartPredicate<T>> orTerms(@Nullable SmartPredicate<T> predicate, boolean strict) {
    Iterable<? extends SmartPredicate<T>> iterable = predicate instanceof SmartPredicateOr<T> or ? or.terms :
                                                     strict ? JBIterable.empty() :
                                                     JBIterable.of(predicate);
    return iterable;
  }

  /**
   * Lists every check of a conjunction, negated ones included, and nothing for a disjunction or
   * null; isNegative tells the polarity of each.
   */
  public static @NotNull <T> Iterable<? extends T> andTerms(@Nullable SmartPredicate<T> predicate) {
    return predicate instanceof SmartPredicateAnd<T> and ? and.checks : JBIterable.empty();
  }

  public static <T> boolean isNegative(@NotNull SmartPredicate<T> p, @NotNull T check) {
    return p instanceof SmartPredicateAnd && ((SmartPredicateAnd<T>)p).isNegative(check);
  }

  /**
   * Keeps one check per term that has exactly one positive check and skips terms yielding null;
   * for (A ∩ ¬B) ∪ (C ∩ D) ∪ E the result is A, then E.
   */
  public static @NotNull <T> JBIterable<T> extractPositiveChecks(@Nullable SmartPredicate<T> predicate) {
    JBIterable<T> iterable = JBIterable.from(orTerms(predicate, false))
      .filterMap(p -> extractSinglePositiveCheck(p));
    return iterable;
  }

  /**
   * Negated checks are ignored, so A ∩ ¬B yields A, while A ∩ B, ¬A alone, the empty conjunction
   * and any disjunction yield null.
   */
  public static @Nullable <T> T extractSinglePositiveCheck(@Nullable SmartPredicate<T> p) {
    if (!(p instanceof SmartPredicateAnd<T>)) return null;
    T res = null;
    for (T check : ((SmartPredicateAnd<T>)p).checks) {
      if (((SmartPredicateAnd<T>)p).isNegative(check)) continue;
      if (res != null) return null;
      res = check;
    }
    return res;
  }

  /**
   * Expands ¬(t1 ∪ t2 ∪ …) = ¬t1 ∩ ¬t2 ∩ … into conjunction terms by choosing one flipped literal
   * from every term, and hands each choice that is not contradictory to res. For ¬(A ∪ (B ∩ ¬C))
   * it emits ¬A ∩ ¬B and ¬A ∩ C.
   */
  private static <T> void insertNegationTerms(@NotNull List<SmartPredicateAnd<T>> terms, @NotNull Consumer<SmartPredicateAnd<T>> res) {
    insertNegationTerms(terms, 0, new LinkedHashSet<>(), new HashSet<>(), res);
  }

  /**
   * Depth-first over terms: checks and negative hold the literals chosen for the terms before
   * termIdx and are shared and undone in place, so up to the product of the term sizes is emitted.
   */
  private static <T> void insertNegationTerms(@NotNull List<SmartPredicateAnd<T>> terms,
                                              int termIdx,
                                              @NotNull Set<T> checks,
                                              @NotNull Set<T> negative,
                                              @NotNull Consumer<SmartPredicateAnd<T>> res
  ) {
    int length = terms.size();
    if (termIdx >= length) {
      // Passing the last term means a complete, consistent choice; fresh copies are taken because
      // checks and negative keep changing after this call returns.
      res.accept(createAnd(new ArrayList<>(checks), negative, true));
      return;
    }
    SmartPredicateAnd<T> term = terms.get(termIdx);
    for (T check : term.checks) {
      // A check already chosen for an earlier term is not added again. If its polarity there
      // matches the flipped literal needed here, the branch goes on unchanged; if not, the
      // combination would contain X ∩ ¬X and is skipped.
      boolean already = !checks.add(check);
      boolean expectedNeg = !term.isNegative(check);
      if (already) {
        if (negative.contains(check) != expectedNeg) continue;
      }
      else if (expectedNeg) {
        negative.add(check);
      }
      insertNegationTerms(terms, termIdx + 1, checks, negative, res);
      // Only the literal added at this level is removed, so the ones owned by earlier levels stay
      // in place for their remaining iterations.
      if (!already) {
        checks.remove(check);
        negative.remove(check);
      }
    }
  }

  /**
   * No terms give none, and one term is returned as the conjunction itself; terms must already be
   * in compareTo order for the constructor check.
   */
  private static <T> SmartPredicate<T> createOr(@NotNull List<SmartPredicateAnd<T>> terms) {
    if (terms.isEmpty()) {
      return none();
    }
    if (terms.size() == 1) {
      return terms.get(0);
    }
    return new SmartPredicateOr<>(terms);
  }

  /**
   * Adds newOne to a sorted term list while simplifying, and returns whether the list changed. The
   * steps, in order: strip from newOne any literal whose opposite is a single-literal term, stop
   * on an exact duplicate, strip newOne's opposite from other terms when newOne is a single
   * literal, absorb or merge against each term, and finally place newOne at its sorted position.
   */
  private static <T> boolean insert(@NotNull List<SmartPredicateAnd<T>> terms, @NotNull SmartPredicateAnd<T> newOne) {
    // A single-literal term A turns ¬A ∩ B into B, since A ∪ (¬A ∩ B) = A ∪ B. A null result
    // leaves the list unchanged and reports false.
    for (SmartPredicateAnd<T> term : terms) {
      newOne = fixBySingleValue(newOne, term);
      if (newOne == null) return false;
    }
    // compareTo finds duplicates; when nothing else changes, the negative result also gives the
    // insertion point.
    int idx = Collections.binarySearch(terms, newOne);
    if (idx >= 0) return false;
    boolean modified = fixTermsBySingleValue(terms, newOne);
    // submerge returns a term covering both, or null when neither covers the other and no merge
    // applies.
    for (Iterator<SmartPredicateAnd<T>> it = terms.iterator(); it.hasNext(); ) {
      SmartPredicateAnd<T> cur = it.next();
      SmartPredicateAnd<T> merged = submerge(newOne, cur);
      if (merged == null) continue;
      // cur is the more general term, as A is for A ∩ B, so newOne adds nothing.
      if (merged == cur) return modified;
      // The merge produced the always-true term, which makes every other term redundant.
      if (merged.isAll()) {
        terms.clear();
        terms.add(merged);
        return true;
      }
      it.remove();
      modified = true;
      // A genuinely new merged term, such as A from A ∩ B and A ∩ ¬B, may simplify further against
      // the rest, so it is inserted recursively. Returning at once keeps this iterator from
      // running over the recursively changed list.
      if (merged != newOne) {
        insert(terms, merged);
        return true;
      }
    }
    // After any change the earlier index is stale and is recomputed; a non-negative position means
    // no second copy is added.
    int pos = !modified ? idx : Collections.binarySearch(terms, newOne);
    if (pos < 0) terms.add(-pos - 1, newOne);
    return true;
  }

  /**
   * Only a single-literal newOne A fixes other terms: each term holding ¬A loses that literal and
   * is taken out, to be reinserted so that the list stays sorted and simplified.
   */
  private static <T> boolean fixTermsBySingleValue(@NotNull List<SmartPredicateAnd<T>> terms, @NotNull SmartPredicateAnd<T> newOne) {
    if (newOne.checks.size() != 1) return false;
    boolean modified = false;
    List<SmartPredicateAnd<T>> postponed = null;
    for (Iterator<SmartPredicateAnd<T>> it = terms.iterator(); it.hasNext(); ) {
      SmartPredicateAnd<T> cur = it.next();
      // Cannot be null here, because a term consisting only of ¬A would already have made insert
      // return false before this call.
      SmartPredicateAnd<T> f = Objects.requireNonNull(fixBySingleValue(cur, newOne));
      if (f != cur) {
        it.remove();
        modified = true;
        if (postponed == null) postponed = new ArrayList<>();
        postponed.add(f);
      }
    }
    // Reinsertion waits until the loop ends, because insert restructures the list and would make
    // the open iterator fail.
    if (postponed != null) {
      for (SmartPredicateAnd<T> t : postponed) {
        insert(terms, t);
      }
    }
    return modified;
  }

  private static <T> void intersectTo(@NotNull List<SmartPredicateAnd<T>> terms,
                                      @NotNull SmartPredicateAnd<T> right,
                                      List<SmartPredicateAnd<T>> res) {
    for (SmartPredicateAnd<T> term : terms) {
      intersectTo(term, right, res);
    }
  }

  private static <T> void intersectTo(@NotNull SmartPredicateAnd<T> term,
                                      @NotNull SmartPredicateAnd<T> right,
                                      List<SmartPredicateAnd<T>> res
  ) {
    SmartPredicate<T> intersection = intersect(term, right);
    if (intersection.isNone()) return;
    // Two conjunctions intersect either to none or to a conjunction, which is why the cast holds
    // once none is ruled out.
    insert(res, (SmartPredicateAnd<T>)intersection);
  }

  /**
   * No checks give the shared always-true term, whatever negative holds. sort reorders checks in
   * place, so callers pass a fresh mutable list and pass false only when the order is already
   * sorted.
   */
  private static @NotNull <T> SmartPredicateAnd<T> createAnd(@NotNull List<T> checks, @Nullable Set<T> negative, boolean sort) {
    if (checks.isEmpty()) {
      return SmartPredicateAnd.all();
    }
    if (sort) {
      checks.sort(MY_COMP);
    }
    return new SmartPredicateAnd<>(checks,
                                   negative == null || negative.isEmpty() ? Set.of() : negative);
  }

  /**
   * Looks for one conjunction equal to p1 ∪ p2. With equal lengths both terms must have the same
   * checks and are merged by polarity; otherwise the shorter term must cover the longer. Returns
   * null when neither applies.
   */
  public static @Nullable <T> SmartPredicateAnd<T> submerge(@NotNull SmartPredicateAnd<T> p1, @NotNull SmartPredicateAnd<T> p2) {
    int length = p2.checks.size();
    int oLength = p1.checks.size();
    if (length == oLength) {
      if (!Objects.equals(p2.checks, p1.checks)) return null;
      int nLength = p2.negative.size();
      int onLength = p1.negative.size();
      // The count of checks with differing polarity is at least |d| and has the same parity as d,
      // so |d| > 1 rules out a merge. The side with more negated checks is passed first.
      int d = onLength - nLength;
      if (Math.abs(d) > 1) return null;
      return d >= 0 ? mergeByNegative(p1, p2) : mergeByNegative(p2, p1);
    }
    return length > oLength ? submergeByLarger(p1, oLength, p2, length) : submergeByLarger(p2, length, p1, oLength);
  }

  /**
   * Returns o1, the shorter term, when each of its literals occurs in o2 with the same polarity,
   * since o2 then adds nothing. A against A ∩ ¬B gives A, while A against ¬A ∩ B gives null.
   */
  private static @Nullable <T> SmartPredicateAnd<T> submergeByLarger(@NotNull SmartPredicateAnd<T> o1, int length1,
                                                             @NotNull SmartPredicateAnd<T> o2, int length2) {
    int oi = 0;
    for (int i = 0; i < length1; i++) {
      T check = o1.checks.get(i);
      // The position in o2 only moves forward, relying on both lists sharing the sorted order;
      // running off the end means the check is missing.
      while (oi < length2) {
        if (!Objects.equals(o2.checks.get(oi), check)) {
          oi++;
        }
        else {
          break;
        }
      }
      if (oi >= length2) return null;
      if (o1.isNegative(check) != o2.isNegative(check)) return null;
    }
    return o1;
  }

  /**
   * If fixer is the single literal A and what holds ¬A (or the reverse), returns what without that
   * literal, so ¬A ∩ B ∩ C becomes B ∩ C. Returns what unchanged when there is nothing to strip.
   */
  private static @Nullable <T> SmartPredicateAnd<T> fixBySingleValue(@NotNull SmartPredicateAnd<T> what, @NotNull SmartPredicateAnd<T> fixer) {
    if (fixer.checks.size() != 1) return what;
    T check = fixer.checks.get(0);
    int idx = what.checks.indexOf(check);
    if (idx == -1) return what;
    if (fixer.isNegative(check) == what.isNegative(check)) return what;
    if (what.checks.size() == 1) return null;
    List<T> checks = new ArrayList<>(what.checks);
    checks.remove(idx);
    Set<T> negative;
    // The negated set is copied only when the removed check was negated; otherwise the existing
    // set, which lacks it, is reused.
    if (what.negative.contains(check)) {
      negative = new HashSet<>(what.negative);
      negative.remove(check);
    }
    else {
      negative = what.negative;
    }
    return createAnd(checks, negative, false);
  }

  /**
   * o1 and o2 have the same checks, and o1 has as many negated ones or one more. No differing
   * check means the terms are equal. Exactly one differing check, say B in A ∩ B and A ∩ ¬B, is
   * dropped to give A. Two or more cannot merge.
   */
  private static @Nullable <T> SmartPredicateAnd<T> mergeByNegative(@NotNull SmartPredicateAnd<T> o1, SmartPredicateAnd<T> o2) {
    Iterator<T> it = JBIterable.from(o1.checks).filter(x -> o1.isNegative(x) != o2.isNegative(x)).iterator();
    if (!it.hasNext()) return o1;
    T merged = it.next();
    if (it.hasNext()) return null;
    // A single differing check in one-check terms means X ∪ ¬X, which is always true.
    if (o1.checks.size() == 1) return SmartPredicateAnd.all();
    List<T> res = new ArrayList<>(o1.checks);
    res.remove(merged);
    // o2's negated set is used because the dropped check is negated only in o1, so it is absent
    // from this set.
    return createAnd(res, o2.negative, false);
  }

  /**
   * Trivial operands are handled first, so the implementations only see non-trivial terms; when
   * the kinds differ, the disjunction is passed first.
   */
  private static <T> @NotNull SmartPredicate<T> intersect(@NotNull SmartPredicate<T> p1, @NotNull SmartPredicate<T> p2) {
    if (p1.isNone() || p2.isNone()) return none();
    if (p2.isAll()) return p1;
    if (p1.isAll()) return p2;
    var res = p1 instanceof SmartPredicateOr<T> p1Or ? p2 instanceof SmartPredicateOr<T> p2Or ? intersectImpl(p1Or, p2Or) :
                                                                                                 intersectImpl(p1Or, ((SmartPredicateAnd<T>)p2)) : //p2 is And
              p2 instanceof SmartPredicateOr<T> p2Or ? intersectImpl(p2Or, ((SmartPredicateAnd<T>)p1)) ://p1 is And
                                                                                                                             intersectImpl(((SmartPredicateAnd<T>)p1), ((SmartPredicateAnd<T>)p2)); //p2 is And
    return res;
  }

  /**
   * Joins the literals of both terms, keeping one copy of a shared check. Opposite polarities give
   * none, e.g. (A ∩ ¬B) ∩ (B ∩ C), while (A ∩ ¬B) ∩ C gives A ∩ ¬B ∩ C, sorted again.
   */
  private static <T> @NotNull SmartPredicate<T> intersectImpl(@NotNull SmartPredicateAnd<T> p1, @NotNull SmartPredicateAnd<T> p2) {
    Set<T> res = new LinkedHashSet<>(p1.checks);
    for (T check : p2.checks) {
      if (!res.add(check) && p1.isNegative(check) != p2.isNegative(check)) {
        return none();
      }
    }
    Set<T> neg = new HashSet<>(p1.negative);
    neg.addAll(p2.negative);
    return createAnd(new ArrayList<>(res), neg, true);
  }

  /**
   * Distributes: (t1 ∪ t2) ∩ r = (t1 ∩ r) ∪ (t2 ∩ r), with contradictory results dropped in
   * intersectTo.
   */
  private static <T> @NotNull SmartPredicate<T> intersectImpl(@NotNull SmartPredicateOr<T> p1, @NotNull SmartPredicateAnd<T> p2) {
    List<SmartPredicateAnd<T>> res = new ArrayList<>();
    intersectTo(p1.terms, p2, res);
    return createOr(res);
  }

  /**
   * Intersects every pair of terms, so up to the product of the two term counts is produced before
   * insert simplifies.
   */
  private static <T> @NotNull SmartPredicate<T> intersectImpl(@NotNull SmartPredicateOr<T> p1, @NotNull SmartPredicateOr<T> p2) {
    List<SmartPredicateAnd<T>> res = new ArrayList<>();
    for (SmartPredicateAnd<T> oTerm : p2.terms) {
      intersectTo(p1.terms, oTerm, res);
    }
    return createOr(res);
  }

  /**
   * Past the trivial and equal cases, computes p1 ∩ ¬p2 according to both kinds.
   */
  private static @NotNull <T> SmartPredicate<T> minus(@NotNull SmartPredicate<T> p1, @NotNull SmartPredicate<T> p2) {
    if (p2.isAll() || p1.isNone()) return none();
    if (p2.isNone()) return p1;
    if (p1.isAll()) return negate(p2);
    if (p1.equals(p2)) return none();
    var res = p1 instanceof SmartPredicateOr<T> p1Or ? p2 instanceof SmartPredicateOr<T> p2Or ? minusImpl(p1Or, p2Or) :
                                                                                               minusImpl(p1Or, ((SmartPredicateAnd<T>)p2)) : //p2 is And
              p2 instanceof SmartPredicateOr<T> p2Or ? minusImpl(((SmartPredicateAnd<T>)p1), p2Or) ://p1 is And
                                                                                                                             minusImpl(((SmartPredicateAnd<T>)p1), ((SmartPredicateAnd<T>)p2)); //p2 is And
    return res;
  }

  /**
   * Uses ¬(c1 ∩ c2) = ¬c1 ∪ ¬c2: for A minus A ∩ B, A ∩ ¬A is dropped and A ∩ ¬B remains.
   */
  private static <T> @NotNull SmartPredicate<T> minusImpl(@NotNull SmartPredicateAnd<T> p1, @NotNull SmartPredicateAnd<T> p2) {
    List<SmartPredicateAnd<T>> res = new ArrayList<>();
    for (T check : p2.checks) {
      intersectTo(p1, create(check, !p2.isNegative(check)), res);
    }
    return createOr(res);
  }

  private static <T> @NotNull SmartPredicate<T> minusImpl(@NotNull SmartPredicateOr<T> p1, @NotNull SmartPredicateAnd<T> p2) {
    List<SmartPredicateAnd<T>> terms = new ArrayList<>(p1.terms);
    // An identical term is dropped up front, since it cannot survive intersection with its own
    // negation.
    terms.remove(p2);
    List<SmartPredicateAnd<T>> res = new ArrayList<>();
    // Each remaining term of p1 meets each flipped literal of p2, and contradictory pairs vanish
    // in intersectTo.
    for (T check : p2.checks) {
      intersectTo(terms, create(check, !p2.isNegative(check)), res);
    }
    return createOr(res);
  }

  private static <T> @NotNull SmartPredicate<T> minusImpl(@NotNull SmartPredicateAnd<T> p1, @NotNull SmartPredicateOr<T> p2) {
    // p1 is one of p2's terms, so it lies wholly inside p2.
    if (p2.terms.contains(p1)) return none();
    List<SmartPredicateAnd<T>> res = new ArrayList<>();
    // Each term of ¬p2 is intersected with p1 as soon as it is produced, without building ¬p2
    // first.
    insertNegationTerms(p2.terms, negationTerm -> intersectTo(p1, negationTerm, res));
    return createOr(res);
  }

  private static <T> @NotNull SmartPredicate<T> minusImpl(@NotNull SmartPredicateOr<T> p1, @NotNull SmartPredicateOr<T> p2) {
    List<SmartPredicateAnd<T>> terms = new ArrayList<>(p1.terms);
    List<SmartPredicateAnd<T>> mTerms = new ArrayList<>(p2.terms);
    for (Iterator<SmartPredicateAnd<T>> it = mTerms.iterator(); it.hasNext(); ) {
      SmartPredicateAnd<T> ap = it.next();
      // Terms present in both are removed from p1's side only, since they cannot survive the
      // negation of p2; the remaining terms still need every term of p2 negated.
      terms.remove(ap);
    }
    if (mTerms.isEmpty()) return createOr(terms);
    List<SmartPredicateAnd<T>> res = new ArrayList<>();
    // Each term of ¬p2 is intersected with every term of p1 left after the removal.
    insertNegationTerms(mTerms, p -> intersectTo(terms, p, res));
    return createOr(res);
  }

  /**
   * Uses natural ordering when both values are Comparable and treats any other pair as equal, so
   * non-Comparable checks keep their given order, because List.sort is stable, and always pass
   * isSorted.
   */
  private static final Comparator<Object> MY_COMP = (c1, c2) -> {
    if (c1 instanceof Comparable && c2 instanceof Comparable) {
      //noinspection unchecked
      return ((Comparable<Object>)c1).compareTo(c2);
    }
    else {
      return 0;
    }
  };

  /**
   * A union of conjunction terms held in compareTo order.
   */
  private static final class SmartPredicateOr<T> extends SmartPredicate<T> {
    private static final SmartPredicateOr<?> NONE = new SmartPredicateOr<>(ImmutableList.of());

    public static @NotNull <T> SmartPredicateOr<T> none() {
      //noinspection unchecked
      return (SmartPredicateOr<T>)NONE;
    }

    private final @NotNull List<SmartPredicateAnd<T>> terms;

    private SmartPredicateOr(@NotNull List<SmartPredicateAnd<T>> terms) {
      this.terms = ImmutableList.copyOf(terms);
      if (ourValidate && !isSorted(terms)) throw new AssertionError("Not sorted");
    }

    @Override
    public boolean isAll() {
      return false;
    }

    @Override
    public boolean isNone() {
      return terms.isEmpty();
    }

    @Override
    public String toString() {
      // Multi-check terms are parenthesised, so the output reads as A ∪ (B ∩ ¬C).
      if (isNone()) return "∅";
      return StringUtil.join(terms, t -> t.checks.size() > 1 ? "(" + t + ")" : t.toString(), " ∪ ");
    }

    @Override
    public boolean evaluate(@NotNull Predicate<T> evaluator) {
      // True as soon as one term holds; with no terms the result is false.
      for (SmartPredicateAnd<T> term : terms) {
        if (term.evaluate(evaluator)) return true;
      }
      return false;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // Compares term lists in order, relying on both being kept in compareTo order.
      if (o instanceof SmartPredicateOr<?> pattern) {
        return terms.equals(pattern.terms);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return terms.hashCode();
    }
  }

  /**
   * An intersection of literals: every check must hold, except that a check listed in negative
   * must fail; with no checks the term is always true.
   */
  @ApiStatus.Internal
  public static final class SmartPredicateAnd<T> extends SmartPredicate<T> implements Comparable<SmartPredicateAnd<T>> {
    private static final SmartPredicateAnd<?> ALL = new SmartPredicateAnd<>(List.of(), Set.of());

    public static @NotNull <T> SmartPredicateAnd<T> all() {
      //noinspection unchecked
      return (SmartPredicateAnd<T>)ALL;
    }

    private final @NotNull List<T> checks;
    private final @NotNull Set<T> negative;

    private SmartPredicateAnd(@NotNull List<T> checks, @NotNull Set<T> negative) {
      this.checks = ImmutableList.copyOf(checks);
      this.negative = ImmutableSet.copyOf(negative);
      if (ourValidate && !isSorted(checks)) throw new AssertionError("Not sorted");
    }

    /**
     * Shorter terms sort first. At equal length the comparison goes check by check, and for the
     * same check the positive literal comes before the negated one. Two empty terms are equal.
     */
    @Override
    public int compareTo(@NotNull SmartPredicateAnd<T> o) {
      int length = checks.size();
      int res = Integer.compare(length, o.checks.size());
      if (res != 0 || length == 0) return res;
      for (int i = 0; i < length; i++) {
        res = MY_COMP.compare(checks.get(i), o.checks.get(i));
        if (res != 0) return res;
        res = Boolean.compare(isNegative(checks.get(i)), o.isNegative(o.checks.get(i)));
        if (res != 0) return res;
      }
      return 0;
    }

    @Override
    public boolean isAll() {
      return checks.isEmpty();
    }

    @Override
    public boolean isNone() {
      return false;
    }

    @Override
    public String toString() {
      if (isAll()) return "Ω";
      return StringUtil.join(checks, c -> (isNegative(c) ? "¬" : "") + c.toString(), " ∩ ");
    }

    /**
     * For A ∩ ¬B, the term is true only if A tests true and B tests false; the loop stops at the
     * first mismatch without testing later checks.
     */
    @Override
    public boolean evaluate(@NotNull Predicate<T> evaluator) {
      for (T check : checks) {
        boolean matches = evaluator.test(check);
        if (matches == isNegative(check)) return false;
      }
      return true;
    }

    private boolean isNegative(T check) {
      return negative.contains(check);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o instanceof SmartPredicateAnd<?> pattern) {
        return Objects.equals(negative, pattern.negative) && Objects.equals(checks, pattern.checks);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return Objects.hash(negative, checks);
    }
  }

  private static @NotNull <T> SmartPredicateAnd<T> create(T check, boolean negative) {
    return new SmartPredicateAnd<>(List.of(check), negative ? Set.of(check) : Set.of());
  }

  private static @NotNull <T> SmartPredicate<T> negate(@NotNull SmartPredicate<T> p1) {
    if (p1.isNone()) return all();
    if (p1.isAll()) return none();
    return p1 instanceof SmartPredicateOr<T> p1Or ? negateImpl(p1Or) :
                                                    negateImpl(((SmartPredicateAnd<T>)p1)); //p1 is And
  }

  private static @NotNull <T> SmartPredicate<T> negateImpl(@NotNull SmartPredicateOr<T> p) {
    List<SmartPredicateAnd<T>> res = new ArrayList<>();
    insertNegationTerms(p.terms, n -> insert(res, n));
    return createOr(res);
  }

  /**
   * ¬(A ∩ ¬B) = ¬A ∪ B gives one single-literal term per check with the polarity flipped. Because
   * checks are sorted, these terms are already in the compareTo order the disjunction constructor
   * checks.
   */
  private static <T> @NotNull SmartPredicate<T> negateImpl(@NotNull SmartPredicateAnd<T> p) {
    List<SmartPredicateAnd<T>> res = new ArrayList<>(p.checks.size());
    for (T check : p.checks) {
      res.add(create(check, !p.isNegative(check)));
    }
    return createOr(res);
  }

  /**
   * Always-true operands win, never operands are dropped, and otherwise the second operand's terms
   * are inserted into a copy of the first's.
   */
  private static @NotNull <T> SmartPredicate<T> union(@NotNull SmartPredicate<T> p1, @NotNull SmartPredicate<T> p2) {
    if (p1.isAll() || p2.isAll()) return all();
    if (p2.isNone()) return p1;
    if (p1.isNone()) return p2;
    var res = p1 instanceof SmartPredicateOr<T> p1Or ? p2 instanceof SmartPredicateOr<T> p2Or ? unionImpl(p1Or, p2Or) :
                                                                                                unionImpl(p1Or, ((SmartPredicateAnd<T>)p2)) : //p2 is And
              p2 instanceof SmartPredicateOr<T> p2Or ? unionImpl(p2Or, ((SmartPredicateAnd<T>)p1)) ://p1 is And
                                                                                                                              unionImpl(((SmartPredicateAnd<T>)p1), ((SmartPredicateAnd<T>)p2)); //p2 is And
    return res;
  }

  /**
   * A ∩ B united with A ∩ ¬B merges into A, which createOr returns as a bare conjunction.
   */
  private static <T> @NotNull SmartPredicate<T> unionImpl(@NotNull SmartPredicateAnd<T> p1, @NotNull SmartPredicateAnd<T> p2) {
    List<SmartPredicateAnd<T>> terms = new ArrayList<>();
    terms.add(p1);
    insert(terms, p2);
    return createOr(terms);
  }

  private static <T> @NotNull SmartPredicate<T> unionImpl(@NotNull SmartPredicateOr<T> p1, @NotNull SmartPredicateAnd<T> p2) {
    List<SmartPredicateAnd<T>> terms = new ArrayList<>(p1.terms);
    // No change means p2 was a duplicate or was absorbed, so p1 itself is returned.
    if (!insert(terms, p2)) return p1;
    return createOr(terms);
  }

  private static <T> @NotNull SmartPredicate<T> unionImpl(@NotNull SmartPredicateOr<T> p1, @NotNull SmartPredicateOr<T> p2) {
    List<SmartPredicateAnd<T>> terms = new ArrayList<>(p1.terms);
    boolean changed = false;
    for (SmartPredicateAnd<T> p : p2.terms) {
      // changed stays false only if every term of p2 was a duplicate or absorbed.
      changed |= insert(terms, p);
    }
    if (!changed) return p1;
    return createOr(terms);
  }

  /**
   * Checks for non-decreasing order under MY_COMP, which calls compareTo for conjunction terms;
   * lists of zero or one element pass.
   */
  private static boolean isSorted(@NotNull List<?> list) {
    for (int i = 1; i < list.size(); i++) {
      if (MY_COMP.compare(list.get(i - 1), list.get(i)) > 0) return false;
    }
    return true;
  }
}
