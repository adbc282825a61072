package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;

import org.jetbrains.annotations.NotNull;

final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Metadata for a model with Dbms.UNKNOWN; the kind tree starts at LightRoot.META, and
   * GenericImplModel::new builds each model.
   */
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    /**
     * The root declares no reference properties. Each nested level declares its own _REFERENCES,
     * so its META picks up that level's field, not the enclosing one.
     */
    static final BasicMetaProperty<GenericRoot,?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements GenericDatabase {
      static final BasicMetaProperty<GenericDatabase,?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularElement implements GenericSchema {
        static final BasicMetaProperty<GenericSchema,?>[] _REFERENCES = null;

        static final class LightView extends LightBaseRegularElement implements GenericView {
        }

        /**
         * A schema's child kinds are packages, routines, sequences, tables and views, listed in
         * this order.
         */
        static BasicMetaObject<GenericSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, GenericSchema.class, LightSchema::new, LightSchema::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
          LightPackage.META, LightRoutine.META, LightSequence.META, LightTable.META, LightView.META});

        @Override
        public @NotNull BasicMetaObject<GenericSchema> getMetaObject() {
          // The nested class's META hides the enclosing META, so this returns the schema-level
          // object.
          BasicMetaObject object = META;
          return object;
        }
      }

      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
        LightSchema.META});

      @Override
      public @NotNull BasicMetaObject<GenericDatabase> getMetaObject() {
        BasicMetaObject object = META;
        return object;
      }
    }

    /**
     * The hierarchy runs root, then database, then schema. Each META lists only the next level's
     * kinds.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightDatabase.META});

    @Override
    public @NotNull BasicMetaObject<GenericRoot> getMetaObject() {
      BasicMetaObject object = META;
      return object;
    }
  }
}
