package dialog

/** The content of a permission dialog; the defaults are used. */
class PermissionDialogContent
