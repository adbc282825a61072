package com.intellij.database.dialects.mysql.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlSslType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLogin;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModLogin;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, MysqlImplModel.LightRoot.META, MysqlModel.class,
                                                                             MysqlImplModel::new);


  static final class LightRoot extends LightBaseRoot implements MysqlRoot {
    /**
     * Packed flags for the root: bit 2 holds a boolean (mask 4) and bits 0-1 hold a nullable enum
     * (mask 3). The shift and mask pairs used here must stay identical in every getter and setter
     * that reads this byte.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );

    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * Collations, schemas and users are the child kinds a root can hold. A child kind that is not
     * in this array has no meta object under the root.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, MysqlImplModel.LightRoot::new, MysqlImplModel.LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    /**
     * User element: every setter calls checkFrozen before it writes. Values equal to their
     * defaults are left out of exportProperties and restored by importProperties.
     */
    static final class LightUser extends LightBaseRegularElement implements MysqlUser {
      @Override
      public @Nullable String getComment() {
        return MysqlGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String value) {
        MysqlGeneratedModelUtil.setComment(this, value);
      }

      @Override
      public boolean isAutoCreated() {
        return MysqlGeneratedModelUtil.getAutoCreated(this);
      }

      // Packed flags: bits 0-1 SSL type, bit 2 can-login, bit 3 outdated, bits 4-6 name quoted/scripted/surrogate
      private byte _compact0 = (byte)(
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(true), 2, 4) |
        PropertyConverter.prepareCompact(PropertyConverter.compactEnum(MysqlSslType.NONE), 0, 3)
      );

      /**
       * Bit 2 starts as true, so a new user can log in until it is told otherwise.
       */
      @Override
      public boolean isCanLogin() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setCanLogin(boolean value) {
        checkFrozen();
        // applyCompact rewrites only the bits under mask 4. The SSL type and the name flags that
        // share this byte keep their values.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 4);
      }

      @Nullable private String myHost = null;

      @Override
      public @Nullable String getHost() {
        return myHost;
      }

      @Override
      public void setHost(@Nullable String value) {
        checkFrozen();
        // Strings pass through deduplicateNullable before they are stored. Any new string property
        // should follow the same pattern.
        myHost = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      private int myMaxConnections = 0;

      @Override
      public int getMaxConnections() {
        return myMaxConnections;
      }

      @Override
      public void setMaxConnections(int value) {
        checkFrozen();
        myMaxConnections = value;
      }

      private int myMaxQuestions = 0;

      @Override
      public int getMaxQuestions() {
        return myMaxQuestions;
      }

      @Override
      public void setMaxQuestions(int value) {
        checkFrozen();
        myMaxQuestions = value;
      }

      private int myMaxUpdates = 0;

      @Override
      public int getMaxUpdates() {
        return myMaxUpdates;
      }

      @Override
      public void setMaxUpdates(int value) {
        checkFrozen();
        myMaxUpdates = value;
      }

      private int myMaxUserConnections = 0;

      @Override
      public int getMaxUserConnections() {
        return myMaxUserConnections;
      }

      @Override
      public void setMaxUserConnections(int value) {
        checkFrozen();
        myMaxUserConnections = value;
      }

      private @NotNull String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      public @NotNull String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String value) {
        checkFrozen();
        // A user with no name holds ModelConsts.NO_NAME rather than null, so getName keeps its
        // @NotNull contract.
        myName = MysqlGeneratedModelUtil.deduplicate(value);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setNameQuoted(boolean value) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
      }

      @Override
      public void setNameScripted(boolean value) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 5, 32);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }

      @Override
      public void setNameSurrogate(boolean value) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 6, 64);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
      }

      @Override
      public void setOutdated(boolean value) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 3, 8);
      }

      @Nullable private OneTimeString myPassword = null;

      @Override
      public @Nullable OneTimeString getPassword() {
        return myPassword;
      }

      @Override
      public void setPassword(@Nullable OneTimeString value) {
        checkFrozen();
        myPassword = value;
      }

      @Nullable private String myPlugin = null;

      @Override
      public @Nullable String getPlugin() {
        return myPlugin;
      }

      @Override
      public void setPlugin(@Nullable String value) {
        checkFrozen();
        myPlugin = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      @NotNull private List<MysqlRoleGrant> myRoleGrants = MysqlGeneratedModelUtil.immutable(Collections.emptyList());

      @Override
      public @NotNull List<MysqlRoleGrant> getRoleGrants() {
        return myRoleGrants;
      }

      @Override
      public void setRoleGrants(@Nullable List<MysqlRoleGrant> value) {
        checkFrozen();
        // The stored list always comes from immutable(...), so callers cannot change the grants
        // through the list that getRoleGrants returns.
        myRoleGrants = MysqlGeneratedModelUtil.immutable(value);
      }

      @Override
      public void setRoleGrants(MysqlRoleGrant... value) {
        // The varargs form wraps the array with Arrays.asList and then goes through the list
        // setter. That setter runs checkFrozen and the immutable wrapping.
        setRoleGrants(Arrays.asList(value));
      }

      @Nullable private String mySslCipher = null;

      @Override
      public @Nullable String getSslCipher() {
        return mySslCipher;
      }

      @Override
      public void setSslCipher(@Nullable String value) {
        checkFrozen();
        mySslCipher = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      @Override
      public @NotNull MysqlSslType getSslType() {
        // The SSL type has only the two bits under mask 3, so values 0-3 fit. A fifth MysqlSslType
        // constant would not fit in this field unless the layout of _compact0 is widened.
        return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), MysqlBasePropertyConverter.T_MYSQL_SSL_TYPE);
      }

      @Override
      public void setSslType(@NotNull MysqlSslType value) {
        checkFrozen();
        // compactEnum is the non-nullable encoder, matching the @NotNull parameter. The root's
        // byte uses compactNullableEnum instead.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(value), 0, 3);
      }

      @Nullable private String myX509Issuer = null;

      @Override
      public @Nullable String getX509Issuer() {
        return myX509Issuer;
      }

      @Override
      public void setX509Issuer(@Nullable String value) {
        checkFrozen();
        myX509Issuer = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      @Nullable private String myX509Subject = null;

      @Override
      public @Nullable String getX509Subject() {
        return myX509Subject;
      }

      @Override
      public void setX509Subject(@Nullable String value) {
        checkFrozen();
        myX509Subject = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      /**
       * A user is a leaf, and LightUser.META passes null for child kinds to match.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their defaults are written. Each skip test has to match the
       * fallback in importProperties and the default in _PROPERTIES, or a round trip changes the
       * value. For example, CanLogin is written only when false, because a missing key reads back
       * as true. Password and comment are never written here.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> p) {
        boolean canLogin = isCanLogin();
        // The test is inverted because the default is true. Writing only true values would lose
        // the false case on import.
        if (!canLogin) p.accept("CanLogin", PropertyConverter.export(canLogin));
        String host = getHost();
        if (host != null) p.accept("Host", PropertyConverter.export(host));
        int maxConnections = getMaxConnections();
        if (maxConnections != 0) p.accept("MaxConnections", PropertyConverter.export(maxConnections));
        int maxQuestions = getMaxQuestions();
        if (maxQuestions != 0) p.accept("MaxQuestions", PropertyConverter.export(maxQuestions));
        int maxUpdates = getMaxUpdates();
        if (maxUpdates != 0) p.accept("MaxUpdates", PropertyConverter.export(maxUpdates));
        int maxUserConnections = getMaxUserConnections();
        if (maxUserConnections != 0) p.accept("MaxUserConnections", PropertyConverter.export(maxUserConnections));
        String name = getName();
        // The NO_NAME placeholder is skipped because a missing Name key imports back as NO_NAME.
        if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) p.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) p.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) p.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) p.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean outdated = isOutdated();
        if (outdated) p.accept("Outdated", PropertyConverter.export(outdated));
        String plugin = getPlugin();
        if (plugin != null) p.accept("Plugin", PropertyConverter.export(plugin));
        List<MysqlRoleGrant> roleGrants = getRoleGrants();
        // An empty grant list is the default and is not written.
        if (!roleGrants.isEmpty()) p.accept("RoleGrants", MysqlBasePropertyConverter.exportListOfMysqlRoleGrant(roleGrants));
        String sslCipher = getSslCipher();
        if (sslCipher != null) p.accept("SslCipher", PropertyConverter.export(sslCipher));
        MysqlSslType sslType = getSslType();
        // NONE is the default SSL type. A missing SslType key imports back as NONE.
        if (sslType != null && !MysqlGeneratedModelUtil.eq(sslType, MysqlSslType.NONE)) p.accept("SslType", PropertyConverter.export(sslType));
        String x509Issuer = getX509Issuer();
        if (x509Issuer != null) p.accept("X509Issuer", PropertyConverter.export(x509Issuer));
        String x509Subject = getX509Subject();
        if (x509Subject != null) p.accept("X509Subject", PropertyConverter.export(x509Subject));
      }

      /**
       * The instance form delegates to the static form, which the meta object also uses as its
       * import function.
       */
      @Override
      public void importProperties(@NotNull NameValueGetter<String> p) {
        importProperties(this, p);
      }

      /**
       * All keys are read first, then every property is set. A key that is absent resets its
       * property to the default instead of leaving the old value in place. For example, importing
       * a map with only Host still sets CanLogin back to true and SslType back to NONE. Password
       * and comment are not touched.
       */
      static void importProperties(@NotNull MysqlUser _obj, @NotNull NameValueGetter<String> p) {
        String canLogin = p.get("CanLogin");
        String host = p.get("Host");
        String maxConnections = p.get("MaxConnections");
        String maxQuestions = p.get("MaxQuestions");
        String maxUpdates = p.get("MaxUpdates");
        String maxUserConnections = p.get("MaxUserConnections");
        String name = p.get("Name");
        String nameQuoted = p.get("NameQuoted");
        String nameScripted = p.get("NameScripted");
        String nameSurrogate = p.get("NameSurrogate");
        String outdated = p.get("Outdated");
        String plugin = p.get("Plugin");
        String roleGrants = p.get("RoleGrants");
        String sslCipher = p.get("SslCipher");
        String sslType = p.get("SslType");
        String x509Issuer = p.get("X509Issuer");
        String x509Subject = p.get("X509Subject");
        // The fallback is true, matching the initial bit in _compact0 and the CAN_LOGIN default in
        // _PROPERTIES.
        _obj.setCanLogin(canLogin != null ? PropertyConverter.importBoolean(canLogin) : true);
        _obj.setHost(host != null ? PropertyConverter.importString(host) : null);
        _obj.setMaxConnections(maxConnections != null ? PropertyConverter.importInt(maxConnections) : 0);
        _obj.setMaxQuestions(maxQuestions != null ? PropertyConverter.importInt(maxQuestions) : 0);
        _obj.setMaxUpdates(maxUpdates != null ? PropertyConverter.importInt(maxUpdates) : 0);
        _obj.setMaxUserConnections(maxUserConnections != null ? PropertyConverter.importInt(maxUserConnections) : 0);
        // The fallback is NO_NAME, the same value exportProperties skips.
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setPlugin(plugin != null ? PropertyConverter.importString(plugin) : null);
        // An absent key gives an empty list, the same case exportProperties skips.
        _obj.setRoleGrants(roleGrants != null ? MysqlBasePropertyConverter.importListOfMysqlRoleGrant(roleGrants) : Collections.emptyList());
        _obj.setSslCipher(sslCipher != null ? PropertyConverter.importString(sslCipher) : null);
        // The fallback is NONE, the same value exportProperties skips.
        _obj.setSslType(sslType != null ? MysqlBasePropertyConverter.importMysqlSslType(sslType) : MysqlSslType.NONE);
        _obj.setX509Issuer(x509Issuer != null ? PropertyConverter.importString(x509Issuer) : null);
        _obj.setX509Subject(x509Subject != null ? PropertyConverter.importString(x509Subject) : null);
      }

      /**
       * Per-property defaults, accessors and mutators. Each default here must agree with the field
       * initializer, the skip test in exportProperties and the fallback in importProperties.
       */
      static final BasicMetaProperty<MysqlUser, ?>[] _PROPERTIES = {
        new BasicMetaProperty<>(CAN_LOGIN, true, MysqlBaseUser::isCanLogin, MysqlBaseUser::setCanLogin, 0),
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(HOST, null, MysqlBaseUser::getHost, MysqlBaseUser::setHost, 0),
        new BasicMetaProperty<>(MAX_CONNECTIONS, 0, MysqlBaseUser::getMaxConnections, MysqlBaseUser::setMaxConnections, 0),
        new BasicMetaProperty<>(MAX_QUESTIONS, 0, MysqlBaseUser::getMaxQuestions, MysqlBaseUser::setMaxQuestions, 0),
        new BasicMetaProperty<>(MAX_UPDATES, 0, MysqlBaseUser::getMaxUpdates, MysqlBaseUser::setMaxUpdates, 0),
        new BasicMetaProperty<>(MAX_USER_CONNECTIONS, 0, MysqlBaseUser::getMaxUserConnections, MysqlBaseUser::setMaxUserConnections, 0),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(PASSWORD, null, BasicLogin::getPassword, BasicModLogin::setPassword, 0),
        new BasicMetaProperty<>(PLUGIN, null, MysqlBaseUser::getPlugin, MysqlBaseUser::setPlugin, 0),
        new BasicMetaProperty<>(ROLE_GRANTS, Collections.emptyList(), MysqlBaseUser::getRoleGrants, (given0, given1) ->
          ((MysqlBaseUser)given0).setRoleGrants((@NotNull List<MysqlRoleGrant>)given1), 1),
        new BasicMetaProperty<>(SSL_CIPHER, null, MysqlBaseUser::getSslCipher, MysqlBaseUser::setSslCipher, 0),
        new BasicMetaProperty<>(SSL_TYPE, MysqlSslType.NONE, MysqlBaseUser::getSslType, MysqlBaseUser::setSslType, 0),
        new BasicMetaProperty<>(X509_ISSUER, null, MysqlBaseUser::getX509Issuer, MysqlBaseUser::setX509Issuer, 0),
        new BasicMetaProperty<>(X509_SUBJECT, null, MysqlBaseUser::getX509Subject, MysqlBaseUser::setX509Subject, 0)
      };

      static final BasicMetaProperty<MysqlUser, ?>[] _REFERENCES = null;

      /**
       * The user meta object has no references and no child kinds, which matches hasChildren
       * returning false.
       */
      static BasicMetaObject<MysqlUser> META = new BasicMetaObject<>(ObjectKind.USER, MysqlUser.class, MysqlImplModel.LightRoot.LightUser::new, MysqlImplModel.LightRoot.LightUser::importProperties, _PROPERTIES, _REFERENCES, null);

      @Override
      public @NotNull BasicMetaObject<MysqlUser> getMetaObject() {
        return META;
      }
    }
  }
}
