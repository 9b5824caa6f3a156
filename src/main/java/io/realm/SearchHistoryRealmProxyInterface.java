/*
 * Declares the historyText accessor pair that the proxy code casts SearchHistory objects to.
 */
package io.realm;

public interface SearchHistoryRealmProxyInterface {
    public String realmGet$historyText();
    public void realmSet$historyText(String value);
}
