/*
 * Runs two background jobs for the main screen through YLMainUseCase, and only logs their
 * failures. Every subscription runs on the IO scheduler, and its returned Disposable is discarded,
 * as the CheckResult suppressions allow. The coupon job first gets a list of IDs, retrying on
 * error, and then deletes the local coupons with those IDs. The nested Factory builds the view
 * model by reflection, passing in the use case.
 */
package li.yapp.sdk.viewmodel.activity

import android.annotation.SuppressLint
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import li.yapp.sdk.usecase.activity.YLMainUseCase

internal class YLMainViewModel(
    val useCase: YLMainUseCase
) : ViewModel() {

    companion object {
        /**
         * Tag for every error log in this class.
         */
        val logTag = YLMainViewModel::class.java.simpleName
    }

    @SuppressLint("CheckResult")
    fun changeOverFavorite() {
        // The completion callback is empty, so only errors have an effect.
        useCase.changeOverFavorite()
            .subscribeOn(Schedulers.io())
            .subscribe(Action {
            }, Consumer { error: Throwable ->
                Log.e(
                    logTag,
                    "[changeOverFavorite][error] error.message=" + error.message,
                    error
                )
            })
    }

    @SuppressLint("CheckResult")
    fun shareCoupon() {
        // retry(5L) subscribes again up to five times after an error, so there are at most six
        // attempts. After the last failure the error reaches the error Consumer below.
        useCase.shareCouponData()
            .toFlowable()
            .retry(5L)
            .singleOrError()
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer { idList: List<String> ->
                if (idList.isNotEmpty()) {
                    // Skipped for an empty list. Errors from this delete are logged on their own.
                    useCase.deletesLocalCoupon(idList)
                        .subscribeOn(Schedulers.io())
                        .subscribe(Action {
                        }, Consumer { deleteError: Throwable ->
                            Log.e(
                                logTag,
                                "[shareCoupon][deletesLocalCoupon][error] error.message=" + deleteError.message,
                                deleteError
                            )
                        })
                }
            }, Consumer { error: Throwable ->
                Log.e(
                    logTag,
                    "[shareCoupon][error] error.message=" + error.message,
                    error
                )
            })
    }

    /**
     * Supplies the use case, which the no-argument creation of NewInstanceFactory cannot provide.
     */
    class Factory(private val useCase: YLMainUseCase) : ViewModelProvider.NewInstanceFactory() {

        companion object {
            private val factoryLogTag =
                Factory::class.java.simpleName
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts subclasses. Any accepted class must have a public
            // constructor that takes exactly one YLMainUseCase.
            if (YLMainViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    return modelClass.getConstructor(
                        YLMainUseCase::class.java
                    ).newInstance(useCase)
                } catch (e: NoSuchMethodException) {
                    // Each reflective failure is rethrown as a RuntimeException that names the
                    // class and keeps the cause.
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
            // Other ViewModel classes fall back to no-argument creation.
            return super.create(modelClass)
        }
    }
}
