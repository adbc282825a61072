/*
 * Static helpers for building DDL text and scratch models. Most take a DdlBuilder, append
 * keywords, identifiers and symbols, and return the same builder so calls chain. Others create
 * named elements, run code against a throwaway in-memory model, adapt MultiRef iteration into a
 * resolving Iterable, or join statement strings. Parameter rendering is split: sqlParameter
 * decides where the direction goes, and sqlParameterDirection writes it.
 */
package com.intellij.database.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DialectUtils {
  public static final String ALIAS = "t";

  /**
   * Creates a model over in-memory text storage, runs f inside modify on the root of rootType, and
   * carries f's result out through a Ref because the lambda cannot return it.
   */
  public static <T, M extends BasicModModel, R extends BasicModRoot> T withNewModel(Dbms dbms, Class<M> clazz, Class<R> rootType,
                                                                                    Function<? super R, ? extends T> f) {
    M m = new ModelFactory(new MemoryTextStorage()).createModel(dbms, clazz);
    Ref<T> ref = Ref.create();
    m.modify(rootType, r -> ref.set(f.fun(r)));
    return ref.get();
  }

  public static <T extends BasicModNamedElement> T create(ModNamingFamily<? extends T> f, DasObject object) {
    // A null object falls back to the string overload with an empty name, giving a scripted,
    // unquoted element.
    if (object == null) return create(f, "");

    T t = f.createOrGet(object.getName());
    // Scripted and quoted flags are copied from the source object so the element renders its name
    // the same way.
    t.setNameScripted(DbSqlUtilCore.isSqlObject(object));
    t.setNameQuoted(DbSqlUtilCore.isQuoted(object));
    return t;
  }

  /**
   * The flags are always reset to scripted and unquoted, overwriting whatever the returned element
   * held.
   */
  public static <T extends BasicModNamedElement> T create(ModNamingFamily<? extends T> f, String name) {
    T t = f.createOrGet(name);
    t.setNameScripted(true);
    t.setNameQuoted(false);
    return t;
  }

  /**
   * cascade is three-state: null adds nothing, true adds CASCADE, false adds RESTRICT, e.g. "DROP
   * SEQUENCE s RESTRICT".
   */
  public static DdlBuilder getDropSequenceSQL(@NotNull DdlBuilder b, @NotNull DasObject sequence, @Nullable Boolean cascade) {
    b.keywords("DROP", "SEQUENCE").space().qualifiedRef(sequence);
    if (cascade != null) {
      b.space().keyword(cascade ? "CASCADE" : "RESTRICT");
    }
    return b;
  }

  public static DdlBuilder getDropViewSQL(@NotNull DdlBuilder b, @NotNull DasTable view, @Nullable Boolean cascade) {
    b.keyword("DROP").space().keyword("VIEW").space().qualifiedRef(view);
    if (cascade != null) {
      b.space();
      b.keyword(cascade ? "CASCADE" : "RESTRICT");
    }
    return b;
  }

  public static void sqlParameter(@NotNull DdlBuilder b, DasArgument parameter, boolean showName, int inOutPos, boolean inOutSep) {
    ArgumentDirection parameterType = parameter.getArgumentDirection();

    // inOutPos places the direction: 0 before the name, 1 between name and type, 2 after the type;
    // any other value omits it. For OUT x INT, 1 gives "x OUT INT" and 2 gives "x INT OUT".
    if (inOutPos == 0) {
      sqlParameterDirection(b, parameterType, inOutSep, true);
    }
    if (showName && StringUtil.isNotEmpty(parameter.getName())) {
      // Transact-SQL dialects write the name verbatim; others go through identifier rendering with
      // the parameter as context.
      if (b.getDialect().getDbms().isTransactSql()) {
        b.plain(parameter.getName()).space();
      }
      else {
        b.identifier(parameter, parameter.getName()).space();
      }
    }
    if (inOutPos == 1) {
      sqlParameterDirection(b, parameterType, inOutSep, true);
    }
    b.type(parameter);
    if (inOutPos == 2) {
      sqlParameterDirection(b, parameterType, inOutSep, false);
    }
  }

  public static void sqlParameterDirection(@NotNull DdlBuilder b, ArgumentDirection parameterType, boolean inOutSeparate, boolean space) {
    // IN parameters write nothing. space=true puts the space after the keyword (it precedes a name
    // or type); false puts it before (it follows the type).
    if (parameterType != ArgumentDirection.IN) {
      if (!space) {
        b.space();
      }
      // With inOutSeparate, INOUT becomes two keywords "IN OUT"; otherwise the enum name is
      // written as one keyword.
      if (inOutSeparate && ArgumentDirection.INOUT == parameterType) {
        b.keywords("IN", "OUT");
      }
      else {
        b.keyword(parameterType.name());
      }
      if (space) {
        b.space();
      }
    }
  }

  public static <E> Iterable<E> resolve(final @NotNull MultiRef<E> ref) {
    // Each iterator() call starts a fresh ref.iterate(), so the Iterable can be walked more than
    // once; next() advances and returns the resolved target, and remove() delegates.
    return new Iterable<E>() {
      @Override
      public @NotNull Iterator<E> iterator() {
        return new Iterator<E>() {
          final MultiRef.It<E> it = ref.iterate();

          @Override
          public boolean hasNext() {
            return it.hasNext();
          }

          @Override
          public E next() {
            it.next();
            return it.resolve();
          }

          @Override
          public void remove() {
            it.remove();
          }
        };
      }
    };
  }

  public static DdlBuilder getCreateViewSQL(@NotNull DdlBuilder b, @NotNull DasTable view, @NotNull String contentSQL) {
    b.keywords("CREATE", "VIEW").space().qualifiedRef(view).space().keyword("AS").space().plain(contentSQL);
    return b;
  }

  /**
   * {@code statements} should only contain statements that _don't_ end with {@code ;}
   */
  public static @NotNull String sqlConcat(@NotNull List<String> statements) {
    // ["a", "b"] gives "a;\nb;", with a final semicolon only when the list is non-empty; an empty
    // list gives "".
    return StringUtil.join(statements, ";\n") + (statements.isEmpty() ? "" : ";");
  }

  public static void appendStringList(DdlBuilder b, Iterable<String> identifiers) {
    // Each identifier is rendered as a column reference.
    appendCommaSeparated(b, ContainerUtil.map(identifiers, identifier -> b2 -> b2.columnRef(identifier)));
  }

  public static void appendCommaSeparated(DdlBuilder b, Iterable<? extends Consumer<DdlBuilder>> sql) {
    boolean first = true;
    for (Consumer<DdlBuilder> s : sql) {
      // The separator is written before each item except the first, so there is no trailing comma
      // and an empty iterable writes nothing.
      if (first) first = false;
      else b.symbol(",").space();
      s.consume(b);
    }
  }

  public static DdlBuilder sqlDropProcedure(DdlBuilder b, DasRoutine procedure, boolean ifExists) {
    // The routine kind's enum name becomes the keyword, giving "DROP <kind> [IF EXISTS] <qualified
    // name>".
    String type = procedure.getRoutineKind().name();
    b.keyword("DROP").space().keyword(type).space();
    if (ifExists) {
      b.keywords("IF", "EXISTS").space();
    }
    return b.qualifiedRef(procedure);
  }
}
