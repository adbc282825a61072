/*
 * Wraps another data consumer and forwards each result-set callback to it only when accepts
 * approves the request context, so subclasses filter by request owner in one place. Contexts that
 * are not DataRequest.Context always pass. For a DataRequest.Context the decision goes to
 * accepts(owner), which lets everything through unless it is overridden.
 */
package com.intellij.database.datagrid;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class DelegatingDataConsumer implements DataConsumer {
  /**
   * Receives every forwarded call and is fixed at construction.
   */
  public final DataConsumer delegate;

  public DelegatingDataConsumer(DataConsumer dataConsumer) {
    delegate = dataConsumer;
  }

  /**
   * Override point for filtering by owner; the default accepts every owner.
   */
  public boolean accepts(DataRequest.Owner owner) {
    return true;
  }

  public boolean accepts(@NotNull GridDataRequest.Context context) {
    return !(context instanceof DataRequest.Context) || accepts(((DataRequest.Context)context).request.owner);
  }

  @Override
  public void setColumns(@NotNull GridDataRequest.Context context,
                         int subQueryIndex,
                         int resultSetIndex,
                         GridColumn @NotNull [] columns,
                         int firstRowNum) {
    // Every callback below uses the same check, so a rejected context gets none of its columns,
    // references, rows or end notice.
    if (accepts(context)) delegate.setColumns(context, subQueryIndex, resultSetIndex, columns, firstRowNum);
  }

  @Override
  public void setInReference(@NotNull GridDataRequest.Context context, @NotNull Object reference) {
    if (accepts(context)) delegate.setInReference(context, reference);
  }

  @Override
  public void updateColumns(@NotNull GridDataRequest.Context context, GridColumn @NotNull [] columns) {
    if (accepts(context)) delegate.updateColumns(context, columns);
  }

  @Override
  public void setOutReferences(@NotNull GridDataRequest.Context context, @NotNull Set<Object> references) {
    if (accepts(context)) delegate.setOutReferences(context, references);
  }

  @Override
  public void addRows(@NotNull GridDataRequest.Context context, @NotNull List<? extends GridRow> rows) {
    if (accepts(context)) delegate.addRows(context, rows);
  }

  @Override
  public void afterLastRowAdded(@NotNull GridDataRequest.Context context, int total) {
    if (accepts(context)) delegate.afterLastRowAdded(context, total);
  }
}
