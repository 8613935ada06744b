/*
 * Runs one redirect lookup at a time and relays its outcome to whatever Callback is attached.
 * reloadData disposes any earlier subscription before starting a new one, so only the latest
 * request can reach the callback. The lookup runs on the IO scheduler and its result is delivered
 * on the main thread. Factory lets ViewModelProvider build this class with a repository argument.
 */
package li.yapp.sdk.features.redirect.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.redirect.data.YLRedirectRepository
import java.lang.reflect.InvocationTargetException

class YLRedirectViewModel(
    private val repository: YLRedirectRepository
) : ViewModel() {

    companion object {
        private val TAG = YLRedirectViewModel::class.java.simpleName
    }

    interface Callback {
        fun redirect(location: String)
        fun showReloadDataError()
    }

    /**
     * Subscription from the latest reloadData call; null until the first call.
     */
    private var disposable: Disposable? = null
    /**
     * Set and cleared by the host; while null, results and errors are dropped silently.
     */
    var callback: Callback? = null

    override fun onCleared() {
        super.onCleared()
        disposable?.takeIf { !it.isDisposed }?.dispose()
    }

    fun reloadData(url: String) {
        disposable
            ?.takeIf { !it.isDisposed }
            ?.dispose()

        // No query parameters are sent; for example, two quick calls leave only the second
        // subscription alive, so a single redirect fires.
        disposable = repository
            .reloadData(url, emptyMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { location ->
                    callback?.redirect(location)
                },
                { e ->
                    Log.e(TAG, "[reloadData][error] e.message=${e.message}", e)
                    // Called after logging, so the host decides how the failure is shown.
                    callback?.showReloadDataError()
                }
            )
    }

    class Factory(
        private val repository: YLRedirectRepository
    ) : ViewModelProvider.NewInstanceFactory() {

        companion object {
            private val TAG = Factory::class.java.simpleName
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other model class falls back to the default no-argument construction.
            if (!YLRedirectViewModel::class.java.isAssignableFrom(modelClass)) {
                return super.create(modelClass)
            }

            try {
                // Needs a public constructor taking exactly one YLRedirectRepository; every
                // reflection failure below is rethrown as a RuntimeException naming the class.
                return modelClass.getConstructor(YLRedirectRepository::class.java)
                    .newInstance(repository)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InvocationTargetException) {
                // Wraps an exception thrown inside the constructor itself.
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }
    }
}
