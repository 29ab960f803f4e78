package permissionmodel;

/** A runtime permission and the tip shown while it is asked for (none when empty). */
public class PermissionItem {
    public String permission;
    public String tips;

    public PermissionItem(String permission, String tips) {
        this.permission = permission;
        this.tips = tips;
    }
}
