/*
 * Checks and requests Android runtime permissions, limited to the entries of the Permission enum.
 * hasPermissions and isGranted test the current state or a result array, and
 * isShouldRequestPermission decides whether the caller should show a message instead. Both
 * requestPermissions overloads go through getPermissionsToRequest, which keeps only denied
 * permissions that are enabled in resources and whose rationale is not due, unless forced.
 * Background location is skipped below Android Q in every check, because that permission exists
 * only from Q onward.
 */
package li.yapp.sdk.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import li.yapp.sdk.R
import li.yapp.sdk.view.dialog.YLMessageDialog

object YLPermissionHelper {

    /**
     * Default request code for both requestPermissions overloads; a result handler must compare
     * against whatever code the request was made with.
     */
    const val REQUEST_CODE_PERMISSION = 10

    /**
     * Each entry carries the Manifest permission string that is passed to the platform check and
     * request calls.
     */
    enum class Permission(val value: String) {
        // 位置情報
        ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        ACCESS_BACKGROUND_LOCATION(Manifest.permission.ACCESS_BACKGROUND_LOCATION),

        // ストレージ
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),

        // カメラ
        CAMERA(Manifest.permission.CAMERA),

        // 音声
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),

        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * コンテキストに対して引数のパーミッションが全て許可されているかどうかのチェックします.
     * @param context コンテキスト
     * @param permissions パーミッションリスト
     * @return [permissions] が全て許可されている場合にtrue、そうでない場合にfalse
     */
    fun hasPermissions(context: Context, permissions: List<Permission>): Boolean {
        // Collects the denied permissions and returns true only if none remain, so an empty list
        // returns true. Example: on API 28 with CAMERA granted, [CAMERA,
        // ACCESS_BACKGROUND_LOCATION] returns true because the background entry is skipped.
        return permissions.filter { permission ->
            // Q未満のバックグラウンド位置情報の場合を除いて、許可済みかどうか判定する
            val isNotAccessBackgroundLocation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || permission != Permission.ACCESS_BACKGROUND_LOCATION
            isNotAccessBackgroundLocation && ContextCompat.checkSelfPermission(context, permission.value) == PackageManager.PERMISSION_DENIED
        }.isEmpty()
    }

    /**
     * [grantResults] が全て許可された状態かどうかのチェックします.
     * @param grantResults パーミッション結果の配列
     * @return [grantResults] が全て許可された状態の場合にtrue、そうでない場合にfalse
     */
    fun isGranted(grantResults: IntArray): Boolean {
        // A single denied entry makes the result false, and an empty array yields true.
        return grantResults.filter {
            it == PackageManager.PERMISSION_DENIED
        }.isEmpty()
    }

    /**
     * [requestPermissions] を実行するようにメッセージを表示すべきかどうかの判定を返します.
     * @param activity アクティビティ
     * @param permissions パーミッションリスト
     * @return [requestPermissions] を実行するようにUIへの表示の要否
     */
    fun isShouldRequestPermission(activity: Activity, permissions: List<Permission>): Boolean {
        if (permissions.isEmpty()) { return false }
        permissions.forEach { permission ->
            // Q未満のバックグラウンド位置情報の場合を除いて、許可済みかどうか判定する
            val isNotAccessBackgroundLocation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || permission != Permission.ACCESS_BACKGROUND_LOCATION

            // Returns true at the first permission that is denied and has no rationale due. The
            // platform reports no rationale both before the first request and after the user
            // blocks further prompts, so these two cases look the same here.
            if (isNotAccessBackgroundLocation &&
                ContextCompat.checkSelfPermission(activity, permission.value) == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.value)) {
                return true
            }
        }
        return false
    }

    /**
     * [Activity.requestPermissions] の実行において、実際に有効であるパーミッションリストを返します.
     * 以下の条件を全て満たすパーミッションが対象となります.
     * <li> 位置情報の場合は、リソース設定で有効になっている(バックグラウンド位置情報はQ以降のみ)
     * <li> 許可されていない
     * <li> [force] がtrue、もしくは説明の表示が不要
     *
     * @param activity アクティビティ
     * @param permissions リクエストを行うパーミッションリスト
     * @param force trueの場合、説明の表示の要否に関わらず対象とする
     * @see [Activity.requestPermissions]
     * @return リクエストが必要なパーミッションリスト
     */
    fun getPermissionsToRequest(activity: Activity, permissions: List<Permission>, force: Boolean): List<String> {
        // Keeps input order and any duplicates, then maps each kept entry to its Manifest string.
        // Example: a denied CAMERA with a rationale due is dropped when force is false and kept
        // when force is true.
        return permissions.filter { permission ->
            when (permission) {
                // Foreground location is a candidate only when the use_location_permission
                // resource is true.
                Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION -> {
                    // リソース設定で無効化されている場合は対象外
                    activity.resources.getBoolean(R.bool.use_location_permission) &&
                            ContextCompat.checkSelfPermission(activity, permission.value) == PackageManager.PERMISSION_DENIED &&
                            (force || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.value))
                }
                Permission.ACCESS_BACKGROUND_LOCATION -> {
                    // リソース設定で無効化されている場合は対象外
                    if (!activity.resources.getBoolean(R.bool.use_background_location_permission)) {
                        // Returning early skips the SDK and grant checks when the resource
                        // disables background location.
                        return@filter false
                    }
                    // Qから追加されたので、以前のバージョンでは対象外
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && ContextCompat.checkSelfPermission(activity, permission.value) == PackageManager.PERMISSION_DENIED &&
                            (force || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.value))
                }
                else -> {
                    ContextCompat.checkSelfPermission(activity, permission.value) == PackageManager.PERMISSION_DENIED &&
                            (force || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.value))
                }
            }
        }.map { it.value }
    }

    /**
     * パーミッションのリクエストを実行します.
     * @param activity アクティビティ
     * @param permissions リクエストを行うパーミッションリスト
     * @param force 説明の表示が必要な場合でもリクエストを行うかどうか
     * @param requestCode リクエストコード、defaultは [REQUEST_CODE_PERMISSION] になります
     * @return リクエストを実行した場合にtrue、実行してない場合にfalse
     * @see [Activity.requestPermissions]
     */
    fun requestPermissions(activity: Activity, permissions: List<Permission>, force: Boolean = false, requestCode: Int = REQUEST_CODE_PERMISSION): Boolean {
        val targetPermissions = getPermissionsToRequest(activity, permissions, force)
        if (targetPermissions.isNotEmpty()) {
            // Only the filtered subset is requested, and the outcome arrives in the activity's
            // onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(activity, targetPermissions.toTypedArray(), requestCode)
            return true
        }
        // False means nothing qualified, for example when all were granted or all need a rationale
        // and force is false.
        return false
    }

    /**
     * パーミッションのリクエストを実行します.
     * @param fragment フラグメント
     * @param permissions リクエストを行うパーミッションリスト
     * @param force 説明の表示が必要な場合でもリクエストを行うかどうか
     * @param requestCode リクエストコード、defaultは [REQUEST_CODE_PERMISSION] になります
     * @return リクエストを実行した場合にtrue、実行してない場合にfalse
     * @see [Activity.requestPermissions]
     */
    fun requestPermissions(fragment: Fragment, permissions: List<Permission>, force: Boolean = false, requestCode: Int = REQUEST_CODE_PERMISSION): Boolean {
        // requireActivity throws if the fragment is not attached, and the filtering uses that
        // activity for the resource and rationale checks.
        val targetPermissions = getPermissionsToRequest(fragment.requireActivity(), permissions, force)
        if (targetPermissions.isNotEmpty()) {
            // Requesting through the fragment sends the result to the fragment's own
            // onRequestPermissionsResult.
            fragment.requestPermissions(targetPermissions.toTypedArray(), requestCode)
            return true
        }
        return false
    }

    /**
     * 単純なメッセージをユーザーに通知.
     * @param context コンテキスト
     * @param fragmentManager Fragmentマネージャー
     * @param title タイトル
     * @param message メッセージ
     * @param positiveListener OKボタンの処理
     */
    fun showMessageDialog(context: Context, fragmentManager: FragmentManager, title: String?, message: String, positiveListener: View.OnClickListener? = null) {
        val dialog = YLMessageDialog.newInstance(title, message, context.getString(android.R.string.ok), "")
        dialog.setPositiveClickListener(positiveListener)
        // The dialog is shown under a fixed tag, so it can be found in the fragment manager by
        // that tag.
        dialog.show(fragmentManager, "DIALOG_TAG_PERMISSION")
    }
}
