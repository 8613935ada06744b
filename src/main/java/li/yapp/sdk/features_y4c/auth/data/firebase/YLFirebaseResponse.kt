package li.yapp.sdk.features_y4c.auth.data.firebase

/**
 * The answer of a sign-in or password-reset request: done, or failed with the error the
 * authentication module gave (if any).
 */
sealed class YLFirebaseResponse {
    object Success : YLFirebaseResponse()

    /**
     * e is null when the failure came without an exception.
     */
    class Failed(val e: Exception?) : YLFirebaseResponse()
}
