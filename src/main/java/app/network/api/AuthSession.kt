package app.network.api

/**
 * The app's configuration: which CMS environment and server it talks to, and who it is. Each value
 * can be set by a system property of the same name (`cms.baseUrl`, …) so that a run points the app
 * at the server on this machine.
 */
object AuthSession {
    @JvmField
    var environment: String = System.getProperty("cms.environment", "live")

    /** The API root; it ends with `/`. */
    @JvmField
    var baseUrl: String = System.getProperty("cms.baseUrl", "http://127.0.0.1:8080/api/")

    @JvmField
    var bearerToken: String? = null

    @JvmField
    var clientId: String? = System.getProperty("cms.clientId")

    /** Sentry is started only with a DSN. */
    @JvmField
    var sentryDsn: String = System.getProperty("cms.sentryDsn", "")
}
