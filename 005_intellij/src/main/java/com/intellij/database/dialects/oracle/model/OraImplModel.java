package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Shared Oracle meta-model whose factory creates models through the constructor below. It is
   * initialized before the static block, which uses only the LightRoot metas.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<OraModel>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  // Binds each reference to the element kinds it may resolve to
  static {
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightCluster.META.getReference(OraCluster.TABLESPACE_REF),
                               false, LightRoot.META, LightRoot.LightTablespace.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightCluster.LightClusterIndex.META.getReference(OraClusterIndex.TABLESPACE_REF),
                               false, LightRoot.META, LightRoot.LightTablespace.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightMatView.META.getReference(OraMatView.TABLESPACE_REF),
                               false, LightRoot.META, LightRoot.LightTablespace.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightMatView.LightMatViewTrigger.META.getReference(OraMatViewTrigger.IN_SCHEMA_REF),
                               false, LightRoot.META, LightRoot.LightSchema.META);
    // A synonym may target another synonym, so chains of synonyms are allowed alongside the listed
    // schema object kinds.
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightSynonym.META.getReference(OraSynonym.TARGET_OBJECT_REF), false, LightRoot.META,
                               LightRoot.LightSchema.LightSequence.META,
                               LightRoot.LightSchema.LightTable.META,
                               LightRoot.LightSchema.LightView.META,
                               LightRoot.LightSchema.LightMatView.META,
                               LightRoot.LightSchema.LightPackage.META,
                               LightRoot.LightSchema.LightObjectType.META,
                               LightRoot.LightSchema.LightCollectionType.META,
                               LightRoot.LightSchema.LightSingleRoutine.META,
                               LightRoot.LightSchema.LightSynonym.META);
    // Cluster, master table, sequence and underlying index references pass a schema or table meta
    // where tablespace references pass LightRoot.META.
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.META.getReference(OraTable.CLUSTER_REF), false,
                               LightRoot.LightSchema.META, LightRoot.LightSchema.LightCluster.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.META.getReference(OraTable.MASTER_TABLE_REF), false,
                               LightRoot.LightSchema.META, LightRoot.LightSchema.LightTable.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.META.getReference(OraTable.TABLESPACE_REF), false,
                               LightRoot.META, LightRoot.LightTablespace.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightTableColumn.META.getReference(OraTableColumn.SEQUENCE_REF),
                               false, LightRoot.LightSchema.META, LightRoot.LightSchema.LightSequence.META);
    // The referenced key is bound relative to the foreign key's REF_TABLE_REF reference, not to a
    // fixed container meta. Its binding therefore depends on how that table reference resolves.
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(OraForeignKey.REF_KEY_REF),
                               false, LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(OraForeignKey.REF_TABLE_REF),
                               LightRoot.LightSchema.LightTable.LightKey.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(OraForeignKey.REF_TABLE_REF),
                               false, LightRoot.META, LightRoot.LightSchema.LightTable.META);
    // Only the root meta is passed here, with no element kind after it, unlike the tablespace
    // references.
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightIndex.META.getReference(OraIndex.INDEXTYPE_REF),
                               false, LightRoot.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightIndex.META.getReference(OraIndex.TABLESPACE_REF),
                               false, LightRoot.META, LightRoot.LightTablespace.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightKey.META.getReference(OraKey.UNDERLYING_INDEX_REF),
                               false, LightRoot.LightSchema.LightTable.META, LightRoot.LightSchema.LightTable.LightIndex.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightTableTrigger.META.getReference(OraTableTrigger.IN_SCHEMA_REF),
                               false, LightRoot.META, LightRoot.LightSchema.META);
    OraGeneratedModelUtil.bind(LightRoot.LightSchema.LightView.LightViewTrigger.META.getReference(OraViewTrigger.IN_SCHEMA_REF),
                               false, LightRoot.META, LightRoot.LightSchema.META);
    OraGeneratedModelUtil.bind(LightRoot.LightUser.META.getReference(OraUser.DEFAULT_TABLESPACE_REF), false,
                               LightRoot.META, LightRoot.LightTablespace.META);
    OraGeneratedModelUtil.bind(LightRoot.LightUser.META.getReference(OraUser.TEMPORARY_TABLESPACE_REF), false,
                               LightRoot.META, LightRoot.LightTablespace.META);
  }

  /**
   * Field initializers run after super(textStorage) returns, so Root receives this model with its
   * base state already set. Each model owns exactly one root.
   */
  private final Root myRoot = new Root(this);

  protected OraImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }


  @NotNull
  @Override
  public BasicMetaModel<OraModel> getMetaModel() {
    return META;
  }

  @NotNull
  @Override
  public OraRoot getRoot() {
    // Returns the same root on every call, the one created together with this model.
    return myRoot;
  }
}
