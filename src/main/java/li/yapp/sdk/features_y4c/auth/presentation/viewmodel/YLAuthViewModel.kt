/*
 * Drives a sign-in screen and its password-reset mode, exposing MutableLiveData fields that the
 * view binds for visibility, alpha, margins, colours and input text, and calling back into the
 * host through two callback interfaces. reloadData fetches AuthData from the repository, applies
 * the logo and background, and then starts the initial animation. Login and reset-mail actions
 * send requests to YLFirebaseAuthentication and update the fields when its asynchronous response
 * arrives. A shared shouldBlock flag guards against repeated taps; the sign-in and reset-mail
 * callbacks clear it, while the navigation handlers only set it. Blur is derived from focus flags
 * and input text, with a 200 ms delay for the ID and password fields.
 */
package li.yapp.sdk.features_y4c.auth.presentation.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features_y4c.auth.data.YLAuthRepository
import li.yapp.sdk.features_y4c.auth.data.firebase.YLFirebaseAuthentication
import li.yapp.sdk.features_y4c.auth.data.firebase.YLFirebaseResponse
import li.yapp.sdk.features_y4c.auth.domain.entity.AuthData
import li.yapp.sdk.support.YLGlideSupport
import java.util.concurrent.TimeUnit

/**
 * Needs the Application so the Glide background load in reloadData has a context, and the
 * repository supplies the screen settings.
 */
