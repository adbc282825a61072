package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  public static final @NotNull BasicMetaModel<PgModel> META =
    new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;
    /**
     * The root declares no reference properties, so null is passed in place of a reference array.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * Lists the kinds that may sit directly under the root: databases, roles and tablespaces.
     */
    static @NotNull BasicMetaObject<PgRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties,
                            _PROPERTIES, _REFERENCES, new BasicMetaObject<?>[]{
        LightDatabase.META, LightRole.META, LightTablespace.META
      });

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
        };

        static final class LightMatView extends LightBaseRegularElement implements PgMatView {
          static final class LightMatViewColumn extends LightBaseRegularElement implements PgMatViewColumn {
            /**
             * Each entry gives the property key, its default, a getter and a setter, in that
             * order.
             */
            static final BasicMetaProperty<PgMatViewColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2),
              new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
              new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseLikeColumn::getStateNumber, PgBaseLikeColumn::setStateNumber, 1),
              new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0)
            };
            static final BasicMetaProperty<PgMatViewColumn, ?>[] _REFERENCES = null;
            /**
             * Columns take no child kinds, hence the null last argument.
             */
            static @NotNull BasicMetaObject<PgMatViewColumn> META =
              new BasicMetaObject<>(
                ObjectKind.COLUMN, PgMatViewColumn.class, LightMatViewColumn::new, LightMatViewColumn::importProperties,
                _PROPERTIES, _REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<PgMatViewColumn> getMetaObject() {
              return META;
            }
          }

          static final class LightIndex extends LightIndexBase implements PgIndex {
            /**
             * ANCESTOR_REFS is read through PgIndex. The other references come from
             * PgGPlumBaseIndex, so they are shared with Greenplum.
             */
            static final BasicMetaProperty<PgIndex, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(ACCESS_METHOD_REF, PgGPlumBaseIndex::getAccessMethodRef, PgGPlumBaseIndex::setAccessMethodRef, 0),
              new BasicMetaReferenceList<>(ANCESTOR_REFS, PgIndex::getAncestorRefs, PgIndex::setAncestorRefs, 1),
              new BasicMetaReferenceList<>(CLASS_REFS, PgGPlumBaseIndex::getClassRefs, PgGPlumBaseIndex::setClassRefs, 0),
              new BasicMetaReferenceList<>(COLLATION_REFS, PgGPlumBaseIndex::getCollationRefs, PgGPlumBaseIndex::setCollationRefs, 0),
              new BasicMetaReference<>(TABLESPACE_REF, PgGPlumBaseIndex::getTablespaceRef, PgGPlumBaseIndex::setTablespaceRef, 0)
            };
            /**
             * Only the references are specific to this kind. The property import is inherited from
             * LightIndexBase.
             */
            static @NotNull BasicMetaObject<PgIndex> META =
              new BasicMetaObject<>(
                ObjectKind.INDEX, PgIndex.class, LightIndex::new, LightIndexBase::importProperties,
                _PROPERTIES, _REFERENCES, null);

            LightIndex(@NotNull BasicMetaObject<PgIndex> meta) {
              super();
              // The constructor takes the meta object only so that LightIndex::new fits the
              // factory slot of BasicMetaObject. The assert rejects any other meta, but it runs
              // only when assertions are enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @NotNull BasicMetaObject<PgIndex> getMetaObject() {
              return META;
            }
          }

          static final class LightRule extends LightRuleBase implements PgRule {
            static final BasicMetaProperty<PgRule, ?>[] _REFERENCES = null;
            static @NotNull BasicMetaObject<PgRule> META =
              new BasicMetaObject<>(ObjectKind.RULE, PgRule.class, LightRule::new, LightRuleBase::importProperties, _PROPERTIES, _REFERENCES,
                                    null);

            LightRule(@NotNull BasicMetaObject<PgRule> meta) {
              super();
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @NotNull BasicMetaObject<PgRule> getMetaObject() {
              return META;
            }
          }

          static final class LightTrigger extends LightTriggerBase implements PgTrigger {
            /**
             * The trigger's only reference is to the routine it calls.
             */
            static final BasicMetaProperty<PgTrigger, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(CALL_ROUTINE_REF, PgGPlumBaseTrigger::getCallRoutineRef, PgGPlumBaseTrigger::setCallRoutineRef, 0)};
            static @NotNull BasicMetaObject<PgTrigger> META =
              new BasicMetaObject<>(ObjectKind.TRIGGER, PgTrigger.class, LightTrigger::new, LightTriggerBase::importProperties, _PROPERTIES,
                                    _REFERENCES, null);

            LightTrigger(@NotNull BasicMetaObject<PgTrigger> meta) {
              super();
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @NotNull BasicMetaObject<PgTrigger> getMetaObject() {
              return META;
            }
          }

          /**
           * A materialized view may hold columns, indexes, rules and triggers. Every child META
           * must be initialized before this array is built.
           */
          static @NotNull BasicMetaObject<PgMatView> META = new BasicMetaObject<>(
            ObjectKind.MAT_VIEW, PgMatView.class, LightMatView::new, LightMatView::importProperties, _PROPERTIES, _REFERENCES,
            new BasicMetaObject<?>[]{
              LightMatViewColumn.META, LightIndex.META, LightRule.META, LightTrigger.META
            }
          );

          @Override
          public @NotNull BasicMetaObject<PgMatView> getMetaObject() {
            return META;
          }
        }

        static final class LightDefType extends LightBaseRegularElement implements PgDefType {

          LightDefType(@NotNull BasicMetaObject<PgDefType> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          /**
           * This returns null instead of the enclosing schema. Callers must handle a def type that
           * has no parent.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<PgDefType> getParentFamily() {
            return null;
          }

          @Override
          public PgSchema getSchema() {
            return null;
          }

          private int myHashCode;

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }
        }
      }
    }
  }
}
