package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the model, description service, model helper and level analyzer for a DBMS.
 * <p>{@link #createModel(ModelTextStorage)} builds a new model from the meta model returned by {@link #getMetaModel()}.</p>
 */
public abstract class ModelFacade {
  public static final DbmsExtension<ModelFacade> EP = new DbmsExtension<>("com.intellij.database.modelFacade");

  public static @NotNull ModelFacade forDbms(@NotNull Dbms dbms) {
    var forDbms = EP.forDbms(dbms);
    return forDbms;
  }

  protected final @NotNull Dbms myDbms;

  public ModelFacade(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  public abstract @NotNull BasicMetaModel<?> getMetaModel();

  /**
   * Each call builds a fresh model bound to this facade's DBMS from the meta model.
   */
  public @NotNull BasicModModel createModel(@NotNull ModelTextStorage textStorage) {
    return getMetaModel().newModel(myDbms, textStorage);
  }

  /**
   * Subclasses override these defaults; the base facade supplies shared dummy instances.
   */
  public @NotNull DescriptionService getDescriptionService() {
    return DescriptionService.DUMMY;
  }

  public @NotNull ModelHelper getModelHelper() {
    return ModelHelper.DUMMY;
  }

  public @NotNull LevelAnalyzer createLevelAnalyzer(@NotNull String dsId) {
    return new BaseLevelAnalyzer(dsId);
  }
}
