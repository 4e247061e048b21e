/*
 * Stand-in for the JPush SDK (a push server that can't be had here): told once whether the tags
 * were set; code 0 means they were.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
