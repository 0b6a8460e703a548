/*
 * An immutable role description a game passes to submitUserInfo; CSMasterEnterDataChannel copies
 * all five fields into a role report.
 */
package com.yd.master.entity.user;

/**
 * The role a game reports.
 */
public class CSMasterPlatformSubUserInfo {
    /**
     * Any of these may be null. The form then sends the text "null", because CSHttpRequestAsyTask
     * encodes String.valueOf of each value.
     */
    private final String roleId;
    private final String roleName;
    /**
     * A string that goes into role_level unchanged, e.g. "12".
     */
    private final String roleLevel;
    private final String serverId;
    private final String serverName;

    public CSMasterPlatformSubUserInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
