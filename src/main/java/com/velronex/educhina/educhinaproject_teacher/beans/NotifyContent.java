/*
 * Realm-stored record of a title, content text and a long time value. The public getters and
 * setters do not touch the fields directly; they go through the realmGet$ and realmSet$ methods of
 * the proxy interface.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.NotifyContentRealmProxyInterface;
import io.realm.RealmObject;

public class NotifyContent extends RealmObject implements NotifyContentRealmProxyInterface {
    private String title;
    private String content;
    private long time;

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    /**
     * On an unmanaged instance these methods just read and write the fields. Routing every public
     * accessor through them lets a managed Realm proxy that overrides them serve values from the
     * database instead.
     */
    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
