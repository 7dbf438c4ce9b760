/*
 * Role level and balance update passed to TALTEVELUpdateLevel, which logs it.
 */
package com.taltevel.helper.modle;

public class RoleUpdateParams {
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final int vipLevel;
    private final String balance;

    public RoleUpdateParams(String roleId, String roleName, int roleLevel, int vipLevel, String balance) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.balance = balance;
    }

    @Override
    public String toString() {
        // The text starts with roleId, which MainActivityTest matches as roleId=12, so that field
        // must stay first.
        return "RoleUpdateParams{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", vipLevel=" + vipLevel + ", balance=" + balance + "}";
    }
}
