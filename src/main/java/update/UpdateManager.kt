package update

/** The app-update check (Play in-app updates): the tag its log lines go under. */
object UpdateManager {
    const val TAG = "UpdateManager"
}
