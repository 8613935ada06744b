package li.yapp.sdk.model.gson.javascriptinterface

import androidx.annotation.Keep

/**
 * What a web page hands to the JavaScript bridge's sendSMC: the marketing-cloud contact key
 * ("subscriberKey") and the contact's attributes ("attributes", names to values).
 */
@Keep
class SMCUserAttributes(
    val subscriberKey: String? = null,
    val attributes: Map<String, String>? = null
)
