package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignTableColumn;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTableColumn;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Binds the Postgres dialect to the root meta object and to the constructor used to create new
   * models of this kind.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * Root children are databases, roles and tablespaces. _REFERENCES is declared above this line
     * because static fields initialize in textual order; moved below, it would still be null when
     * read here.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class,
                                                                LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        /**
         * Java forbids creating arrays of a parameterized type, so a raw array is built, and that
         * needs the rawtypes suppression.
         */
        @SuppressWarnings("rawtypes")
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
        };

        static final class LightForeignTable extends LightBaseRegularElement implements PgForeignTable {

          static final class LightForeignTableColumn extends LightBaseRegularElement implements PgForeignTableColumn {
            /**
             * Each entry gives the property key, its default, a getter, a setter and a trailing
             * small number. Entries are listed in alphabetical key order. Both arrays must stay
             * above META, which reads them during static initialization.
             */
            @SuppressWarnings("rawtypes")
            static final BasicMetaProperty<PgForeignTableColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(AUTO_INC, false, BasicTableColumn::isAutoInc, BasicModTableColumn::setAutoInc, 2),
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2),
              new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                      BasicModTypedElement::setDefaultExpression, 0),
              new BasicMetaProperty<>(INHERITED, false, PgGPlumBaseTableColumn::isInherited, PgGPlumBaseTableColumn::setInherited, 1),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
              new BasicMetaProperty<>(OPTIONS, Collections.emptyList(), PgGPlumBaseForeignTableColumn::getOptions,
                                      (element, value) -> ((PgGPlumBaseForeignTableColumn)element).setOptions((List)value), 0),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
              new BasicMetaProperty<>(SEQUENCE_IDENTITY, null, BasicTableColumn::getSequenceIdentity,
                                      BasicModTableColumn::setSequenceIdentity, 2),
              new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseLikeColumn::getStateNumber, PgBaseLikeColumn::setStateNumber, 1),
              new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                      BasicModTypedElement::setStoredType, 0),
              };

            /**
             * The column's only reference is its type, resolved through the getter and setter of
             * PgGPlumBaseTableColumn.
             */
            @SuppressWarnings("rawtypes")
            static final BasicMetaProperty<PgForeignTableColumn, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(TYPE_REF, PgGPlumBaseTableColumn::getTypeRef, PgGPlumBaseTableColumn::setTypeRef, 1),
            };

            /**
             * A null child list means columns hold no nested elements.
             */
            static BasicMetaObject<PgForeignTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, PgForeignTableColumn.class,
                                                                                      LightForeignTableColumn::new, LightForeignTableColumn::importProperties,
                                                                                      LightForeignTableColumn._PROPERTIES, LightForeignTableColumn._REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<PgForeignTableColumn> getMetaObject() {
              return META;
            }
          }

          static final class LightRule extends LightRuleBase implements PgRule {
            static final BasicMetaProperty<PgRule, ?>[] _REFERENCES = null;

            static BasicMetaObject<PgRule> META = new BasicMetaObject<>(ObjectKind.RULE, PgRule.class,
                                                                        LightRule::new, LightRuleBase::importProperties, LightRule._PROPERTIES,
                                                                        LightRule._REFERENCES, null);

            /**
             * The meta argument is only checked, by assert, to be this class's own META. With
             * assertions off, any value is accepted and ignored, and getMetaObject still returns
             * the static META.
             */
            LightRule(@NotNull BasicMetaObject<PgRule> meta) {
              super();
              assert META == meta: "Invalid meta passed";
            }

            @Override
            @NotNull
            public BasicMetaObject<PgRule> getMetaObject() {
              return META;
            }
          }

          static final class LightTrigger extends LightTriggerBase implements PgTrigger {
            @SuppressWarnings("rawtypes")
            static final BasicMetaProperty<PgTrigger, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(CALL_ROUTINE_REF, PgGPlumBaseTrigger::getCallRoutineRef, PgGPlumBaseTrigger::setCallRoutineRef, 0),
            };

            static BasicMetaObject<PgTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, PgTrigger.class,
                                                                           LightTrigger::new, LightTriggerBase::importProperties,
                                                                           LightTrigger._PROPERTIES, LightTrigger._REFERENCES, null);

            /**
             * Same contract as the rule constructor: the meta is asserted to be this class's META
             * and is otherwise unused.
             */
            LightTrigger(@NotNull BasicMetaObject<PgTrigger> meta) {
              super();
              assert META == meta: "Invalid meta passed";
            }

            @Override
            @NotNull
            public BasicMetaObject<PgTrigger> getMetaObject() {
              return META;
            }
          }

          /**
           * Foreign tables own checks, columns, rules and triggers. Naming the nested classes here
           * triggers their static initialization first, so their META fields are set before this
           * array is built.
           */
          static BasicMetaObject<PgForeignTable> META = new BasicMetaObject<>(ObjectKind.FOREIGN_TABLE, PgForeignTable.class,
                                                                              LightForeignTable::new, LightForeignTable::importProperties,
                                                                              LightForeignTable._PROPERTIES, LightForeignTable._REFERENCES,
                                                                              new BasicMetaObject[]{LightCheck.META, LightForeignTableColumn.META,
                                                                                LightRule.META, LightTrigger.META});

          @Override
          @NotNull
          public BasicMetaObject<PgForeignTable> getMetaObject() {
            return META;
          }
        }

        static final class LightMatView extends LightBaseRegularElement implements PgMatView {
          private int myHashCode;

          /**
           * Same contract as the other constructors: the meta is only asserted against this
           * class's META.
           */
          LightMatView(@NotNull BasicMetaObject<PgMatView> meta) {
            super();
            assert META == meta: "Invalid meta passed";
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<PgMatView> getParentFamily() {
            return null;
          }

          @Override
          public PgSchema getSchema() {
            return null;
          }

          /**
           * Caches a hash computed elsewhere. getStoredHashCode returns 0 until this has been
           * called.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * Every family accessor on this class returns the one shared NullFamily.INSTANCE, not a
           * family owned by the view.
           */
          @Override
          @NotNull
          public ModNamingFamily<BasicModKey> getKeys() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModCheck> getChecks() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<PgMatViewColumn> getColumns() {
            return NullFamily.INSTANCE;
          }
        }
      }
    }
  }
}
