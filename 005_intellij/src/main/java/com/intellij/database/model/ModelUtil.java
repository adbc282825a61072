/*
 * Builds identity strings that tell overloaded routines and operators apart, finds an element's
 * DBMS, and builds predicates that match a child element against a family by name, by path
 * identity or, for surrogate-named elements, by identity. calculateOverloadableIdentity picks the
 * scheme: a Sybase position, a name with its argument types, or the bare name. findObject and
 * getLookupPredicate use that identity for overloadable elements.
 */
package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLikeColumn;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystems;
import com.intellij.database.util.BasicPaths;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Comparator;
import java.util.Objects;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModelUtil {
  /**
   * Delegates ordering to the element's own getDisplayOrder.
   */
  public static final Comparator<? super BasicElement> DISPLAY_ORDER_COMPARATOR = (o1, o2) -> o1.getDisplayOrder(o2);

  /**
   * Sybase procedures are identified by their position alone, as a decimal string.
   */
  public static String calculateSybProcedureIdentity(short pos) {
    return Short.toString(pos);
  }

  public static String calculateRoutineIdentity(@Nullable String name,
                                                @NotNull Iterable<? extends DasArgument> args,
                                                @Nullable DasTypeSystem normalizer) {
    // Only arguments whose direction is input count; the others map to null and filterMap drops
    // them.
    return calculateRoutineIdentityByType(name, JBIterable.from(args).filterMap(k -> k.getArgumentDirection().isIn() ? k.getDasType() : null), normalizer);
  }

  public static String calculateRoutineIdentityByType(@Nullable String name,
                                                      @NotNull Iterable<DasType> types,
                                                      @Nullable DasTypeSystem normalizer) {
    // Produces name(spec1,spec2,...): with name f and type specifications a and b the result is
    // "f(a,b)", and with no types it is "f()"; a null name is appended as "null".
    final StringBuilder sb = new StringBuilder();
    sb.append(name);
    boolean anyType = false;
    sb.append('(');
    for (DasType type : types) {
      if (anyType) {
        sb.append(',');
      }
      DataType toDataType = type.toDataType();
      // When a normalizer is given, the type system's normalized type is used, so its
      // specification rather than the raw one goes into the identity.
      final DataType dataType = normalizer != null ? normalizer.normalizeType(toDataType) : toDataType;
      sb.append(dataType.getSpecification());
      anyType = true;
    }
    sb.append(')');
    return sb.toString();
  }

  /** The DBMS of a model element: its model's, or its meta model's while it is in no model. */
  public static @NotNull Dbms getDbms(@NotNull BasicElement element) {
    BasicModel model = element.getModel();
    return model == null ? element.getMetaObject().getDbms() : model.getDbms();
  }

  public static @NotNull String calculateOverloadableIdentity(@NotNull BasicOverloadable o, boolean includingSurrogate, boolean normalize) {
    Dbms dbms = getDbms(o);
    // Positioned objects on Sybase skip the name and argument checks entirely.
    if (o instanceof DasPositioned && dbms == Dbms.SYBASE) {
      return calculateSybProcedureIdentity(((DasPositioned)o).getPosition());
    }
    // includingSurrogate chooses the real name over the natural name; elements that are not named
    // get an empty name.
    String name = o instanceof BasicNamedElement
                  ? includingSurrogate ? ((BasicNamedElement)o).getRealName() : ((BasicNamedElement)o).getNaturalName()
                  : "";
    if (o instanceof BasicRoutine) {
      return calculateRoutineIdentity(name, ((BasicRoutine)o).getArguments(), getNormalizer(dbms, normalize));
    }
    else if (o instanceof DasOperator) {
      return calculateRoutineIdentityByType(name, ((DasOperator)o).getArgumentTypes(), getNormalizer(dbms, normalize));
    }
    else {
      return name + "";
    }
  }

  @Nullable
  public static DasTypeSystem getNormalizer(Dbms dbms, boolean normalize) {
    // Without normalization the identity uses the raw type specifications.
    return normalize ? DasTypeSystems.getTypeSystem(dbms) : null;
  }

  public static @Nullable BasicElement findObject(@NotNull Family<?> target, @NotNull BasicElement child) {
    // A singleton family is answered with its only element, without looking at the child.
    if (target instanceof SingletonFamily) {
      return ((SingletonFamily<?>)target).get();
    }
    return target.find(getLookupPredicate(child));
  }

  public static @NotNull Predicate<? super BasicElement> getLookupPredicate(@NotNull BasicElement child) {
    String name = child.getName();
    // Overloads share a name, so both the name and the path identity must match.
    if (child instanceof BasicOverloadable) {
      String identity = BasicPaths.getIdentity(child);
      return x -> name.equals(x.getName()) && Objects.equals(BasicPaths.getIdentity(x), identity);
    }
    boolean surrogate = isSurrogate(child);
    if (!surrogate) {
      return x -> x.getName().equals(name);
    }
    else {
      // Surrogate names carry no meaning, so a surrogate child matches only another surrogate with
      // the same identity(false).
      String id = child.identity(false);
      return x -> isSurrogate(x) && x.identity(false).equals(id);
    }
  }

  private static boolean isSurrogate(@NotNull BasicElement child) {
    // Counts as surrogate if the element says so, or if it has an empty name and is a constraint,
    // column-like element or argument.
    return child instanceof BasicModNamedElement && ((BasicModNamedElement)child).isNameSurrogate() ||
           child.getName().isEmpty() && (child instanceof BasicConstraint || child instanceof BasicLikeColumn || child instanceof BasicArgument);
  }

  public static final Comparator<? super BasicArrangedElement> POSITIONS_COMPARATOR = (o1, o2) -> {
    short p1 = o1.getPosition();
    short p2 = o2.getPosition();
    // Orders by position ascending; equal positions compare as 0.
    return p1 < p2 ? -1 : p1 > p2 ? 1 : 0;
  };
}
