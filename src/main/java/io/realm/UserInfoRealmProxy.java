/*
 * Backs the UserInfo model with a Realm table named "class_UserInfo" that has 25 columns. Each
 * realmGet$/realmSet$ override first checks that the owning Realm is still usable, then reads or
 * writes one cell of the row held in proxyState, at a column index cached in UserInfoColumnInfo.
 * initTable creates the table when it is absent. validateTable checks an existing table's column
 * count, names, types and nullability and returns the column info the proxy constructor needs, so
 * validation comes before any proxy is built. Static helpers fill new rows from a JSONObject, a
 * JsonReader stream or another object. createDetachedCopy copies a row back out into a plain
 * UserInfo.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.velronex.educhina.educhinaproject_teacher.beans.UserInfo;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for a UserInfo that lives in a Realm. It subclasses the bean so callers keep the
 * UserInfo type, and it overrides every realmGet$/realmSet$ accessor of
 * UserInfoRealmProxyInterface so values go to and from the table row instead of staying in the
 * object. Integer columns are exposed as int and string columns as String, mirroring the column
 * types chosen in initTable.
 */
public class UserInfoRealmProxy extends UserInfo
    implements RealmObjectProxy, UserInfoRealmProxyInterface {

    /**
     * Caches the column index of each of the 25 fields for one table, so the accessors index the
     * row by a long instead of looking a column up by name on every read or write. An instance is
     * built by validateTable and handed to the proxy constructor.
     */
    static final class UserInfoColumnInfo extends ColumnInfo {

        /**
         * Each index is the column position resolved from its field name when the instance is
         * built. The fields are final, so the instance records the table layout at that moment and
         * does not follow later schema changes.
         */
        public final long updateIndex;
        public final long channelIdIndex;
        public final long assignCntIndex;
        public final long sIconPortraitIndex;
        public final long sXmppServeraddrIndex;
        public final long newverIndex;
        public final long sTxtbookpicPathIndex;
        public final long upOrdownIndex;
        public final long idTxtbookNoIndex;
        public final long logIndex;
        public final long urlIndex;
        public final long sLoginTicketIndex;
        public final long chUserTypeIndex;
        public final long nRemainCreditIndex;
        public final long flagIndex;
        public final long sMsgLogpasswdIndex;
        public final long idUserNoIndex;
        public final long gradeIndex;
        public final long nXmppServerportIndex;
        public final long editionNoIndex;
        public final long sidMsgUsernameIndex;
        public final long rankingIndex;
        public final long sUserCodeIndex;
        public final long chUseroleTypeIndex;
        public final long codeIndex;

        /**
         * Resolves all 25 names in the same order as FIELD_NAMES and initTable. Each index is
         * stored twice: in its final field, for the accessors, and in a map keyed by field name.
         * The path and the class name "UserInfo" go along with every name to getValidColumnIndex
         * in the ColumnInfo base, which does the actual resolution.
         */
        UserInfoColumnInfo(String path, Table table) {
            // The 25 is only an initial capacity hint sized for the 25 entries put below; it
            // places no limit on how many names the map can hold.
            Map<String, Long> indicesMap = new HashMap<String, Long>(25);
            // update is the first column added in initTable, so in a table built there this index
            // resolves to 0 and the rest follow in source order, up to 24 for code. Looking each
            // index up by name keeps the accessors correct even for a table whose columns sit in
            // another order.
            this.updateIndex = getValidColumnIndex(path, table, "UserInfo", "update");
            indicesMap.put("update", this.updateIndex);
            this.channelIdIndex = getValidColumnIndex(path, table, "UserInfo", "channelId");
            indicesMap.put("channelId", this.channelIdIndex);
            this.assignCntIndex = getValidColumnIndex(path, table, "UserInfo", "assignCnt");
            indicesMap.put("assignCnt", this.assignCntIndex);
            this.sIconPortraitIndex = getValidColumnIndex(path, table, "UserInfo", "sIconPortrait");
            indicesMap.put("sIconPortrait", this.sIconPortraitIndex);
            this.sXmppServeraddrIndex = getValidColumnIndex(path, table, "UserInfo", "sXmppServeraddr");
            indicesMap.put("sXmppServeraddr", this.sXmppServeraddrIndex);
            this.newverIndex = getValidColumnIndex(path, table, "UserInfo", "newver");
            indicesMap.put("newver", this.newverIndex);
            this.sTxtbookpicPathIndex = getValidColumnIndex(path, table, "UserInfo", "sTxtbookpicPath");
            indicesMap.put("sTxtbookpicPath", this.sTxtbookpicPathIndex);
            this.upOrdownIndex = getValidColumnIndex(path, table, "UserInfo", "upOrdown");
            indicesMap.put("upOrdown", this.upOrdownIndex);
            this.idTxtbookNoIndex = getValidColumnIndex(path, table, "UserInfo", "idTxtbookNo");
            indicesMap.put("idTxtbookNo", this.idTxtbookNoIndex);
            this.logIndex = getValidColumnIndex(path, table, "UserInfo", "log");
            indicesMap.put("log", this.logIndex);
            this.urlIndex = getValidColumnIndex(path, table, "UserInfo", "url");
            indicesMap.put("url", this.urlIndex);
            this.sLoginTicketIndex = getValidColumnIndex(path, table, "UserInfo", "sLoginTicket");
            indicesMap.put("sLoginTicket", this.sLoginTicketIndex);
            this.chUserTypeIndex = getValidColumnIndex(path, table, "UserInfo", "chUserType");
            indicesMap.put("chUserType", this.chUserTypeIndex);
            this.nRemainCreditIndex = getValidColumnIndex(path, table, "UserInfo", "nRemainCredit");
            indicesMap.put("nRemainCredit", this.nRemainCreditIndex);
            this.flagIndex = getValidColumnIndex(path, table, "UserInfo", "flag");
            indicesMap.put("flag", this.flagIndex);
            this.sMsgLogpasswdIndex = getValidColumnIndex(path, table, "UserInfo", "sMsgLogpasswd");
            indicesMap.put("sMsgLogpasswd", this.sMsgLogpasswdIndex);
            this.idUserNoIndex = getValidColumnIndex(path, table, "UserInfo", "idUserNo");
            indicesMap.put("idUserNo", this.idUserNoIndex);
            this.gradeIndex = getValidColumnIndex(path, table, "UserInfo", "grade");
            indicesMap.put("grade", this.gradeIndex);
            this.nXmppServerportIndex = getValidColumnIndex(path, table, "UserInfo", "nXmppServerport");
            indicesMap.put("nXmppServerport", this.nXmppServerportIndex);
            this.editionNoIndex = getValidColumnIndex(path, table, "UserInfo", "editionNo");
            indicesMap.put("editionNo", this.editionNoIndex);
            this.sidMsgUsernameIndex = getValidColumnIndex(path, table, "UserInfo", "sidMsgUsername");
            indicesMap.put("sidMsgUsername", this.sidMsgUsernameIndex);
            this.rankingIndex = getValidColumnIndex(path, table, "UserInfo", "ranking");
            indicesMap.put("ranking", this.rankingIndex);
            this.sUserCodeIndex = getValidColumnIndex(path, table, "UserInfo", "sUserCode");
            indicesMap.put("sUserCode", this.sUserCodeIndex);
            this.chUseroleTypeIndex = getValidColumnIndex(path, table, "UserInfo", "chUseroleType");
            indicesMap.put("chUseroleType", this.chUseroleTypeIndex);
            this.codeIndex = getValidColumnIndex(path, table, "UserInfo", "code");
            indicesMap.put("code", this.codeIndex);

            // Hands the finished name-to-index map to the ColumnInfo base, so code that only knows
            // a field name can reach the same column indices as the typed fields above. It runs
            // after all 25 puts, so the map is complete when it is handed over.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column layout used by every accessor. The constructor casts the ColumnInfo it is given, so
     * passing info built for another model class fails there with a ClassCastException rather than
     * on a later read.
     */
    private final UserInfoColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy is bound to. Every accessor, hashCode and equals read
     * both through it, and realmGet$proxyState exposes it to copyOrUpdate.
     */
    private final ProxyState proxyState;
    /**
     * Field names in column order, matching the columns added in initTable and resolved in
     * UserInfoColumnInfo. Adding or renaming a field means changing all three places together.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("update");
        fieldNames.add("channelId");
        fieldNames.add("assignCnt");
        fieldNames.add("sIconPortrait");
        fieldNames.add("sXmppServeraddr");
        fieldNames.add("newver");
        fieldNames.add("sTxtbookpicPath");
        fieldNames.add("upOrdown");
        fieldNames.add("idTxtbookNo");
        fieldNames.add("log");
        fieldNames.add("url");
        fieldNames.add("sLoginTicket");
        fieldNames.add("chUserType");
        fieldNames.add("nRemainCredit");
        fieldNames.add("flag");
        fieldNames.add("sMsgLogpasswd");
        fieldNames.add("idUserNo");
        fieldNames.add("grade");
        fieldNames.add("nXmppServerport");
        fieldNames.add("editionNo");
        fieldNames.add("sidMsgUsername");
        fieldNames.add("ranking");
        fieldNames.add("sUserCode");
        fieldNames.add("chUseroleType");
        fieldNames.add("code");
        // Wrapped once when the class loads, so getFieldNames can hand the same list to every
        // caller, while any attempt to add or remove through it throws
        // UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private constructor taking the column layout that validateTable returned for the
     * current table. Only the model class and this proxy go to ProxyState here. The realm and row
     * that each accessor reads through proxyState therefore have to be supplied to it before the
     * first realmGet$ or realmSet$ call.
     */
    UserInfoRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (UserInfoColumnInfo) columnInfo;
        this.proxyState = new ProxyState(UserInfo.class, this);
    }

    /**
     * Rows store integers as 64-bit longs, and this getter narrows with an (int) cast that keeps
     * only the low 32 bits: a stored 4294967297 (2^32 + 1) would read back as 1. Values written
     * through realmSet$update start as int and widen without loss, so they round-trip exactly.
     */
    @SuppressWarnings("cast")
    public int realmGet$update() {
        // Checks that the owning Realm can still be used before touching the row. Every accessor
        // in this class starts with this same call, so a read or write on a Realm that fails the
        // check stops here instead of reaching the row.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.updateIndex);
    }

    /**
     * The int widens to long without loss, so -1 is stored as -1L and reads back as -1. The column
     * is non-nullable, so unlike the String setters there is no null branch.
     */
    public void realmSet$update(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updateIndex, value);
    }

    /**
     * May return null, because initTable creates this column nullable and validateTable requires
     * it to stay nullable. toString tests for that null before printing.
     */
    public String realmGet$channelId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelIdIndex);
    }

    public void realmSet$channelId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null value is written with setNull, which marks the cell empty, and the method returns
        // at once, so setString only ever receives a non-null string. Every String setter below
        // follows the same two-branch shape.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.channelIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.channelIdIndex, value);
    }

    /**
     * assignCnt is an INTEGER column read with the same long-to-int narrowing as update. Both JSON
     * readers throw IllegalArgumentException on a JSON null for this key, because the column
     * cannot hold one.
     */
    @SuppressWarnings("cast")
    public int realmGet$assignCnt() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assignCntIndex);
    }

    public void realmSet$assignCnt(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.assignCntIndex, value);
    }

    /**
     * Returns sIconPortrait exactly as stored, or null when the cell is null; no conversion is
     * applied.
     */
    public String realmGet$sIconPortrait() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sIconPortraitIndex);
    }

    public void realmSet$sIconPortrait(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sIconPortraitIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sIconPortraitIndex, value);
    }

    /**
     * Returns the stored text unparsed. It is kept apart from nXmppServerport, which lives in its
     * own INTEGER column.
     */
    public String realmGet$sXmppServeraddr() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sXmppServeraddrIndex);
    }

    public void realmSet$sXmppServeraddr(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sXmppServeraddrIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sXmppServeraddrIndex, value);
    }

    /**
     * newver is a String column. createOrUpdateUsingJsonObject reads it with getString, which
     * turns a JSON number such as 3 into the text "3".
     */
    public String realmGet$newver() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.newverIndex);
    }

    public void realmSet$newver(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.newverIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.newverIndex, value);
    }

    /**
     * Returns the stored string as is; this proxy never checks or resolves its content.
     */
    public String realmGet$sTxtbookpicPath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sTxtbookpicPathIndex);
    }

    public void realmSet$sTxtbookpicPath(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sTxtbookpicPathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sTxtbookpicPathIndex, value);
    }

    /**
     * INTEGER column narrowed to int like the others. The setter accepts any int, negative values
     * included, since nothing here restricts the range.
     */
    @SuppressWarnings("cast")
    public int realmGet$upOrdown() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.upOrdownIndex);
    }

    public void realmSet$upOrdown(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.upOrdownIndex, value);
    }

    /**
     * Stored as a String rather than an INTEGER, so leading zeros and non-digit characters are
     * kept exactly. In the streaming reader, JsonReader.nextString also accepts a JSON number here
     * and returns its text.
     */
    public String realmGet$idTxtbookNo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idTxtbookNoIndex);
    }

    public void realmSet$idTxtbookNo(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idTxtbookNoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.idTxtbookNoIndex, value);
    }

    /**
     * Returns null when the cell is null. createUsingJsonStream puts the cell into exactly that
     * state for a JSON null under "log", through realmSet$log(null).
     */
    public String realmGet$log() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.logIndex);
    }

    public void realmSet$log(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.logIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.logIndex, value);
    }

    /**
     * The text is kept exactly as written by realmSet$url; nothing here parses or checks it.
     */
    public String realmGet$url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlIndex);
    }

    public void realmSet$url(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.urlIndex, value);
    }

    public String realmGet$sLoginTicket() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sLoginTicketIndex);
    }

    public void realmSet$sLoginTicket(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Same null handling as channelId: a null empties the cell instead of reaching setString.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sLoginTicketIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sLoginTicketIndex, value);
    }

    public String realmGet$chUserType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.chUserTypeIndex);
    }

    public void realmSet$chUserType(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.chUserTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.chUserTypeIndex, value);
    }

    /**
     * Narrowed from the long cell to int. A value written through realmSet$nRemainCredit always
     * lies within int range, so the cast loses nothing for it.
     */
    @SuppressWarnings("cast")
    public int realmGet$nRemainCredit() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.nRemainCreditIndex);
    }

    public void realmSet$nRemainCredit(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.nRemainCreditIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$flag() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.flagIndex);
    }

    /**
     * Any int is stored; the proxy does not limit flag to particular values.
     */
    public void realmSet$flag(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.flagIndex, value);
    }

    public String realmGet$sMsgLogpasswd() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sMsgLogpasswdIndex);
    }

    public void realmSet$sMsgLogpasswd(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sMsgLogpasswdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sMsgLogpasswdIndex, value);
    }

    /**
     * Returns the stored string. This column is an ordinary nullable STRING, and the JSON readers
     * set it like any other String field.
     */
    public String realmGet$idUserNo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idUserNoIndex);
    }

    public void realmSet$idUserNo(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idUserNoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.idUserNoIndex, value);
    }

    public String realmGet$grade() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.gradeIndex);
    }

    public void realmSet$grade(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.gradeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.gradeIndex, value);
    }

    /**
     * Returned as int after the usual narrowing. Nothing here checks that the value fits a port
     * range, so any int written by realmSet$nXmppServerport or parsed from JSON reads back
     * unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$nXmppServerport() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.nXmppServerportIndex);
    }

    public void realmSet$nXmppServerport(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.nXmppServerportIndex, value);
    }

    /**
     * editionNo is an INTEGER column read with the (int) narrowing. In the streaming reader its
     * JSON value has to be a whole number, since nextInt rejects fractions.
     */
    @SuppressWarnings("cast")
    public int realmGet$editionNo() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.editionNoIndex);
    }

    public void realmSet$editionNo(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.editionNoIndex, value);
    }

    public String realmGet$sidMsgUsername() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sidMsgUsernameIndex);
    }

    public void realmSet$sidMsgUsername(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sidMsgUsernameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sidMsgUsernameIndex, value);
    }

    /**
     * ranking is stored as a plain integer. Nothing in this proxy orders rows by it or keeps its
     * values distinct, so several rows may hold the same ranking.
     */
    @SuppressWarnings("cast")
    public int realmGet$ranking() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.rankingIndex);
    }

    public void realmSet$ranking(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.rankingIndex, value);
    }

    public String realmGet$sUserCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sUserCodeIndex);
    }

    public void realmSet$sUserCode(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sUserCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sUserCodeIndex, value);
    }

    public String realmGet$chUseroleType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.chUseroleTypeIndex);
    }

    public void realmSet$chUseroleType(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.chUseroleTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.chUseroleTypeIndex, value);
    }

    /**
     * code is the last column (index 24 in a table built by initTable) and is read like the other
     * INTEGER columns.
     */
    @SuppressWarnings("cast")
    public int realmGet$code() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.codeIndex);
    }

    public void realmSet$code(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.codeIndex, value);
    }

    /**
     * Creates the class_UserInfo table with its 25 columns only when the transaction has no table
     * of that name; otherwise it returns the existing table untouched. It never checks an existing
     * table's layout; validateTable does that. Columns are added in FIELD_NAMES order, so in a
     * fresh table their positions run from 0 for update to 24 for code.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_UserInfo")) {
            // getTable is called with a name that hasTable has just reported missing, and the
            // columns are added to the table it returns, so that table starts out with no columns
            // here.
            Table table = transaction.getTable("class_UserInfo");
            // The last argument is the nullable flag: false for every INTEGER column and true for
            // every STRING column, the exact pairing validateTable checks later, so a table built
            // here passes that check. Changing a flag here without changing validateTable makes
            // later validation throw RealmMigrationNeededException.
            table.addColumn(RealmFieldType.INTEGER, "update", false);
            table.addColumn(RealmFieldType.STRING, "channelId", true);
            table.addColumn(RealmFieldType.INTEGER, "assignCnt", false);
            table.addColumn(RealmFieldType.STRING, "sIconPortrait", true);
            table.addColumn(RealmFieldType.STRING, "sXmppServeraddr", true);
            table.addColumn(RealmFieldType.STRING, "newver", true);
            table.addColumn(RealmFieldType.STRING, "sTxtbookpicPath", true);
            table.addColumn(RealmFieldType.INTEGER, "upOrdown", false);
            table.addColumn(RealmFieldType.STRING, "idTxtbookNo", true);
            table.addColumn(RealmFieldType.STRING, "log", true);
            table.addColumn(RealmFieldType.STRING, "url", true);
            table.addColumn(RealmFieldType.STRING, "sLoginTicket", true);
            table.addColumn(RealmFieldType.STRING, "chUserType", true);
            table.addColumn(RealmFieldType.INTEGER, "nRemainCredit", false);
            table.addColumn(RealmFieldType.INTEGER, "flag", false);
            table.addColumn(RealmFieldType.STRING, "sMsgLogpasswd", true);
            table.addColumn(RealmFieldType.STRING, "idUserNo", true);
            table.addColumn(RealmFieldType.STRING, "grade", true);
            table.addColumn(RealmFieldType.INTEGER, "nXmppServerport", false);
            table.addColumn(RealmFieldType.INTEGER, "editionNo", false);
            table.addColumn(RealmFieldType.STRING, "sidMsgUsername", true);
            table.addColumn(RealmFieldType.INTEGER, "ranking", false);
            table.addColumn(RealmFieldType.STRING, "sUserCode", true);
            table.addColumn(RealmFieldType.STRING, "chUseroleType", true);
            table.addColumn(RealmFieldType.INTEGER, "code", false);
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned as found, even if its columns differ from those above;
        // validateTable is what detects such a difference.
        return transaction.getTable("class_UserInfo");
    }

    /**
     * Checks an existing class_UserInfo table against this model and returns the column layout for
     * building proxies. First the table must exist, then it must have exactly 25 columns. A
     * name-to-type map is built, the column info is resolved, and each field in turn must be
     * present, have the right type and have the right nullability. The first failed check throws
     * RealmMigrationNeededException carrying the Realm file path, so later fields are not
     * examined.
     */
    public static UserInfoColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_UserInfo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The UserInfo class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_UserInfo");
        // The count must match exactly, so extra columns fail as well as missing ones. A table
        // with 26 columns throws with "expected 25 but was 26" before any field is checked.
        if (table.getColumnCount() != 25) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 25 but was " + table.getColumnCount());
        }
        // Maps each column name to its type, so the per-field checks below can test presence and
        // type by name without depending on column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // i runs from 0 to 24, which stays in range only because the count check above has already
        // ensured that exactly 25 columns exist.
        for (long i = 0; i < 25; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks because the nullability tests need
        // each field's column index. The same object is returned at the end.
        final UserInfoColumnInfo columnInfo = new UserInfoColumnInfo(transaction.getPath(), table);

        // Each field gets three checks in this order: the name exists, the stored type matches
        // (INTEGER for int fields, STRING for String fields), and the nullability matches. For
        // update the expected type is INTEGER.
        if (!columnTypes.containsKey("update")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'update' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("update") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'update' in existing Realm file.");
        }
        // An int field maps to a Java primitive that cannot hold null, so a nullable INTEGER
        // column is rejected. The message points to a boxed type or to
        // RealmObjectSchema.setNullable.
        if (table.isColumnNullable(columnInfo.updateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'update' does support null values in the existing Realm file. Use corresponding boxed type for field 'update' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("channelId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'channelId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("channelId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'channelId' in existing Realm file.");
        }
        // String fields are the reverse case: their column must be nullable, since the String
        // setters write null with setNull. A non-nullable STRING column for channelId throws here.
        if (!table.isColumnNullable(columnInfo.channelIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'channelId' is required. Either set @Required to field 'channelId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assignCnt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'assignCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assignCnt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'assignCnt' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assignCntIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'assignCnt' does support null values in the existing Realm file. Use corresponding boxed type for field 'assignCnt' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sIconPortrait")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sIconPortrait' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sIconPortrait") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sIconPortrait' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sIconPortraitIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sIconPortrait' is required. Either set @Required to field 'sIconPortrait' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sXmppServeraddr")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sXmppServeraddr' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sXmppServeraddr") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sXmppServeraddr' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sXmppServeraddrIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sXmppServeraddr' is required. Either set @Required to field 'sXmppServeraddr' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newver")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'newver' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("newver") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'newver' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.newverIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'newver' is required. Either set @Required to field 'newver' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sTxtbookpicPath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sTxtbookpicPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sTxtbookpicPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sTxtbookpicPath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sTxtbookpicPathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sTxtbookpicPath' is required. Either set @Required to field 'sTxtbookpicPath' or migrate using RealmObjectSchema.setNullable().");
        }
        // Fields are checked in FIELD_NAMES order, so when several are wrong the exception names
        // the earliest. With both upOrdown and code missing, the message names upOrdown.
        if (!columnTypes.containsKey("upOrdown")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'upOrdown' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("upOrdown") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'upOrdown' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.upOrdownIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'upOrdown' does support null values in the existing Realm file. Use corresponding boxed type for field 'upOrdown' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("idTxtbookNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'idTxtbookNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("idTxtbookNo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'idTxtbookNo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.idTxtbookNoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'idTxtbookNo' is required. Either set @Required to field 'idTxtbookNo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("log")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'log' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("log") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'log' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.logIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'log' is required. Either set @Required to field 'log' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'url' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.urlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'url' is required. Either set @Required to field 'url' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sLoginTicket")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sLoginTicket' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sLoginTicket") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sLoginTicket' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sLoginTicketIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sLoginTicket' is required. Either set @Required to field 'sLoginTicket' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("chUserType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'chUserType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("chUserType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'chUserType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.chUserTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'chUserType' is required. Either set @Required to field 'chUserType' or migrate using RealmObjectSchema.setNullable().");
        }
        // nRemainCredit, like every int field in this method, fails if its column allows null. The
        // check reads only the column's nullability, so it fails even when no row actually holds a
        // null.
        if (!columnTypes.containsKey("nRemainCredit")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nRemainCredit' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nRemainCredit") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'nRemainCredit' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nRemainCreditIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nRemainCredit' does support null values in the existing Realm file. Use corresponding boxed type for field 'nRemainCredit' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("flag")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'flag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("flag") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'flag' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.flagIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'flag' does support null values in the existing Realm file. Use corresponding boxed type for field 'flag' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sMsgLogpasswd")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sMsgLogpasswd' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sMsgLogpasswd") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sMsgLogpasswd' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sMsgLogpasswdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sMsgLogpasswd' is required. Either set @Required to field 'sMsgLogpasswd' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("idUserNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'idUserNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("idUserNo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'idUserNo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.idUserNoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'idUserNo' is required. Either set @Required to field 'idUserNo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("grade")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'grade' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("grade") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'grade' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.gradeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'grade' is required. Either set @Required to field 'grade' or migrate using RealmObjectSchema.setNullable().");
        }
        // A wrong type for nXmppServerport, such as a STRING column, throws before its nullability
        // is looked at, because the type check comes first.
        if (!columnTypes.containsKey("nXmppServerport")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nXmppServerport' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nXmppServerport") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'nXmppServerport' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nXmppServerportIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nXmppServerport' does support null values in the existing Realm file. Use corresponding boxed type for field 'nXmppServerport' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("editionNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'editionNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("editionNo") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'editionNo' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.editionNoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'editionNo' does support null values in the existing Realm file. Use corresponding boxed type for field 'editionNo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sidMsgUsername")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sidMsgUsername' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sidMsgUsername") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sidMsgUsername' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sidMsgUsernameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sidMsgUsername' is required. Either set @Required to field 'sidMsgUsername' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("ranking")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ranking' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ranking") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'ranking' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.rankingIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'ranking' does support null values in the existing Realm file. Use corresponding boxed type for field 'ranking' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sUserCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sUserCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sUserCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sUserCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sUserCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sUserCode' is required. Either set @Required to field 'sUserCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("chUseroleType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'chUseroleType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("chUseroleType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'chUseroleType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.chUseroleTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'chUseroleType' is required. Either set @Required to field 'chUseroleType' or migrate using RealmObjectSchema.setNullable().");
        }
        // code is the last field checked. Once its three checks pass, all 25 columns have been
        // confirmed by name, type and nullability.
        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("code") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'code' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.codeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'code' does support null values in the existing Realm file. Use corresponding boxed type for field 'code' or migrate using RealmObjectSchema.setNullable().");
        }
        // Returned for the proxy constructor. Validation has passed, so every index in it belongs
        // to a column with the expected type and nullability.
        return columnInfo;
    }

    /**
     * The table name is the "class_" prefix plus the model name. It has to match the literal
     * written out separately in initTable and validateTable.
     */
    public static String getTableName() {
        return "class_UserInfo";
    }

    /**
     * Returns the shared unmodifiable list, so callers get the column order without copying it and
     * cannot alter it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static UserInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        UserInfo obj = realm.createObject(UserInfo.class);
        // Creates a new UserInfo row with realm.createObject and fills it from the JSON object. It
        // never looks for an existing row, so each call adds one row, and Realm requires a write
        // transaction around createObject. A missing key leaves that field as the new row has it,
        // an explicit null is rejected for int fields, and any other value goes through getInt.
        // getInt also accepts numeric strings, so "update": "7" stores 7, and a fractional 7.9 is
        // truncated to 7.
        if (json.has("update")) {
            if (json.isNull("update")) {
                throw new IllegalArgumentException("Trying to set non-nullable field update to null.");
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$update((int) json.getInt("update"));
            }
        }
        // For String fields an explicit JSON null stores null through the setter's setNull branch.
        // getString converts non-string values to text, so "channelId": 12 stores "12".
        if (json.has("channelId")) {
            if (json.isNull("channelId")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$channelId(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$channelId((String) json.getString("channelId"));
            }
        }
        // Fields are applied in this fixed order. When a null int such as assignCnt throws, update
        // and channelId have already been written to the new row and later fields have not, and
        // this method does not remove the row.
        if (json.has("assignCnt")) {
            if (json.isNull("assignCnt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field assignCnt to null.");
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$assignCnt((int) json.getInt("assignCnt"));
            }
        }
        if (json.has("sIconPortrait")) {
            if (json.isNull("sIconPortrait")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$sIconPortrait(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$sIconPortrait((String) json.getString("sIconPortrait"));
            }
        }
        if (json.has("sXmppServeraddr")) {
            if (json.isNull("sXmppServeraddr")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$sXmppServeraddr(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$sXmppServeraddr((String) json.getString("sXmppServeraddr"));
            }
        }
        if (json.has("newver")) {
            if (json.isNull("newver")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$newver(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$newver((String) json.getString("newver"));
            }
        }
        if (json.has("sTxtbookpicPath")) {
            if (json.isNull("sTxtbookpicPath")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$sTxtbookpicPath(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$sTxtbookpicPath((String) json.getString("sTxtbookpicPath"));
            }
        }
        // upOrdown also goes through getInt, so a boolean or a non-numeric string such as "up"
        // makes getInt throw JSONException, which this method passes on to its caller.
        if (json.has("upOrdown")) {
            if (json.isNull("upOrdown")) {
                throw new IllegalArgumentException("Trying to set non-nullable field upOrdown to null.");
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$upOrdown((int) json.getInt("upOrdown"));
            }
        }
        if (json.has("idTxtbookNo")) {
            if (json.isNull("idTxtbookNo")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$idTxtbookNo(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$idTxtbookNo((String) json.getString("idTxtbookNo"));
            }
        }
        if (json.has("log")) {
            if (json.isNull("log")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$log(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$log((String) json.getString("log"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$url(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$url((String) json.getString("url"));
            }
        }
        if (json.has("sLoginTicket")) {
            if (json.isNull("sLoginTicket")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$sLoginTicket(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$sLoginTicket((String) json.getString("sLoginTicket"));
            }
        }
        if (json.has("chUserType")) {
            if (json.isNull("chUserType")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$chUserType(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$chUserType((String) json.getString("chUserType"));
            }
        }
        // getInt narrows a large JSON number with intValue, so the stored value can differ from
        // the input: 3000000000 is parsed as a long and becomes -1294967296.
        if (json.has("nRemainCredit")) {
            if (json.isNull("nRemainCredit")) {
                throw new IllegalArgumentException("Trying to set non-nullable field nRemainCredit to null.");
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$nRemainCredit((int) json.getInt("nRemainCredit"));
            }
        }
        if (json.has("flag")) {
            if (json.isNull("flag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field flag to null.");
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$flag((int) json.getInt("flag"));
            }
        }
        if (json.has("sMsgLogpasswd")) {
            if (json.isNull("sMsgLogpasswd")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$sMsgLogpasswd(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$sMsgLogpasswd((String) json.getString("sMsgLogpasswd"));
            }
        }
        if (json.has("idUserNo")) {
            if (json.isNull("idUserNo")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$idUserNo(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$idUserNo((String) json.getString("idUserNo"));
            }
        }
        if (json.has("grade")) {
            if (json.isNull("grade")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$grade(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$grade((String) json.getString("grade"));
            }
        }
        if (json.has("nXmppServerport")) {
            if (json.isNull("nXmppServerport")) {
                throw new IllegalArgumentException("Trying to set non-nullable field nXmppServerport to null.");
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$nXmppServerport((int) json.getInt("nXmppServerport"));
            }
        }
        if (json.has("editionNo")) {
            if (json.isNull("editionNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field editionNo to null.");
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$editionNo((int) json.getInt("editionNo"));
            }
        }
        if (json.has("sidMsgUsername")) {
            if (json.isNull("sidMsgUsername")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$sidMsgUsername(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$sidMsgUsername((String) json.getString("sidMsgUsername"));
            }
        }
        if (json.has("ranking")) {
            if (json.isNull("ranking")) {
                throw new IllegalArgumentException("Trying to set non-nullable field ranking to null.");
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$ranking((int) json.getInt("ranking"));
            }
        }
        if (json.has("sUserCode")) {
            if (json.isNull("sUserCode")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$sUserCode(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$sUserCode((String) json.getString("sUserCode"));
            }
        }
        if (json.has("chUseroleType")) {
            if (json.isNull("chUseroleType")) {
                ((UserInfoRealmProxyInterface) obj).realmSet$chUseroleType(null);
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$chUseroleType((String) json.getString("chUseroleType"));
            }
        }
        // code is the last key read. An empty JSON object still yields a new row, since every key
        // check above is simply skipped.
        if (json.has("code")) {
            if (json.isNull("code")) {
                throw new IllegalArgumentException("Trying to set non-nullable field code to null.");
            } else {
                ((UserInfoRealmProxyInterface) obj).realmSet$code((int) json.getInt("code"));
            }
        }
        // Returns the managed object created at the top; every value set above was written
        // straight into its Realm row.
        return obj;
    }

    @SuppressWarnings("cast")
    public static UserInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        UserInfo obj = realm.createObject(UserInfo.class);
        // Reads one JSON object from a stream into a newly created UserInfo row. Unknown names
        // have their values skipped, and a repeated name is applied again, so its last value wins.
        // beginObject consumes the opening brace and throws IllegalStateException if the next
        // token is not the start of an object, though the row above has already been created by
        // then.
        reader.beginObject();
        // Loops while the current object has more members. Each pass must consume exactly one name
        // and one value, and every branch below does so.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("update")) {
                // peek tells a null from a value without consuming it. skipValue then consumes the
                // null, so the reader sits past it when the exception leaves this method.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field update to null.");
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$update((int) reader.nextInt());
                }
            } else if (name.equals("channelId")) {
                // For String fields the null is consumed and the column is set to null. Otherwise
                // nextString reads the value, and it also accepts a JSON number and returns its
                // text, so 12 becomes "12".
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$channelId(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$channelId((String) reader.nextString());
                }
            } else if (name.equals("assignCnt")) {
                // nextInt reads int fields and accepts numeric strings. It throws
                // NumberFormatException for a number that is not whole, such as 2.5, or one
                // outside int range.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field assignCnt to null.");
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$assignCnt((int) reader.nextInt());
                }
            } else if (name.equals("sIconPortrait")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$sIconPortrait(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$sIconPortrait((String) reader.nextString());
                }
            } else if (name.equals("sXmppServeraddr")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$sXmppServeraddr(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$sXmppServeraddr((String) reader.nextString());
                }
            } else if (name.equals("newver")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$newver(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$newver((String) reader.nextString());
                }
            } else if (name.equals("sTxtbookpicPath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$sTxtbookpicPath(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$sTxtbookpicPath((String) reader.nextString());
                }
            } else if (name.equals("upOrdown")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field upOrdown to null.");
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$upOrdown((int) reader.nextInt());
                }
            } else if (name.equals("idTxtbookNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$idTxtbookNo(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$idTxtbookNo((String) reader.nextString());
                }
            } else if (name.equals("log")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$log(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$log((String) reader.nextString());
                }
            } else if (name.equals("url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$url(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$url((String) reader.nextString());
                }
            } else if (name.equals("sLoginTicket")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$sLoginTicket(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$sLoginTicket((String) reader.nextString());
                }
            } else if (name.equals("chUserType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$chUserType(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$chUserType((String) reader.nextString());
                }
            } else if (name.equals("nRemainCredit")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field nRemainCredit to null.");
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$nRemainCredit((int) reader.nextInt());
                }
            } else if (name.equals("flag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field flag to null.");
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$flag((int) reader.nextInt());
                }
            } else if (name.equals("sMsgLogpasswd")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$sMsgLogpasswd(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$sMsgLogpasswd((String) reader.nextString());
                }
            } else if (name.equals("idUserNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$idUserNo(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$idUserNo((String) reader.nextString());
                }
            } else if (name.equals("grade")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$grade(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$grade((String) reader.nextString());
                }
            } else if (name.equals("nXmppServerport")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field nXmppServerport to null.");
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$nXmppServerport((int) reader.nextInt());
                }
            } else if (name.equals("editionNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field editionNo to null.");
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$editionNo((int) reader.nextInt());
                }
            } else if (name.equals("sidMsgUsername")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$sidMsgUsername(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$sidMsgUsername((String) reader.nextString());
                }
            } else if (name.equals("ranking")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field ranking to null.");
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$ranking((int) reader.nextInt());
                }
            } else if (name.equals("sUserCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$sUserCode(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$sUserCode((String) reader.nextString());
                }
            } else if (name.equals("chUseroleType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserInfoRealmProxyInterface) obj).realmSet$chUseroleType(null);
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$chUseroleType((String) reader.nextString());
                }
            } else if (name.equals("code")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field code to null.");
                } else {
                    ((UserInfoRealmProxyInterface) obj).realmSet$code((int) reader.nextInt());
                }
            } else {
                // Values under unrecognised names are skipped whole, nested objects and arrays
                // included, so extra keys in the input do not disturb parsing of the known ones.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just past this object and ready for
        // whatever the caller reads next.
        reader.endObject();
        return obj;
    }

    /**
     * Decides how to bring an object into this Realm. A proxy bound to a Realm on another thread
     * is rejected, and one already bound to a Realm at the same file path is returned as is.
     * Anything else, including a plain UserInfo or a proxy with no Realm, is copied into a new row
     * by copy.
     */
    public static UserInfo copyOrUpdate(Realm realm, UserInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The threadId comparison rejects managed objects from another thread. The null check on
        // the proxy's Realm lets a proxy without one skip both tests and fall through to copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The match is by file path only, so a proxy from a different Realm instance opened on the
        // same file and thread is returned unchanged rather than duplicated.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a fresh managed row and copies all 25 values into it through the proxy interface,
     * reading from the source with realmGet$ and writing with realmSet$. A null String in the
     * source becomes a null cell through setNull. Each call creates one new row.
     */
    public static UserInfo copy(Realm realm, UserInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        UserInfo realmObject = realm.createObject(UserInfo.class);
        // The source is recorded in the cache against its new managed copy before the fields are
        // copied, so code sharing this cache can find the copy made for that source.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((UserInfoRealmProxyInterface) realmObject).realmSet$update(((UserInfoRealmProxyInterface) newObject).realmGet$update());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$channelId(((UserInfoRealmProxyInterface) newObject).realmGet$channelId());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$assignCnt(((UserInfoRealmProxyInterface) newObject).realmGet$assignCnt());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$sIconPortrait(((UserInfoRealmProxyInterface) newObject).realmGet$sIconPortrait());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$sXmppServeraddr(((UserInfoRealmProxyInterface) newObject).realmGet$sXmppServeraddr());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$newver(((UserInfoRealmProxyInterface) newObject).realmGet$newver());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$sTxtbookpicPath(((UserInfoRealmProxyInterface) newObject).realmGet$sTxtbookpicPath());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$upOrdown(((UserInfoRealmProxyInterface) newObject).realmGet$upOrdown());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$idTxtbookNo(((UserInfoRealmProxyInterface) newObject).realmGet$idTxtbookNo());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$log(((UserInfoRealmProxyInterface) newObject).realmGet$log());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$url(((UserInfoRealmProxyInterface) newObject).realmGet$url());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$sLoginTicket(((UserInfoRealmProxyInterface) newObject).realmGet$sLoginTicket());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$chUserType(((UserInfoRealmProxyInterface) newObject).realmGet$chUserType());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$nRemainCredit(((UserInfoRealmProxyInterface) newObject).realmGet$nRemainCredit());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$flag(((UserInfoRealmProxyInterface) newObject).realmGet$flag());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$sMsgLogpasswd(((UserInfoRealmProxyInterface) newObject).realmGet$sMsgLogpasswd());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$idUserNo(((UserInfoRealmProxyInterface) newObject).realmGet$idUserNo());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$grade(((UserInfoRealmProxyInterface) newObject).realmGet$grade());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$nXmppServerport(((UserInfoRealmProxyInterface) newObject).realmGet$nXmppServerport());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$editionNo(((UserInfoRealmProxyInterface) newObject).realmGet$editionNo());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$sidMsgUsername(((UserInfoRealmProxyInterface) newObject).realmGet$sidMsgUsername());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$ranking(((UserInfoRealmProxyInterface) newObject).realmGet$ranking());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$sUserCode(((UserInfoRealmProxyInterface) newObject).realmGet$sUserCode());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$chUseroleType(((UserInfoRealmProxyInterface) newObject).realmGet$chUseroleType());
        ((UserInfoRealmProxyInterface) realmObject).realmSet$code(((UserInfoRealmProxyInterface) newObject).realmGet$code());
        // Returns the managed copy; the source object is only read from, never written to.
        return realmObject;
    }

    /**
     * Copies a managed UserInfo into a new plain object created with new. currentDepth and
     * maxDepth bound the copy: with maxDepth 0, a call at depth 0 copies and a call at depth 1
     * returns null. The cache maps each managed object to the plain copy made for it and to the
     * shallowest depth at which it was met.
     */
    public static UserInfo createDetachedCopy(UserInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null input, or a depth past the limit such as currentDepth 3 with maxDepth 2, yields
        // null rather than a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UserInfo unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Met again at the same or a deeper level than before: the copy already made is
                // returned without re-reading any field. For example, it was cached at minDepth 1
                // and is now met at depth 2.
                return (UserInfo)cachedObject.object;
            } else {
                // Met at a shallower level than before, for example cached at minDepth 2 and now
                // met at depth 1. The same plain object is reused and refilled below, and minDepth
                // drops to 1.
                unmanagedObject = (com.velronex.educhina.educhinaproject_teacher.beans.UserInfo)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // First encounter: a new plain UserInfo is created and cached with the current depth
            // before any field is copied, so a later lookup of the same source finds it.
            unmanagedObject = new com.velronex.educhina.educhinaproject_teacher.beans.UserInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$update(((UserInfoRealmProxyInterface) realmObject).realmGet$update());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$channelId(((UserInfoRealmProxyInterface) realmObject).realmGet$channelId());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$assignCnt(((UserInfoRealmProxyInterface) realmObject).realmGet$assignCnt());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$sIconPortrait(((UserInfoRealmProxyInterface) realmObject).realmGet$sIconPortrait());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$sXmppServeraddr(((UserInfoRealmProxyInterface) realmObject).realmGet$sXmppServeraddr());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$newver(((UserInfoRealmProxyInterface) realmObject).realmGet$newver());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$sTxtbookpicPath(((UserInfoRealmProxyInterface) realmObject).realmGet$sTxtbookpicPath());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$upOrdown(((UserInfoRealmProxyInterface) realmObject).realmGet$upOrdown());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$idTxtbookNo(((UserInfoRealmProxyInterface) realmObject).realmGet$idTxtbookNo());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$log(((UserInfoRealmProxyInterface) realmObject).realmGet$log());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$url(((UserInfoRealmProxyInterface) realmObject).realmGet$url());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$sLoginTicket(((UserInfoRealmProxyInterface) realmObject).realmGet$sLoginTicket());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$chUserType(((UserInfoRealmProxyInterface) realmObject).realmGet$chUserType());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$nRemainCredit(((UserInfoRealmProxyInterface) realmObject).realmGet$nRemainCredit());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$flag(((UserInfoRealmProxyInterface) realmObject).realmGet$flag());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$sMsgLogpasswd(((UserInfoRealmProxyInterface) realmObject).realmGet$sMsgLogpasswd());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$idUserNo(((UserInfoRealmProxyInterface) realmObject).realmGet$idUserNo());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$grade(((UserInfoRealmProxyInterface) realmObject).realmGet$grade());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$nXmppServerport(((UserInfoRealmProxyInterface) realmObject).realmGet$nXmppServerport());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$editionNo(((UserInfoRealmProxyInterface) realmObject).realmGet$editionNo());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$sidMsgUsername(((UserInfoRealmProxyInterface) realmObject).realmGet$sidMsgUsername());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$ranking(((UserInfoRealmProxyInterface) realmObject).realmGet$ranking());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$sUserCode(((UserInfoRealmProxyInterface) realmObject).realmGet$sUserCode());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$chUseroleType(((UserInfoRealmProxyInterface) realmObject).realmGet$chUseroleType());
        ((UserInfoRealmProxyInterface) unmanagedObject).realmSet$code(((UserInfoRealmProxyInterface) realmObject).realmGet$code());
        // Returns the cached plain object, now filled with values read from the managed row during
        // this call.
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Builds a one-line dump of all 25 fields in column order, shaped like UserInfo =
        // [{update:0},{channelId:null},...,{code:0}]. RealmObject.isValid is tested first, so a
        // proxy whose Realm or row can no longer be used prints the fixed text without reaching
        // the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UserInfo = [");
        stringBuilder.append("{update:");
        stringBuilder.append(realmGet$update());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{channelId:");
        // The null test prints the word null for an empty cell. Each nullable getter is called
        // twice here, once to test and once to append, so each such field costs two row reads.
        stringBuilder.append(realmGet$channelId() != null ? realmGet$channelId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assignCnt:");
        stringBuilder.append(realmGet$assignCnt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sIconPortrait:");
        stringBuilder.append(realmGet$sIconPortrait() != null ? realmGet$sIconPortrait() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sXmppServeraddr:");
        stringBuilder.append(realmGet$sXmppServeraddr() != null ? realmGet$sXmppServeraddr() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newver:");
        stringBuilder.append(realmGet$newver() != null ? realmGet$newver() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sTxtbookpicPath:");
        stringBuilder.append(realmGet$sTxtbookpicPath() != null ? realmGet$sTxtbookpicPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{upOrdown:");
        stringBuilder.append(realmGet$upOrdown());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{idTxtbookNo:");
        stringBuilder.append(realmGet$idTxtbookNo() != null ? realmGet$idTxtbookNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{log:");
        stringBuilder.append(realmGet$log() != null ? realmGet$log() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sLoginTicket:");
        stringBuilder.append(realmGet$sLoginTicket() != null ? realmGet$sLoginTicket() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chUserType:");
        stringBuilder.append(realmGet$chUserType() != null ? realmGet$chUserType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nRemainCredit:");
        stringBuilder.append(realmGet$nRemainCredit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{flag:");
        stringBuilder.append(realmGet$flag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sMsgLogpasswd:");
        stringBuilder.append(realmGet$sMsgLogpasswd() != null ? realmGet$sMsgLogpasswd() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{idUserNo:");
        stringBuilder.append(realmGet$idUserNo() != null ? realmGet$idUserNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{grade:");
        stringBuilder.append(realmGet$grade() != null ? realmGet$grade() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nXmppServerport:");
        stringBuilder.append(realmGet$nXmppServerport());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{editionNo:");
        stringBuilder.append(realmGet$editionNo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sidMsgUsername:");
        stringBuilder.append(realmGet$sidMsgUsername() != null ? realmGet$sidMsgUsername() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ranking:");
        stringBuilder.append(realmGet$ranking());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sUserCode:");
        stringBuilder.append(realmGet$sUserCode() != null ? realmGet$sUserCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chUseroleType:");
        stringBuilder.append(realmGet$chUseroleType() != null ? realmGet$chUseroleType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code());
        stringBuilder.append("}");
        // Closes the list; there is no trailing comma because commas are appended only between
        // entries.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding; copyOrUpdate reads it to compare a proxy's thread and
     * path before deciding whether to copy.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        // hashCode combines the same three things equals compares: the Realm path, the table name
        // and the row index. Proxies that are equal therefore always hash alike.
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination: each part is folded in as 31 * result + part, with a null
        // path or table name counting as 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its halves: row 5 gives 5, while row
        // 4294967299 (2^32 + 3) gives 3 ^ 1 = 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Two proxies are equal when they point at the same row, with the same Realm path, table
        // name and row index. Field values are never compared, so two different rows with
        // identical contents are not equal. The exact-class test means a plain UserInfo never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        UserInfoRealmProxy aUserInfo = (UserInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aUserInfo.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths count as equal, while a null and a non-null path
        // do not. The table name below is compared the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aUserInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Rows are compared last, by index within the table; the method returns true only when
        // path, table and index all match.
        if (proxyState.getRow$realm().getIndex() != aUserInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
