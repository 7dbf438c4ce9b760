/*
 * Role-creation details passed to TALTEVELCreateRole, which only logs the toString text.
 */
package com.taltevel.helper.modle;

public class CreateRoleParams {
    private final String gameId;
    private final String userId;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    /**
     * No unit is fixed here; the value is printed as given.
     */
    private final long createTime;
    private final String profession;

    public CreateRoleParams(String gameId, String userId, String serverId, String serverName, String roleId,
                            String roleName, long createTime, String profession) {
        this.gameId = gameId;
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.createTime = createTime;
        this.profession = profession;
    }

    @Override
    public String toString() {
        // MainActivityTest matches the start of this text, gameId first and userId second, so keep
        // the fields in this order.
        return "CreateRoleParams{gameId=" + gameId + ", userId=" + userId + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", createTime=" + createTime + ", profession=" + profession + "}";
    }
}
