package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Shared by every instance; PgImplModel::new lets it build models from a text storage.
   */
  public static final BasicMetaModel<PgModel> META =
    new BasicMetaModel<>(Dbms.POSTGRES, PgImplModel.LightRoot.META, PgModel.class, PgImplModel::new);

  protected PgImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }

  @Override
  public @NotNull BasicMetaModel<PgModel> getMetaModel() {
    return META;
  }

  /**
   * Field initializers run after super(textStorage) returns, so the base model exists when the
   * root gets it.
   */
  private final PgImplModel.Root myRoot = new PgImplModel.Root(this);

}
