/*
 * Immutable triple of game id, server id and role id; setRoleDate builds a new one for each report
 * instead of changing it.
 */
package com.sdk.aiqu.domain;

/** The game role last reported through WancmsSDKManager.setRoleDate. */
public class GameRoleInfo {
    private String gameid;
    private String serverid;
    private String roleid;

    /**
     * The argument order is gameid, serverid, roleid; setRoleDate passes serverId before roleId to
     * match it.
     */
    public GameRoleInfo(String gameid, String serverid, String roleid) {
        this.gameid = gameid;
        this.serverid = serverid;
        this.roleid = roleid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getServerid() {
        return serverid;
    }

    public String getRoleid() {
        return roleid;
    }
}
