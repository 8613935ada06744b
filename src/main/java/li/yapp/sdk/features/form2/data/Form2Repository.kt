/*
 * Wraps the form endpoints of YLService: it looks up an address by zip code, loads a form's layout
 * and maps it to a domain entity, and submits input values. On submit, each input is flattened
 * into request parameters, and the response becomes either a ServerError with summary and
 * per-input messages or a Success carrying what the next screen needs. The methods are independent
 * suspend calls that share only the injected service and mapper.
 */
package li.yapp.sdk.features.form2.data

import li.yapp.sdk.core.domain.entity.Cookie
import li.yapp.sdk.core.domain.entity.SalesForceMarketingCloudConnection
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.features.form2.data.api.AddressResponseJSON
import li.yapp.sdk.features.form2.data.api.SendFormInputRequestJSON
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.InputErrorInfo
import li.yapp.sdk.model.api.YLService

class Form2Repository(
    private val apiService: YLService,
    private val formLayoutInfoMapper: FromLayoutInfoMapper
) {

    suspend fun getAddress(
        zipCode: String
    ): AddressResponseJSON {
        return apiService.getAddress(
            zipCode = zipCode,
        )
    }

    /**
     * The raw layout JSON is converted through the injected mapper, so callers only see the domain
     * FormLayoutInfo.
     */
    suspend fun getFormLayoutInfo(formId: String): FormLayoutInfo {
        val formLayoutInfoJson = apiService.getFormLayoutInfo(formId)
        return formLayoutInfoMapper.mapToEntity(formLayoutInfoJson)
    }

    /**
     * One input can carry several values under the same key.
     */
    data class InputValue(
        val key: String,
        val values: List<String>,
    )

    sealed class SendInputValuesResult {
        class Success(
            val nextScreenUrl: String,
            val webFormAutoCompleteSetting: WebFormAutoCompleteSetting,
            val registered: Boolean,
            val cookies: List<Cookie>,
            val salesForce: SalesForceMarketingCloudConnection?
        ) : SendInputValuesResult()

        class ServerError(
            val errorInfo: InputErrorInfo,
        ) : SendInputValuesResult()
    }

    /**
     * For example, key "a" with values ["x", "y"] yields the params (a, x) and (a, y), and an
     * input with no values contributes no params.
     */
    suspend fun sendInputValues(
        formId: String,
        inputValues: List<InputValue>,
    ): SendInputValuesResult {
        // One request parameter per value, all sharing the input's key
        val requestParams = inputValues.map { value ->
            value.values.map { param -> SendFormInputRequestJSON.Param(value.key, param) }
        }.flatten()

        val response = apiService.sendFormInput(formId, SendFormInputRequestJSON(requestParams))
        // Any error entry selects the error branch, whatever else the response holds.
        return if (response.errors.isNotEmpty()) {
            // Only the first "summary" entry is used, and an absent one gives an empty summary.
            val errorMessage = response.errors.firstOrNull { it.key == "summary" }?.message ?: ""
            // Every non-summary entry becomes a per-input message in response order, and repeated
            // keys are all kept.
            val errorMessageForInputs = response.errors
                .filter { it.key != "summary" }
                .map { InputErrorInfo.Component(it.key, it.message) }
            SendInputValuesResult.ServerError(
                InputErrorInfo(
                    summaryMessage = errorMessage,
                    messageForInputs = errorMessageForInputs,
                )
            )
        } else {
            // A missing androidCredential yields empty encryption keys rather than failing, while
            // a null salesForce stays null.
            SendInputValuesResult.Success(
                nextScreenUrl = response.successUri,
                webFormAutoCompleteSetting = WebFormAutoCompleteSetting(
                    encryptionSettings = WebFormAutoCompleteSetting.EncryptionSettings(
                        overrideUrlKey = response.androidCredential?.overrideUrlKey ?: "",
                        credentialJsonKey = response.androidCredential?.credentialJsonKey ?: "",
                    ),
                    items = response.autoCompletes.map { autoCompleteJSON ->
                        WebFormAutoCompleteSetting.Item(
                            targetUrl = autoCompleteJSON.uri,
                            fields = autoCompleteJSON.fields.map { field ->
                                WebFormAutoCompleteSetting.Item.Field(
                                    itemKey = field.key,
                                    value = field.value,
                                )
                            }
                        )
                    }
                ),
                registered = response.registration,
                cookies = response.cookies.map { cookie ->
                    Cookie(
                        url = cookie.uri,
                        value = cookie.value,
                    )
                },
                salesForce = response.salesForce?.let { salesForce ->
                    SalesForceMarketingCloudConnection(
                        subscriberKey = salesForce.subscriberKey,
                        attributes = salesForce.attributes,
                    )
                }
            )
        }
    }
}