class YLAuthViewModel(
    application: Application,
    private val repository: YLAuthRepository
) : AndroidViewModel(application) {
    companion object {
        /**
         * Used as the log tag in the error logs below; simpleName is nullable, so the tag itself
         * may be null.
         */
        val TAG = YLAuthViewModel::class.simpleName
    }

    /**
     * Only onKey reads mode, and only FORGET changes how it behaves; this class never assigns mode
     * itself.
     */
    enum class Mode {
        LOGIN,
        FORGET
    }

    /**
     * Every call to this interface goes through a null-safe reference, so when no callback is
     * attached the background, dialogs and analytics calls do nothing.
     */
    interface BackgroundCallback {
        fun finishLogin()

        fun setBackground(backgroundVideoUrl : String)

        fun setBackground(backgroundBitmap : Bitmap)

        fun showDialog(@StringRes title : Int, @StringRes message : Int)

        fun showSnackBar(@StringRes message: Int, @StringRes actionText : Int, onClickListener: () -> Unit)

        fun startBlur()

        fun stopBlur()

        /**
         * needs notified to Analytics
         */
        fun sendLoginEvent(category: String)

        fun sendResetEmailEvent(category: String)

        fun sendScreenName(screenName: String, screenNameId: String)
    }

    /**
     * Handles screen transitions and keyboard state; as with backgroundCallback, every call is
     * skipped while it is null.
     */
    interface LoginCallback {
        /**
         * ソフトウェアキーボードを閉じる
         */
        fun hideSoftwareKeyboard()

        /**
         * フォーカスを外す
         */
        fun releaseFocus()

        /**
         * パスワードを忘れた画面表示
         */
        fun showForgetIdPassword()

        /**
         * ログイン画面表示
         */
        fun showLogin()

        /**
         * パスワード変更確認メール通知ダイアログ表示
         */
        fun showSendMailComplete()

        /**
         * 初期アニメーション処理
         */
        fun startInitAnimation()
    }

    /**
     * 設定データ
     */
    var data : AuthData? = null
        /**
         * Only a successful reloadData assigns this. Until then the ID suffix and analytics
         * category fall back to empty or are skipped.
         */
        private set

    /**
     * 背景コールバック
     */
    var backgroundCallback : BackgroundCallback? = null

    /**
     * ログインコールバック
     */
    var loginCallback : LoginCallback? = null

    /**
     * 子Viewステータス
     */
    private var hasIdFocus = false
    /**
     * hasIdFocus and hasPasswordFocus are read only by scheduleBlurUpdate.
     */
    private var hasPasswordFocus = false
    /**
     * Read by onEmailDeleteClick, so that clearing the email stops the blur only while the field
     * is focused.
     */
    private var emailFocused = false

    /**
     * 処理ブロック
     */
    var shouldBlock = false

    /**
     * スプラッシュ表示・非表示
     */
    val splashContainerVisibility = MutableLiveData<Int>()

    /**
     * スプラッシュ表示アニメーション
     */
    val splashContainerAlpha = MutableLiveData<Float>()

    /**
     * 入力エリア表示・非表示
     */
    val inputContainerVisibility = MutableLiveData<Int>()

    /**
     * 入力エリア表示アニメーション
     */
    val inputContainerAlpha = MutableLiveData<Float>()

    /**
     * ロゴ画像url
     */
    val logoImageUrl = MutableLiveData<String>()

    /**
     * ロゴ画像テキスト
     */
    val logoText = MutableLiveData<String>()

    /**
     * ロゴ画像マージントップ
     */
    val logoMarginTop = MutableLiveData<Int>()

    /**
     * ユーザーIDラベルマージントップ
     */
    val idLabelMarginTop = MutableLiveData<Int>()

    /**
     * ユーザーID入力テキスト
     */
    val inputId = MutableLiveData<String>()

    /**
     * ユーザーID空クリアアイコン表示・非表示
     */
    val idDeleteVisibility = MutableLiveData<Int>()

    /**
     * ユーザーIDインプットマージントップ
     */
    val idInputMarginTop = MutableLiveData<Int>()

    /**
     * ユーザーIDアンダーラインマージントップ
     */
    val idUnderlineMarginTop = MutableLiveData<Int>()

    /**
     * ユーザーID表示・非表示
     */
    val idVisibility = MutableLiveData<Int>()

    /**
     * パスワードラベルマージントップ
     */
    val passwordLabelMarginTop = MutableLiveData<Int>()

    /**
     * パスワード入力テキスト
     */
    val inputPassword = MutableLiveData<String>()

    /**
     * パスワード空クリアアイコン表示・非表示
     */
    val passwordDeleteVisibility = MutableLiveData<Int>()

    /**
     * パスワードインプットマージントップ
     */
    val passwordInputMarginTop = MutableLiveData<Int>()

    /**
     * パスワードアンダーラインマージントップ
     */
    val passwordUnderlineMarginTop = MutableLiveData<Int>()

    /**
     * パスワード表示・非表示
     */
    val passwordVisibility = MutableLiveData<Int>()

    /**
     * ログインボタン背景色
     */
    val loginButtonColor = MutableLiveData<Int>()

    /**
     * ログインボタン文字色
     */
    val loginButtonTextColor = MutableLiveData<Int>()

    /**
     * ログインボタン非表示
     */
    val loginEnabled = MutableLiveData<Boolean>()

    /**
     * 入力エリアアニメーション
     */
    val inputAlpha = MutableLiveData<Float>()

    /**
     * パスワードを忘れエリア表示・非表示
     */
    val forgetContainerVisibility = MutableLiveData<Int>()

    /**
     * パスワードを忘れエリア表示アニメーション
     */
    val forgetContainerAlpha = MutableLiveData<Float>()

    /**
     * メール送信エリア表示・非表示
     */
    val sendMailContainerVisibility = MutableLiveData<Int>()

    /**
     * メール送信エリア表示アニメーション
     */
    val sendMailContainerAlpha = MutableLiveData<Float>()

    /**
     * メールアドレス入力テキスト
     */
    val inputEmail = MutableLiveData<String>()

    /**
     * メールアドレス空アイコン表示・非表示
     */
    val emailDeleteVisibility = MutableLiveData<Int>()

    /**
     * 送信ボタン非表示
     */
    val sendEnabled = MutableLiveData<Boolean>()

    /**
     * 送信ボタン背景色
     */
    val sendButtonColor = MutableLiveData<Int>()

    /**
     * 送信ボタン文字色
     */
    val sendButtonTextColor = MutableLiveData<Int>()

    /**
     * メール送信完了エリア表示・非表示
     */
    val sendMailCompleteContainerVisibility = MutableLiveData<Int>()

    /**
     * メール送信完了エリア表示アニメーション
     */
    val sendMailCompleteContainerAlpha = MutableLiveData<Float>()

    /**
     * ローディング表示・非表示
     */
    val loadingVisibility = MutableLiveData<Int>()

    /**
     * 編集モード
     */
    var mode: Mode = Mode.LOGIN

    /*****************************************************************************************
     *** ブラーアップデートのスケジューリング
     *****************************************************************************************/

    /**
     * キーやフォーカスイベントにデバウンスを入れるアップデートスケジューラ
     */
    @SuppressLint("CheckResult")
    fun scheduleBlurUpdate() {
        // Each call starts its own independent 200 ms timer, and nothing cancels earlier ones, so
        // every timer checks the state as it stands when it fires. The last one to fire shows the
        // latest focus and text. The result is delivered on the main thread, where LiveData values
        // and UI callbacks are used. The Disposable is dropped, and errors go to
        // Functions.ERROR_CONSUMER, which forwards them to RxJavaPlugins.onError.
        Single.timer(200, TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Blur stays on while either field is focused or either holds text. For example,
                // with both fields unfocused but the ID set to "abc", startBlur is still called;
                // only when both are unfocused and both are empty does stopBlur run.
                if (hasIdFocus || hasPasswordFocus
                    || (!inputId.value.isNullOrEmpty() || !inputPassword.value.isNullOrEmpty())
                ) {
                    backgroundCallback?.startBlur()
                } else {
                    backgroundCallback?.stopBlur()
                }
            }, Functions.ERROR_CONSUMER)
    }

    /*****************************************************************************************
     *** 処理メソッド
     *****************************************************************************************/

    private fun hideLoading() {
        // Restores the fields hidden by onLoginClick. Each delete icon is shown again only if its
        // field holds text, so an empty field keeps its icon hidden.
        idVisibility.value = View.VISIBLE
        if (!inputId.value.isNullOrEmpty()) {
            idDeleteVisibility.value = View.VISIBLE
        }
        passwordVisibility.value = View.VISIBLE
        if (!inputPassword.value.isNullOrEmpty()) {
            passwordDeleteVisibility.value = View.VISIBLE
        }
        loadingVisibility.value = View.GONE
    }

    /**
     * ユーザーID削除クリック
     * ユーザーIDを空にする
     */
    fun onIdDeleteClick() {
        // Emptiness feeds the blur check, so clearing the field has to reschedule it.
        inputId.value = ""
        scheduleBlurUpdate()
    }

    /**
     * ユーザーIDフォーカス変更
     */
    fun onIdFocusChanged(hasFocus : Boolean) {
        // The focus state is stored before scheduling, so the delayed check reads the new value.
        hasIdFocus = hasFocus
        scheduleBlurUpdate()
    }

    /**
     * パスワードフォーカス変更
     */
    fun onPasswordFocusChanged(hasFocus: Boolean) {
        hasPasswordFocus = hasFocus
        scheduleBlurUpdate()
    }

    /**
     * メールアドレスフォーカス変更
     */
    fun onEmailFocusChanged(hasFocus: Boolean) {
        // Unlike the ID and password fields, the email field changes blur at once, with no delay.
        // When focus is lost, blur is kept if the email still holds text.
        emailFocused = hasFocus
        if (hasFocus) {
            backgroundCallback?.startBlur()
        } else {
            if (inputEmail.value.isNullOrEmpty()) {
                backgroundCallback?.stopBlur()
            }
        }
    }

    /**
     * 戻るキー処理
     */
    fun onKey(keyCode: Int, event: KeyEvent?): Boolean {
        // Only a back key-down in FORGET mode is consumed. It returns true even while shouldBlock
        // is set, so repeated presses during the transition are swallowed. In LOGIN mode it
        // returns false, and the default back handling runs.
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode == Mode.FORGET) {
                if (!shouldBlock) {
                    shouldBlock = true   /* 連続処理の防止 */

                    loginCallback?.showLogin()

                    scheduleBlurUpdate()
                }
                return true
            }
        }
        return false
    }

    /**
     * バックグランドタッチ処理
     */
    fun onBackgroundTouch(event: MotionEvent): Boolean {
        // Returns false so the touch is not consumed and other listeners still receive it.
        if (event.action == MotionEvent.ACTION_DOWN) {
            loginCallback?.releaseFocus()
        }
        return false
    }


    /**
     * メールアドレス削除クリック
     * メールアドレスを空にする
     */
    fun onEmailDeleteClick() {
        inputEmail.value = ""
        // Blur is stopped only while the email field is focused.
        if (emailFocused) {
            backgroundCallback?.stopBlur()
        }
    }

    /**
     * エディットアクションリスナー処理
     */
    fun onEmailEditorAction(actionId: Int): Boolean {
        // The keyboard Done action runs the same validation and request as the send button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loginCallback?.releaseFocus()
            onSendClick()
        }
        return false
    }

    /**
     * パスワードを忘れたクリック処理
     */
    fun onForgetClick() {
        /* 処理重複の防止 */
        if (shouldBlock) return

        // Shares the flag with login, sending and back handling, so none of them can start while
        // this transition is pending.
        shouldBlock = true   /* 連続処理の防止 */

        /* パスワードを忘れた画面表示 */
        loginCallback?.showForgetIdPassword()

        // In the reset view, blur follows whether the email field already holds text.
        if (inputEmail.value.isNullOrEmpty()) {
            backgroundCallback?.stopBlur()
        } else {
            backgroundCallback?.startBlur()
        }
    }

    /**
     * パスワードを忘れたを閉じるクリック処理
     */
    fun onForgetCloseClick() {
        /* 処理重複の防止 */
        if (shouldBlock) return

        shouldBlock = true  /* 連続処理の防止 */

        /* ログイン画面表示 */
        loginCallback?.showLogin()

        // Blur is rescheduled because the login fields' focus and text decide it again after
        // returning to that view.
        scheduleBlurUpdate()
    }

    /**
     * ログインクリック処理
     */
    fun onLoginClick() {
        // The suffix is added only when the whole input is ASCII letters and digits. For example,
        // with an idSuffix S, "user01" becomes "user01" followed by S, while "a.b" is sent
        // unchanged. A null idAuth or data adds nothing.
        var userId = inputId.value?.let {
            if (it.matches("^[a-zA-Z0-9]+$".toRegex())) {
                it + (data?.idAuth?.idSuffix ?: "")
            } else {
                it
            }
        }
        val password = inputPassword.value

        // Validation runs before the shouldBlock check, so the error dialog can still appear while
        // a sign-in is pending.
        if (userId.isNullOrEmpty() || password.isNullOrEmpty()) {
            backgroundCallback?.showDialog(R.string.auth_title_login_error, R.string.auth_message_login_error)
            return
        }

        /* 連続処理の防止 */
        if (shouldBlock) return

        shouldBlock = true      /* 処理ブロック */

        // Hides the inputs and delete icons behind the loading indicator until the response
        // arrives.
        idVisibility.value = View.GONE
        idDeleteVisibility.value = View.GONE
        passwordVisibility.value = View.GONE
        passwordDeleteVisibility.value = View.GONE
        loadingVisibility.value = View.VISIBLE

        /* ログイン処理 */
        YLFirebaseAuthentication.signIn(userId, password) {
            // The fields are restored on both success and failure before the result is handled.
            hideLoading()
            when (it) {
                is YLFirebaseResponse.Success -> {
                    backgroundCallback?.finishLogin()
                }

                is YLFirebaseResponse.Failed -> {
                    Log.e(TAG, "[onLoginClick][signIn] e.message=${it.e?.message ?: ""}")

                    backgroundCallback?.showDialog(R.string.auth_title_login_error, R.string.auth_message_login_error)
                }
            }
            // The flag is cleared after either outcome, which lets a further login or send go
            // through.
            shouldBlock = false      /* 処理ブロック解除 */
        }

        // The login event is sent as soon as the request starts, whatever the outcome, and only
        // when data and its category are present.
        data?.analytics?.category?.let {
            backgroundCallback?.sendLoginEvent(it)
        }
    }

    /**
     * パスワード削除クリック
     * パスワードを空にする
     */
    fun onPasswordDeleteClick() {
        inputPassword.value = ""
        scheduleBlurUpdate()
    }

    /**
     * キーボードアクションリスナー処理
     */
    fun onPasswordEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loginCallback?.releaseFocus()

            // Checks the raw ID without the suffix. With an empty field, Done only releases focus
            // instead of showing the error dialog that onLoginClick would raise.
            if (!inputId.value.isNullOrEmpty() && !inputPassword.value.isNullOrEmpty()) {
                onLoginClick()
            }
        }
        return false
    }

    /**
     * 送信クリック処理
     */
    fun onSendClick() {

        val email = inputEmail.value

        // Both null or empty input and any text that Patterns.EMAIL_ADDRESS rejects lead to the
        // format-error dialog.
        if (email.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            backgroundCallback?.showDialog(R.string.auth_title_mail_format_error, R.string.auth_message_mail_format_error)
            return
        }

        /* 処理重複の防止 */
        if (shouldBlock) return

        shouldBlock = true   /* 連続処理の防止 */

        YLFirebaseAuthentication.sendPasswordResetEmail(email) {
            when (it) {
                is YLFirebaseResponse.Success -> {
                    /* メール通知ダイアログ表示 */
                    loginCallback?.showSendMailComplete()

                    // After the completion view is shown, blur is turned off.
                    backgroundCallback?.stopBlur()
                }

                is YLFirebaseResponse.Failed -> {
                    Log.e(TAG, "[onSendClick][sendPasswordResetEmail] e.message=${it.e?.message ?: ""}")

                    backgroundCallback?.showDialog(R.string.auth_title_send_mail_error, R.string.auth_message_send_mail_error)
                }
            }
            // Cleared after either outcome, as in onLoginClick.
            shouldBlock = false      /* 処理ブロック解除 */
        }

        // Like the login event, this is sent when the request starts rather than when it succeeds.
        data?.analytics?.category?.let {
            backgroundCallback?.sendResetEmailEvent(it)
        }
    }

    @SuppressLint("CheckResult")
    fun reloadData() {
        // viewModelScope runs on the main dispatcher, so the LiveData values below can be assigned
        // directly.
        viewModelScope.launch {
            when(val result = repository.reloadData()) {
                is DataResult.Success -> {
                    // Stored first, so later handlers and the screen-name call after the when
                    // block see the new settings.
                    data = result.data
                    /*
                     * Design
                     */
                    result.data.design.also {
                        val logoImageUrlString = it.logoUrl
                        val logoTextString = it.logoText
                        val backgroundVideoUrl = it.backgroundVideoUrl
                        val backgroundImageUrl = it.backgroundImageUrl

                        /* Setup Logo */
                        if (logoTextString.isNotEmpty() && logoImageUrlString.isNotEmpty()) {
                            logoImageUrl.value = logoImageUrlString
                        } else if (logoTextString.isNotEmpty() && logoImageUrlString.isEmpty()) {
                            logoText.value = logoTextString
                        } else if (logoTextString.isEmpty() && logoImageUrlString.isNotEmpty()) {
                            logoImageUrl.value = logoImageUrlString
                        }

                        /* Setup Background */
                        if (backgroundImageUrl.isNotEmpty() && backgroundVideoUrl.isNotEmpty()) {
                            backgroundCallback?.setBackground(backgroundVideoUrl)
                        } else if (backgroundImageUrl.isNotEmpty() && backgroundVideoUrl.isEmpty()) {
                            YLGlideSupport.with(getApplication<Application>()).load(backgroundImageUrl,
                                object : CustomTarget<Bitmap>() {
                                    // Intentionally does nothing, since the bitmap was handed off
                                    // in onResourceReady.
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }

                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        // backgroundCallback is read when the bitmap arrives, not
                                        // when the load starts, so a callback attached or removed
                                        // meanwhile is the one used.
                                        backgroundCallback?.setBackground(resource)
                                    }
                                })
                        } else if (backgroundImageUrl.isEmpty() && backgroundVideoUrl.isNotEmpty()) {
                            backgroundCallback?.setBackground(backgroundVideoUrl)
                        }
                    }
                    // The initial animation starts only after a successful load, once the logo and
                    // background have been applied.
                    loginCallback?.startInitAnimation()

                    val analytics = result.data.analytics
                    backgroundCallback?.sendScreenName(analytics.screenName, analytics.screenNameId)
                }
                is DataResult.Failure -> {
                    Log.e(TAG, "[reloadData][error] error.message=${result.throwable.message}")


                    // The snackbar's reload action calls reloadData again, so each failure offers
                    // another retry.
                    backgroundCallback?.showSnackBar(R.string.no_data_found, R.string.common_text_reload) {
                        reloadData()
                    }
                }
            }

            // Runs after either branch. After a failure it uses data left from an earlier
            // successful load, or does nothing if there is none. After a success, data was just
            // set, so the screen name is sent again.
            data?.analytics?.let { analytics ->
                backgroundCallback?.sendScreenName(analytics.screenName, analytics.screenNameId)
            }
        }
    }
}
