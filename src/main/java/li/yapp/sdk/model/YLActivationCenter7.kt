/*
 * Maps any value to an IllegalArgumentException, turning authorizeWithEmailObservable's Observable
 * into an error when email or password is null.
 */
package li.yapp.sdk.model

import io.reactivex.functions.Function

import li.yapp.sdk.model.gson.fragmented.YLAppJSON

class YLActivationCenter7(private val center: YLActivationCenter) : Function<Any, YLAppJSON> {

    @Throws(Exception::class)
    override fun apply(o: Any) : YLAppJSON{
        // email または password が null のとき
        throw IllegalArgumentException("email or password is not found")
    }
}
