/*
 * Wraps one Realm database per logged-in user behind a lazily created singleton. It offers create,
 * query and delete helpers for addresses, point lists, update records, voice recordings, scores
 * and notifications. Each data method goes through getEtRealm, which opens the file on first use
 * and caches the instance until close() clears it. Writes either wrap copyToRealm in
 * beginTransaction/commitTransaction or run inside executeTransaction. Queries return live
 * RealmResults or managed objects tied to the cached instance.
 */
package com.velronex.educhina.educhinaproject_teacher.module.db;

import com.velronex.educhina.educhinaproject_teacher.beans.AddressInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.NotifyInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PointList;
import com.velronex.educhina.educhinaproject_teacher.beans.PointStatus;
import com.velronex.educhina.educhinaproject_teacher.beans.UpdataInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.VoiceInfo;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class RealmUtils {
    /**
     * The file name is built from three parts; for example, a user name "wang" gives
     * "et_wang_et.realm", and with no stored name the result is "et_NULL_et.realm".
     */
    private static final String DB_PREFIX = "et_";
    private static final String DB_SUFFIX = "_et.realm";
    /**
     * Null means the database is not open yet or close() has run.
     */
    private Realm realm;
    private EtRealmMigration realmMigration = null;
    // One database file per logged-in user name
    private Realm getEtRealm() {
        if (realm == null) {
            if (realmMigration == null) {
                realmMigration = new EtRealmMigration();
            }
            // A file whose stored schema version is below Constant.SCHEMA_VERSION is passed to
            // EtRealmMigration before the instance is returned.
            RealmConfiguration realmConfiguration = new RealmConfiguration.Builder(UIUtils.getContext()).name(DB_PREFIX + SPTool.getString("user_name","NULL") + DB_SUFFIX).schemaVersion(Constant.SCHEMA_VERSION).migration(realmMigration).build();
            realm = Realm.getInstance(realmConfiguration);
        }
        return realm;
    }

    public static RealmUtils getInstance() {
        return RealmUtilsHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once.
     */
    private static class RealmUtilsHolder {
        private static final RealmUtils INSTANCE = new RealmUtils();
    }

    public void createAddress(AddressInfo addressInfo) {
        saveAddress(addressInfo);
    }

    private void saveAddress(final AddressInfo addressInfo) {
        final Realm realm = getEtRealm();
        realm.beginTransaction();
        // copyToRealm stores a managed copy. The passed object stays unmanaged, so later changes
        // to it are not saved.
        realm.copyToRealm(addressInfo);
        realm.commitTransaction();
    }

    /**
     * Returns every AddressInfo row as live results, and the listener is called when that set
     * changes.
     */
    public RealmResults QueryAddress(RealmChangeListener listener) {
        RealmResults result;
        Realm realm = getEtRealm();
        result = realm.where(AddressInfo.class).findAll();
        result.addChangeListener(listener);
        return result;
    }

    public void removeAddress() {
        Realm realm = getEtRealm();
        final RealmResults<AddressInfo> result = realm.where(AddressInfo.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                result.deleteAllFromRealm();
            }
        });
    }

    public void createPointList(PointList pointList) {
        savePointList(pointList);
    }

    private void savePointList(final PointList pointList) {
        final Realm realm = getEtRealm();
        realm.beginTransaction();
        realm.copyToRealm(pointList);
        realm.commitTransaction();
    }

    public RealmResults QueryPointList(RealmChangeListener listener, String id) {
        RealmResults result;

        // A null id returns all point lists; otherwise only rows with that p_id are returned.
        if (id != null) {
            result = getEtRealm().where(PointList.class).equalTo("p_id", id).findAll();
        } else {
            result = getEtRealm().where(PointList.class).findAll();
        }
        result.addChangeListener(listener);
        return result;
    }

    public void removePointList(final PointList pointList) {
        Realm realm = getEtRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deletes every row sharing the passed object's p_id, not just one object.
                final RealmResults<PointList> result = realm.where(PointList.class).equalTo("p_id", pointList.getP_id()).findAll();
                result.deleteAllFromRealm();
            }
        });
    }

    /**
     * Expects a PointList with this p_id to exist. Type 1 adds one and type 0 subtracts one, so a
     * count of 3 with type 0 becomes 2. Any other type leaves the count as it is but still commits
     * the transaction.
     */
    public void changePointListCount(String p_id, int type) {
        final Realm realm = getEtRealm();
        realm.beginTransaction();
        PointList pointList = realm.where(PointList.class).equalTo("p_id", p_id).findFirst();
        if (type == 1) {
            pointList.setSelectedCount(pointList.getSelectedCount() + 1);
        } else if (type == 0) {
            pointList.setSelectedCount(pointList.getSelectedCount() - 1);
        }
        realm.commitTransaction();
    }

    /**
     * This overload takes no key and clears the whole PointList table.
     */
    public void removePointList() {
        final Realm realm = getEtRealm();
        final RealmResults<PointList> result = realm.where(PointList.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                result.deleteAllFromRealm();
            }
        });
    }

    /**
     * Replaces the stored record of the same type. It looks up the old one by type, deletes by
     * that record's flag, then saves the new record.
     */
    public void createUpdata(UpdataInfo updataInfo) {
        UpdataInfo updataInfoOld = QueryUpdataInfo(updataInfo.getType());
        if (updataInfoOld != null) {
            removeUpdataInfo(updataInfoOld);
        }
        saveUpdataInfo(updataInfo);
    }

    private void saveUpdataInfo(final UpdataInfo updataInfo) {
        Realm realm = getEtRealm();
        realm.beginTransaction();
        UpdataInfo info = realm.copyToRealm(updataInfo);
        realm.commitTransaction();
    }

    public UpdataInfo QueryUpdataInfo(String flag) {
        UpdataInfo updataInfo = null;
        updataInfo = getEtRealm().where(UpdataInfo.class).equalTo("type", flag).findFirst();
        return updataInfo;
    }

    public void removeUpdataInfo(final UpdataInfo updataInfo) {
        Realm realm = getEtRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // All rows whose flag equals the given record's flag are deleted, which can be
                // more than one.
                final RealmResults<UpdataInfo> result = realm.where(UpdataInfo.class).equalTo("flag", updataInfo.getFlag()).findAll();
                result.deleteAllFromRealm();
            }
        });
    }

    public void createVoiceInfo(VoiceInfo info) {
        Realm realm = getEtRealm();
        realm.beginTransaction();
        realm.copyToRealm(info);
        realm.commitTransaction();
    }

    /**
     * All five keys must match exactly, and homeWorkId is compared against the workId field.
     */
    public RealmResults<VoiceInfo> queryVoice(String subId, String idUserNo, String studentId, String homeWorkId, String classId) {
        Realm realm = getEtRealm();
        RealmResults<VoiceInfo> voices = realm.where(VoiceInfo.class).
                equalTo("subId", subId).
                equalTo("idUserNo", idUserNo).
                equalTo("studentId", studentId).
                equalTo("workId", homeWorkId).
                equalTo("classId", classId).
                findAll();

        return voices;

    }

    /**
     * Uses the same filter plus path; findFirst gives null when nothing matches.
     */
    public VoiceInfo queryVoice(String path, String subId, String idUserNo, String studentId, String homeWorkId, String classId) {
        Realm realm = getEtRealm();
        VoiceInfo voices = realm.where(VoiceInfo.class).
                equalTo("subId", subId).
                equalTo("idUserNo", idUserNo).
                equalTo("studentId", studentId).
                equalTo("workId", homeWorkId).
                equalTo("classId", classId).
                equalTo("path", path).
                findFirst();

        return voices;

    }

    public void removeVoice(final VoiceInfo info) {
        Realm realm = getEtRealm();
        // Matches on path alone, so every recording stored under that path is removed, whatever
        // its ids.
        final RealmResults<VoiceInfo> result = realm.where(VoiceInfo.class).equalTo("path", info.getPath()).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                result.deleteAllFromRealm();
            }
        });
    }

    public void removeVoice(String subId, String idUserNo, String studentId, String homeWorkId, String classId) {
        Realm realm = getEtRealm();
        RealmResults<VoiceInfo> voices = realm.where(VoiceInfo.class).
                equalTo("subId", subId).
                equalTo("idUserNo", idUserNo).
                equalTo("studentId", studentId).
                equalTo("workId", homeWorkId).
                equalTo("classId", classId).
                findAll();
        realm.beginTransaction();
        voices.deleteAllFromRealm();
        realm.commitTransaction();
    }

    public void saveScore(String subId, String studentId, String homeworkId, String score, String pigaiStatus,String classId) {
        Realm realm = getEtRealm();
        // The user id comes from preferences and defaults to "", so scores written without a
        // stored id all share the empty id.
        String idUserNo = SPTool.getString("idUserNo", "");
        // The six fields together act as the key, so the same item saved under a different status
        // value becomes a separate row.
        PointStatus status = realm.where(PointStatus.class).
                equalTo("subId", subId).
                equalTo("studentId", studentId).
                equalTo("homeworkId", homeworkId).
                equalTo("status",pigaiStatus).
                equalTo("userId", idUserNo).
                equalTo("classId",classId).
                findFirst();
        // For an existing row only the score changes. The change happens inside a write
        // transaction because managed objects can only be modified in one.
        if (status != null) {
            realm.beginTransaction();
            status.setScore(score);
            realm.commitTransaction();
        } else {
            // No match was found, so a new unmanaged object is filled with all six key fields and
            // the score, then copied in.
            PointStatus pointStatus = new PointStatus();
            pointStatus.setHomeworkId(homeworkId);
            pointStatus.setUserId(idUserNo);
            pointStatus.setScore(score);
            pointStatus.setStatus(pigaiStatus);
            pointStatus.setSubId(subId);
            pointStatus.setStudentId(studentId);
            pointStatus.setClassId(classId);
            realm.beginTransaction();
            realm.copyToRealm(pointStatus);
            realm.commitTransaction();
        }
    }

    /**
     * Uses the same key as saveScore minus subId, so it returns one row per sub-item scored for
     * this student, homework, status, user and class.
     */
    public RealmResults queryPoint(String studentId, String homeworkId,String pigaiStatus,String classId) {
        Realm realm = getEtRealm();
        String idUserNo = SPTool.getString("idUserNo", "");
        RealmResults<PointStatus> status = realm.where(PointStatus.class).
                equalTo("status",pigaiStatus).
                equalTo("studentId", studentId).
                equalTo("homeworkId", homeworkId).
                equalTo("userId", idUserNo).
                equalTo("classId",classId).
                findAll();
        return status;
    }

    public void createNotifyInfo(NotifyInfo notify) {
        Realm realm = getEtRealm();
        realm.beginTransaction();
        realm.copyToRealm(notify);
        realm.commitTransaction();
    }

    /**
     * Returns live results that match both classId and idUserNo.
     */
    public RealmResults<NotifyInfo> queryNotifyInfo(String idUserNo, String classId) {
        Realm realm = getEtRealm();
        return  realm.where(NotifyInfo.class).
                equalTo("classId", classId).
                equalTo("idUserNo", idUserNo).
                findAll();
    }

    /**
     * Clearing realm lets the next call reopen the database under the user name stored at that
     * time. Results and objects obtained earlier stop being usable once the instance is closed.
     */
    public void close() {
        if (realm != null) {
            realm.close();
            realm = null;
        }
        System.gc();
    }


}
