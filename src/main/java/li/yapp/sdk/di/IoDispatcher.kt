package li.yapp.sdk.di

import javax.inject.Qualifier

/**
 * Marks the coroutine dispatcher for blocking I/O (database, media store).
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
