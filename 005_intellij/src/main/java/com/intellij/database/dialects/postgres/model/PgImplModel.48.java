package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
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
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;

import org.jetbrains.annotations.NotNull;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Model-level meta for Postgres: the root meta is the entry point of the object tree, and
   * PgImplModel::new is the factory for a model instance.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES,
                                                                          LightRoot.META,
                                                                          PgModel.class,
                                                                          PgImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    /**
     * Null means the root declares no reference properties.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * A root holds only databases, roles and tablespaces. Everything else is reached through a
     * database.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT,
                                                                PgRoot.class,
                                                                LightRoot::new,
                                                                LightRoot::importProperties,
                                                                _PROPERTIES,
                                                                _REFERENCES,
                                                                new BasicMetaObject[]{
                                                                  LightDatabase.META,
                                                                  LightRole.META,
                                                                  LightTablespace.META});

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        /**
         * A schema's only reference is its owner, resolved through the PgBaseObjectWithOwner
         * accessors.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES =
          new BasicMetaProperty[]{
            new BasicMetaReference<>(OWNER_REF,
                                     PgBaseObjectWithOwner::getOwnerRef,
                                     PgBaseObjectWithOwner::setOwnerRef, 0),
          };

        static final class LightView extends BaseModel.LightBaseRegularElement implements PgView {
          /**
           * Views carry the same single owner reference as schemas.
           */
          static final BasicMetaProperty<PgView, ?>[] _REFERENCES =
            new BasicMetaProperty[]{
              new BasicMetaReference<>(OWNER_REF,
                                       PgBaseObjectWithOwner::getOwnerRef,
                                       PgBaseObjectWithOwner::setOwnerRef, 0),
            };

          static final class LightViewColumn extends BaseModel.LightBaseRegularElement implements PgViewColumn {

            /**
             * Each entry pairs a property key with its default value, getter and setter. The
             * entries are in alphabetical order of the key. Defaults are typed to match the
             * getter: position uses (short)0 and the state number uses 0L, so they box to Short
             * and Long rather than Integer.
             */
            static final BasicMetaProperty<PgViewColumn, ?>[] _PROPERTIES =
              new BasicMetaProperty[]{
                new BasicMetaProperty<>(COMMENT,
                                        null, BasicNamedElement::getComment,
                                        BasicModNamedElement::setComment, 0),
                new BasicMetaProperty<>(COMPUTED,
                                        false, BasicTableOrViewColumn::isComputed,
                                        BasicModTableOrViewColumn::setComputed, 2),
                new BasicMetaProperty<>(DEFAULT_EXPRESSION,
                                        null, BasicTypedElement::getDefaultExpression,
                                        BasicModTypedElement::setDefaultExpression, 2),
                new BasicMetaProperty<>(NAME,
                                        ModelConsts.NO_NAME, BasicNamedElement::getName,
                                        BasicModNamedElement::setName, 0),
                new BasicMetaProperty<>(NAME_QUOTED,
                                        false, BasicNamedElement::isNameQuoted,
                                        BasicModNamedElement::setNameQuoted, 0),
                new BasicMetaProperty<>(NAME_SCRIPTED,
                                        false, BasicNamedElement::isNameScripted,
                                        BasicModNamedElement::setNameScripted, 0),
                new BasicMetaProperty<>(NAME_SURROGATE,
                                        false, BasicNamedElement::isNameSurrogate,
                                        BasicModNamedElement::setNameSurrogate, 0),
                new BasicMetaProperty<>(NOT_NULL,
                                        false, BasicTypedElement::isNotNull,
                                        BasicModTypedElement::setNotNull, 0),
                new BasicMetaProperty<>(OUTDATED,
                                        false, BasicElement::isOutdated,
                                        BasicModElement::setOutdated, 1),
                new BasicMetaProperty<>(POSITION,
                                        (short)0, BasicArrangedElement::getPosition,
                                        BasicModArrangedElement::setPosition, 1),
                new BasicMetaProperty<>(STATE_NUMBER,
                                        0L, PgBaseLikeColumn::getStateNumber,
                                        PgBaseLikeColumn::setStateNumber, 1),
                new BasicMetaProperty<>(STORED_TYPE,
                                        ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                        BasicModTypedElement::setStoredType, 0),
              };
            static final BasicMetaProperty<PgViewColumn, ?>[] _REFERENCES = null;
            /**
             * _PROPERTIES and _REFERENCES are declared above, so both are set when this runs. The
             * null child list makes a view column a leaf with no nested objects.
             */
            static BasicMetaObject<PgViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN,
                                                                              PgViewColumn.class,
                                                                              LightViewColumn::new,
                                                                              LightViewColumn::importProperties,
                                                                              _PROPERTIES,
                                                                              _REFERENCES,
                                                                              null);

            /**
             * Returns the class-wide META, so every view column shares one meta object.
             */
            @Override
            public @NotNull BasicMetaObject<PgViewColumn> getMetaObject() {
              return META;
            }
          }

          /**
           * Property import is delegated to LightRuleBase. This class adds no references of its
           * own, so _REFERENCES is null.
           */
          static final class LightRule extends LightRuleBase implements PgRule {
            static final BasicMetaProperty<PgRule, ?>[] _REFERENCES = null;
            static BasicMetaObject<PgRule> META = new BasicMetaObject<>(ObjectKind.RULE,
                                                                        PgRule.class,
                                                                        LightRule::new,
                                                                        LightRuleBase::importProperties,
                                                                        _PROPERTIES,
                                                                        _REFERENCES,
                                                                        null);

            LightRule(@NotNull BasicMetaObject<PgRule> meta) {
              super();
              // The constructor takes a meta only to fit the factory shape LightRule::new. It
              // never stores it, and getMetaObject always returns META. The assert catches a
              // mismatched meta only when assertions are enabled; otherwise the argument is
              // silently ignored.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @NotNull BasicMetaObject<PgRule> getMetaObject() {
              return META;
            }
          }

          static final class LightTrigger extends LightTriggerBase implements PgTrigger {
            /**
             * A Postgres trigger's one reference is the routine it calls. It is read and written
             * through the PgGPlumBaseTrigger accessors.
             */
            static final BasicMetaProperty<PgTrigger, ?>[] _REFERENCES =
              new BasicMetaProperty[]{
                new BasicMetaReference<>(CALL_ROUTINE_REF,
                                         PgGPlumBaseTrigger::getCallRoutineRef,
                                         PgGPlumBaseTrigger::setCallRoutineRef, 0),
              };
            static BasicMetaObject<PgTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER,
                                                                           PgTrigger.class,
                                                                           LightTrigger::new,
                                                                           LightTriggerBase::importProperties,
                                                                           _PROPERTIES,
                                                                           _REFERENCES,
                                                                           null);

            LightTrigger(@NotNull BasicMetaObject<PgTrigger> meta) {
              super();
              // As for rules, the argument exists only for the LightTrigger::new factory. It is
              // checked by assert alone, and META is always what the trigger reports.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @NotNull BasicMetaObject<PgTrigger> getMetaObject() {
              return META;
            }
          }

          /**
           * Keep META below _REFERENCES in this class. Static fields initialize in textual order,
           * so placed earlier it would receive null references. The child metas belong to nested
           * classes, so naming them here initializes those classes first, whatever their position
           * in the file.
           */
          static BasicMetaObject<PgView> META = new BasicMetaObject<>(ObjectKind.VIEW,
                                                                      PgView.class,
                                                                      LightView::new,
                                                                      LightView::importProperties,
                                                                      _PROPERTIES,
                                                                      _REFERENCES,
                                                                      new BasicMetaObject[]{
                                                                        LightViewColumn.META,
                                                                        LightRule.META,
                                                                        LightTrigger.META});

          @Override
          public @NotNull BasicMetaObject<PgView> getMetaObject() {
            return META;
          }
        }

        /**
         * Same rule as for views: _REFERENCES at the top of LightSchema must be assigned before
         * this line runs. The child list names every object kind a schema may contain in this
         * model; a kind left out here has no place under a schema.
         */
        static BasicMetaObject<PgSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA,
                                                                      PgSchema.class,
                                                                      LightSchema::new,
                                                                      LightSchema::importProperties,
                                                                      _PROPERTIES,
                                                                      _REFERENCES,
                                                                      new BasicMetaObject[]{
                                                                        LightAggregate.META,
                                                                        LightCollation.META,
                                                                        LightForeignTable.META,
                                                                        LightMatView.META,
                                                                        LightDefType.META,
                                                                        LightOperator.META,
                                                                        LightOperatorClass.META,
                                                                        LightOperatorFamily.META,
                                                                        LightRoutine.META,
                                                                        LightSequence.META,
                                                                        LightLocalTable.META,
                                                                        LightView.META});

        @Override
        public @NotNull BasicMetaObject<PgSchema> getMetaObject() {
          return META;
        }
      }
    }
  }

}
