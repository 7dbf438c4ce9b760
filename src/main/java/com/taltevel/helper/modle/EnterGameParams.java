/*
 * Snapshot of a role entering a server, passed to TALTEVELEnterGame, which uses it only as logged
 * text.
 */
package com.taltevel.helper.modle;

public class EnterGameParams {
    private final String gameId;
    private final String userId;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    /**
     * The levels are plain ints with no range check, so any value, even a negative one, is logged
     * as given.
     */
    private final int roleLevel;
    private final long createTime;
    private final int vipLevel;

    public EnterGameParams(String gameId, String userId, String serverId, String serverName, String roleId,
                           String roleName, int roleLevel, long createTime, int vipLevel) {
        this.gameId = gameId;
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.createTime = createTime;
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // MainActivityTest checks that this text begins with gameId and then userId, so reordering
        // the fields here breaks that test.
        return "EnterGameParams{gameId=" + gameId + ", userId=" + userId + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", createTime=" + createTime + ", vipLevel=" + vipLevel + "}";
    }
}
