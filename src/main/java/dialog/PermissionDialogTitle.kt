package dialog

/** The title of a permission dialog; the defaults are used. */
class PermissionDialogTitle
