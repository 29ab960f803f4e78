package report

/** What asked for the red packet: the SDK's start, the host's call or a page. */
enum class PopupSource {
    SDK_INIT, DEV_API, JSB_FORCE
}
