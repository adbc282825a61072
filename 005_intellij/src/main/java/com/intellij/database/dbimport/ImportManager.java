/*
 * Per-DBMS import settings and SQL helpers, registered through an extension point. The static of
 * method picks the first registered manager that accepts the product version, falling back to the
 * UNKNOWN manager. An instance holds flags for batches, savepoints, transactions and fast mode,
 * the statement row count, and type mergers kept sorted by priority. Overridable hooks return
 * empty fast-mode queries, no connection switches and no lock query by default. Trigger toggling
 * and multi-row insert SQL are built through DdlBuilder.
 */
package com.intellij.database.dbimport;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.actions.ImportEditorContext;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.model.DasObject;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;
import com.intellij.database.view.DatabaseDialogsHelperCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public abstract class ImportManager {
  /**
   * The lookup order of of() follows the order in which this extension point lists managers for a
   * DBMS.
   */
  public static final DbmsExtension<ImportManager> EP = new DbmsExtension<>("com.intellij.database.dataImporter");

  private final boolean myUseBatches;
  private final boolean myUseSavepoints;
  private final boolean myUseTransactions;
  private final TypeMerger[] myMergers;
  private final Dbms myDbms;
  private final TypeMerger.StringMerger myStringMerger;
  private final int myLinesPerStatement;
  private final boolean mySupportFastMode;

  /**
   * Defaults: no fast mode, with batches, savepoints and transactions all enabled.
   */
  protected ImportManager(@NotNull Dbms dbms, @NotNull String textType, int linesPerStatement, TypeMerger @NotNull ... mergers) {
    this(dbms, textType, linesPerStatement, false, true, true, true, mergers);
  }

  protected ImportManager(@NotNull Dbms dbms,
                          @NotNull String textType,
                          int linesPerStatement,
                          boolean supportFastMode,
                          boolean useBatches,
                          boolean useSavepoints,
                          boolean useTransactions,
                          TypeMerger @NotNull ... mergers) {
    myDbms = dbms;
    myUseBatches = useBatches;
    myUseSavepoints = useSavepoints;
    myUseTransactions = useTransactions;
    myMergers = mergers;
    myStringMerger = new TypeMerger.StringMerger(textType);
    myLinesPerStatement = linesPerStatement;
    mySupportFastMode = supportFastMode;

    // Sorts in place, lowest priority first. The varargs array passed in is the one stored, and
    // getMergers returns that same array.
    Arrays.sort(myMergers, Comparator.comparingInt(TypeMerger::getPriority));
  }

  public boolean shouldUseBatches() {
    return myUseBatches;
  }

  public boolean shouldUseSavepoints() {
    return myUseSavepoints;
  }

  public boolean shouldUseTransactions() {
    return myUseTransactions;
  }

  public @NotNull TypeMerger.StringMerger getStringMerger() {
    return myStringMerger;
  }

  public TypeMerger @NotNull [] getMergers() {
    return myMergers;
  }

  /**
   * Builds one INSERT statement covering linesCount rows over the insert columns of the cached
   * target table. It uses the dialect of the context's DBMS, not this manager's.
   */
  public static @NotNull String getInsertStatement(@NotNull ImportInfo info, int linesCount) {
    Dbms dbms = info.getContext().getDbms();

    List<AutoValueDescriptor> columnsForInsert = info.getConsumersForInsert();
    return DmlUtilKt.dmlGenerator(dbms).generate(
      DmlTaskKt.multiInsert(info.cache().getBasicTable(), linesCount, columnsForInsert, true)
        .build(createBuilder(info.getContext()))
    ).getStatement();
  }

  public int getLinesPerStatement() {
    return myLinesPerStatement;
  }

  /**
   * Default hooks: no fast-mode queries, no lock query and no connection state switches.
   * Subclasses override these where their DBMS needs them.
   */
  public @Unmodifiable @NotNull List<String> getFastModeOnQueries(@NotNull ImportInfo info) {
    return ContainerUtil.emptyList();
  }

  public @Unmodifiable @NotNull List<String> getFastModeOffQueries(@NotNull ImportInfo info) {
    return ContainerUtil.emptyList();
  }

  public @Nullable String getLockQuery(@NotNull ImportInfo info) {
    return null;
  }


  public boolean isSupportFastMode() {
    return mySupportFastMode;
  }

  public @Unmodifiable @NotNull List<ConnectionStateSwitch> getConnectionStateSwitches(@NotNull ImportInfo info) {
    return ContainerUtil.emptyList();
  }

  /**
   * Accepts any version by default, so such a manager wins in of() whenever it is reached first.
   */
  protected boolean isSuitable(@Nullable Version productVersion) {
    return true;
  }

  public static @NotNull DdlBuilder createBuilder(@NotNull ImportEditorContext context) {
    return createConfiguredBuilder(context);
  }

  /**
   * Returns a single ALTER TABLE statement on the cached table. When before is true, enable is
   * false, giving DISABLE TRIGGER ALL. When before is false, it gives ENABLE TRIGGER ALL.
   */
  protected @NotNull List<String> getQueries(@NotNull ImportInfo info, boolean before) {
    return Collections.singletonList(triggers(alter(createBuilder(info.getContext()), "TABLE", info.cache().getBasicTable()).space(), !before).getStatement());
  }

  protected @NotNull DdlBuilder triggers(@NotNull DdlBuilder builder, boolean enable) {
    return builder.keyword(enable ? "ENABLE" : "DISABLE").space().keyword("TRIGGER").space().keyword("ALL");
  }

  public interface ConnectionStateSwitch {
    void turnOn(@NotNull DatabaseConnectionCore connection);

    void turnOff(@NotNull DatabaseConnectionCore connection);
  }

  public @NotNull Dbms getDbms() {
    return myDbms;
  }

  /**
   * Produces ALTER followed by the object keyword and the qualified name of the given object.
   */
  protected @NotNull DdlBuilder alter(@NotNull DdlBuilder builder, @NotNull String objectToAlter, @NotNull DasObject table) {
    return builder.keyword("ALTER").space().keyword(objectToAlter).space().qualifiedRef(table);
  }

  /**
   * Returns the first manager for the DBMS whose isSuitable accepts the version. If none does, it
   * repeats the search for UNKNOWN with a null version. The UNKNOWN lookup cannot recurse again,
   * so if it also finds nothing, AssertionError is thrown.
   */
  public static @NotNull ImportManager of(@NotNull Dbms dbms, @Nullable Version productVersion) {
    for (ImportManager man : EP.allForDbms(dbms)) {
      if (man.isSuitable(productVersion)) {
        return man;
      }
    }
    if (!dbms.is(Dbms.UNKNOWN))
      return of(Dbms.UNKNOWN, null);
    throw new AssertionError();
  }

  /**
   * createBuilder delegates here, so both return builders configured the same way for the context.
   */
  public static @NotNull DdlBuilder createConfiguredBuilder(@NotNull ImportEditorContext context) {
    return DatabaseDialogsHelperCore.createDdlBuilder(context, false);
  }
}
