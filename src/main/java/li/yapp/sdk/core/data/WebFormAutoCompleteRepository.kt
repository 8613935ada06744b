/*
 * Stores web form autofill values per URL as AccountManager accounts whose type comes from the
 * package-name string resource. Each account's name is the target URL encrypted with
 * overrideUrlKey, and its password is a JSON map of field keys to values encrypted with
 * credentialJsonKey. setEncryptionSettings must run first: until both keys are non-empty, loads
 * return null and saves do nothing. Lookups decrypt every account name and accept either a same
 * origin-and-path match or a same-origin prefix match. removeAll needs no keys.
 */
package li.yapp.sdk.core.data

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.net.Uri
import com.google.gson.reflect.TypeToken
import li.yapp.sdk.R
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.model.YLSecurity
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLUri

class WebFormAutoCompleteRepository(
    private val context: Context,
    private val accountManager: AccountManager
) {
    private val accountType: String
        get() = context.getString(R.string.package_name)

    /**
     * Both keys start null, so isConfigured is false until setEncryptionSettings is called with
     * non-empty values.
     */
    private var overrideUrlKey: String? = null
    private var credentialJsonKey: String? = null

    fun isConfigured(): Boolean {
        return !overrideUrlKey.isNullOrEmpty() && !credentialJsonKey.isNullOrEmpty()
    }

    fun setEncryptionSettings(encryptionSettings: WebFormAutoCompleteSetting.EncryptionSettings) {
        overrideUrlKey = encryptionSettings.overrideUrlKey
        credentialJsonKey = encryptionSettings.credentialJsonKey
    }

    fun loadSettingForUrl(url: String): WebFormAutoCompleteSetting.Item? {
        if (!isConfigured()) { return null }
        val targetAccount = findAccount(accountType, url)

        return targetAccount?.let {
            // The account password holds the encrypted credential JSON
            val jsonEncrypted = accountManager.getPassword(it)
            val jsonDecrypted = YLSecurity().decrypt(credentialJsonKey, null, jsonEncrypted)
            val keyValuePairTypeToken = object : TypeToken<Map<String, String>>() {}
            // Each JSON entry becomes one Field, in the order the parsed map iterates.
            val keyValuePair = YLGsonUtil.gson().fromJson(jsonDecrypted, keyValuePairTypeToken.type) as Map<String, String>
            WebFormAutoCompleteSetting.Item(url, keyValuePair.map {
                WebFormAutoCompleteSetting.Item.Field(
                    itemKey = it.key,
                    value = it.value
                )
            })
        }
    }

    fun saveSettings(settings: List<WebFormAutoCompleteSetting.Item>) {
        if (!isConfigured()) { return }
        settings.forEach {
            // toMap keeps the last value when two fields share an itemKey.
            val jsonContent = it.fields.map { pair ->
                Pair(pair.itemKey, pair.value)
            }.toMap()
            saveSettingForUrlWithJson(it.targetUrl, YLGsonUtil.gson().toJson(jsonContent))
        }
    }

    fun saveSettingForUrlWithJson(url: String, json: String) {
        if (!isConfigured()) { return }
        val existingAccount = findAccount(accountType, url)

        val encryptedJson = YLSecurity().encrypt(credentialJsonKey, null, json)
        when (existingAccount) {
            null -> {
                // The account name is the encrypted target URL
                val encryptedAccountName = YLSecurity().encrypt(overrideUrlKey, null, url)
                accountManager.addAccountExplicitly(Account(encryptedAccountName, accountType), encryptedJson, null)
            }
            else -> {
                accountManager.setPassword(existingAccount, encryptedJson)
            }
        }
    }

    /**
     * Runs even when unconfigured, since it only needs the account type, not the keys.
     */
    fun removeAll() {
        val accounts = accountManager.getAccountsByType(accountType)
        accounts.forEach {
            accountManager.removeAccount(it, null, null, null)
        }
    }

    private fun findAccount(accountType: String, url: String): Account? {
        val accounts = accountManager.getAccountsByType(accountType)
        // The first match in getAccountsByType order wins, so overlapping stored URLs resolve by
        // that order.
        return accounts.firstOrNull {
            val accountName = YLSecurity().decrypt(overrideUrlKey, null, it.name)
            YLUri(context, accountName).isSameOriginAndPathOnAccountType(url) || isPrefixOnSameOrigin(url, accountName)
        }
    }

    private fun isPrefixOnSameOrigin(url: String, accountName: String): Boolean {
        // The raw string prefix test runs first, then the parsed URIs must also agree on scheme
        // and host ignoring case, and on port, where both are -1 when neither URL gives one.
        if (!url.startsWith(accountName)) { return false }
        val target = Uri.parse(url)
        val registered = Uri.parse(accountName)
        return target.scheme.equals(registered.scheme, ignoreCase = true) &&
            target.host.equals(registered.host, ignoreCase = true) &&
            target.port == registered.port
    }
}
