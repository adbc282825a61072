/*
 * Shows a collection of database model elements as a single-page grid, with one row per element
 * and one column per visible metadata property. Each load asks the supplier for the elements and
 * builds columns from the first element's metadata. It then fills one row and one object path per
 * element and replaces the grid contents through the model updater. The paths list stays in step
 * with the rows, which is how getDatabaseObject maps a grid row back to its element. The static
 * provider resolves a data source and an optional path to an element, then yields that element's
 * members of one kind.
 */
package com.intellij.database.datagrid.objects;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGridListModel;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpBase;
import com.intellij.database.datagrid.GridLoader;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridPagingModel;
import com.intellij.database.datagrid.GridPagingModelImpl;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ui.grid.GridMutationModel;
import com.intellij.database.run.ui.grid.GridStorageAndModelUpdater;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.view.DatabaseCoreUiService;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.util.TripleFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DasGridDataHookUp extends GridDataHookUpBase<GridRow, GridColumn> {
  private final DasGridModel myModel;
  private final GridMutationModel myMutationModel;
  private final GridStorageAndModelUpdater myModelUpdater;
  /**
   * The supplier is queried again on every load. A null result leaves the grid empty once that
   * load has cleared it.
   */
  private final Supplier<@Nullable Iterable<BasicElement>> myObjects;

  public DasGridDataHookUp(Project project,
                           String dataSourceId,
                           @NotNull Supplier<@Nullable Iterable<BasicElement>> objects,
                           @NotNull TripleFunction<Object, Object, GridDataHookUp<GridRow, GridColumn>, Boolean> valuesEqual) {
    super(project);
    myObjects = objects;
    // The equality callback receives this hook-up as its third argument.
    myModel = new DasGridModel(dataSourceId, (v1, v2) -> valuesEqual.fun(v1, v2, this));
    myMutationModel = new GridMutationModel(this);
    myModelUpdater = new GridStorageAndModelUpdater(myModel, myMutationModel, null);
  }

  @Override
  public @NotNull GridPagingModel<GridRow, GridColumn> getPageModel() {
    return new GridPagingModelImpl.SinglePage<>(myModel);
  }

  @Override
  public @NotNull GridLoader getLoader() {
    return new GridLoader() {
      @Override
      public void reloadCurrentPage(@NotNull GridRequestSource source) {
        load(source, 0);
      }

      @Override
      public void loadNextPage(@NotNull GridRequestSource source) {
        load(source, 0);
      }

      @Override
      public void loadPreviousPage(@NotNull GridRequestSource source) {
        load(source, 0);
      }

      @Override
      public void loadLastPage(@NotNull GridRequestSource source) {
        load(source, 0);
      }

      @Override
      public void loadFirstPage(@NotNull GridRequestSource source) {
        load(source, 0);
      }

      @Override
      public void load(@NotNull GridRequestSource source, int offset) {
        final List<GridColumn> columns = new ArrayList<>();
        final List<GridRow> rows = new ArrayList<>();
        final List<ObjectPath> paths = new ArrayList<>();
        fill(myObjects, columns, rows, paths);
        // Paths are stored before the rows are swapped in, so row index i lines up with path i as
        // soon as the new rows appear.
        myModel.setPaths(paths);
        // All old rows are removed before the columns are replaced, because the new column set can
        // differ from the previous one.
        myModelUpdater.removeRows(0, myModel.getRowCount());
        myModelUpdater.setColumns(columns);
        myModelUpdater.addRows(rows);
      }

      private static <E extends BasicElement> void fill(Supplier<@Nullable Iterable<E>> objects, final List<GridColumn> columns,
                                                        final List<GridRow> rows,
                                                        List<ObjectPath> paths) {
        Iterable<E> objectsIt = objects.get();
        // A null iterable leaves all three lists empty, so load then clears the grid.
        if (objectsIt == null) {
          return;
        }
        JBIterator<E> objIt = JBIterator.from(objectsIt.iterator());
        // An empty iterable also returns early, because the column layout comes from the first
        // element.
        if (!objIt.advance()) {
          return;
        }
        // Columns come from the first element's metadata, and that same property list is used to
        // read the values of every later element.
        final BasicMetaObject<E> meta = BasicMetaUtils.getMetaObject(objIt.current());
        List<BasicMetaProperty<E, ?>> rowProps = ContainerUtil.newArrayList(meta.getAllProperties());
        Dbms dbms = DbImplUtilCore.getDbms(objIt.current());
        ModelHelper helper = DbImplUtilCore.getModelHelper(dbms);
        helper.prepareProperties(meta, rowProps);
        for (Iterator<BasicMetaProperty<E, ?>> iterator = rowProps.iterator(); iterator.hasNext(); ) {
          BasicMetaProperty<E, ?> property = iterator.next();
          // Internal and abstract properties are removed from rowProps itself, so the value loop
          // below reads exactly one value per column.
          if (property.isInternal() || property.isAbstract()) {
            iterator.remove();
            continue;
          }
          BasicMetaType<?> type = property.id.type;
          // Properties whose type is not simple are shown as String columns. The SQL type is
          // Types.OTHER in either case.
          Class<?> valClass = BasicMetaUtils.isSimpleType(type) ? type.valueClass : String.class;
          columns.add(new DataConsumer.Column(
            columns.size(), helper.getTitle(meta, property.id),
            Types.OTHER,
            valClass.getSimpleName(),
            valClass.getCanonicalName()
          ));
        }
        // A do-while is needed because advance above already positioned the iterator on the first
        // element, and a plain while loop would skip it.
        do {
          E element = objIt.current();
          Object[] values = new Object[rowProps.size()];
          for (int i = 0, size = rowProps.size(); i < size; ++i) {
            values[i] = BasicMetaUtils.getPropertySimpleValue(element, rowProps.get(i));
          }
          // rows.size() gives each row its zero-based index, and paths grows alongside it, so row
          // 3 pairs with paths.get(3).
          rows.add(DataConsumer.Row.create(rows.size(), values));
          paths.add(ObjectPaths.of(element));
        }
        while (objIt.advance());
      }

      @Override
      public void updateTotalRowCount(@NotNull GridRequestSource source) {
        // Total-count, filter and sorting requests do no work and simply report the request as
        // finished.
        notifyRequestFinished(source, false);
      }

      @Override
      public void applyFilterAndSorting(@NotNull GridRequestSource source) {
        notifyRequestFinished(source, false);
      }

      @Override
      public void updateIsTotalRowCountUpdateable() {
      }
    };
  }

  @Override
  public @NotNull GridModel<GridRow, GridColumn> getMutationModel() {
    return myMutationModel;
  }

  @Override
  public @NotNull GridModel<GridRow, GridColumn> getDataModel() {
    return myModel;
  }

  @Override
  public @Nullable DasObject getDatabaseObject(@Nullable GridRow row) {
    // A null row maps to -1. Any index outside the paths list yields null.
    int idx = row == null ? -1 : GridRow.toRealIdx(row);
    ObjectPath path = idx >= 0 && idx < myModel.myPaths.size() ? myModel.myPaths.get(idx) : null;
    if (path == null) return null;
    // The element is looked up again by its path on each call, so the result is null if the data
    // source can no longer be found.
    DbDataSource dataSource = DbPsiFacade.getInstance(getProject()).findDataSource(myModel.myDataSourceId);
    return dataSource == null ? null : dataSource.findElement(path);
  }

  public static Supplier<Iterable<BasicElement>> createProvider(@NotNull Project project,
                                                               @NotNull String dataSourceId,
                                                               @Nullable ObjectPath path,
                                                               @Nullable ObjectKind family) {
    // A null kind gives an empty iterable, while an unresolvable object gives null, which fill
    // treats as having no rows.
    return () -> {
      if (family == null) return JBIterable.empty();
      BasicElement obj = findObject(project, dataSourceId, path);
      return obj == null ? null : extractFamily(project, obj, family);
    };
  }

  @SuppressWarnings("unchecked")
  private static @NotNull Iterable<BasicElement> extractFamily(@NotNull Project project,
                                                               BasicElement obj,
                                                               @NotNull ObjectKind family) {
    // Uses the element's own family of that kind when one exists. Otherwise it falls back to the
    // element's tree children of that kind, keeping only BasicElement instances.
    Family<?> f = obj.familyOf(family);
    if (f != null) return (Iterable<BasicElement>)f;
    return DatabaseCoreUiService.getInstance().treeChildren(project, obj, family).filter(BasicElement.class);
  }

  private static @Nullable BasicElement findObject(@NotNull Project project,
                                                   @NotNull String dataSourceId,
                                                   @Nullable ObjectPath path) {
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
    if (dataSource == null) return null;
    // Without a path, the model root is used, but only when the data source's model is a
    // BasicModel.
    if (path == null) {
      BasicModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModel.class);
      return model == null ? null : model.getRoot();
    }
    else {
      return DbImplUtilCore.getMaybeBasicElement(dataSource.findElement(path));
    }
  }

  /**
   * A list model that also stores the object path for each row, indexed like the rows, plus the
   * data source id used to resolve those paths.
   */
  private static class DasGridModel extends DataGridListModel {
    private final List<ObjectPath> myPaths = new ArrayList<>();
    private final String myDataSourceId;

    private DasGridModel(String dataSourceId,
                         @NotNull BiFunction<Object, Object, Boolean> valuesEquals) {
      super(valuesEquals);
      myDataSourceId = dataSourceId;
    }

    public void setPaths(List<ObjectPath> paths) {
      // The list is cleared first, so paths from an earlier load never remain.
      myPaths.clear();
      myPaths.addAll(paths);
    }
  }
}
