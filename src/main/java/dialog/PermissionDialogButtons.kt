package dialog

/** The buttons of a permission dialog; the defaults are used. */
class PermissionDialogButtons
