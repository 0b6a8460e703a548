/*
 * An immutable signed-in user that CSMasterGotUserTask builds from the answer's user_name and
 * timestamp.
 */
package com.yd.master.entity.user;

/**
 * The user that the platform server signed in.
 */
public class CSMasterGotUserInfo {
    private final String userName;
    /**
     * Kept exactly as the server sent it; nothing here parses or checks it.
     */
    private final String timestamp;

    public CSMasterGotUserInfo(String userName, String timestamp) {
        this.userName = userName;
        this.timestamp = timestamp;
    }

    public String getUserName() {
        return userName;
    }

    /** Seconds since 1970, as a decimal string. */
    public String getTimestamp() {
        return timestamp;
    }
}
