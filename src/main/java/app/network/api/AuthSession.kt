package app.network.api

/** PLACEHOLDER for the coordinator's AuthSession: only what app/ui2 reads. */
object AuthSession {
    @JvmField
    var clientId: String? = null
}
