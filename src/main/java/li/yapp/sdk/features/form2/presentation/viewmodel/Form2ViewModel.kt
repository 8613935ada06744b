/*
 * Runs the whole form: it loads the layout for formId, exposes it and the current screen as
 * LiveData, validates inputs and sends their values. Setting a new formId or calling
 * retryLoadingLayout sets State.LayoutLoading, and the init coroutine runs loadLayout for each
 * value LayoutLoadingFlow emits from the state stream. A loaded layout goes into data, which feeds
 * the screen, title, button label, appearance and pages. Screen moves write mutableScreen and then
 * call updateNextButtonEnabled. Error messages live in two per-key LiveData maps, local and
 * server, which validation, sending, errorMessageForComponent and the register button's enabled
 * state all share.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import android.app.Application
import android.location.Location
import android.view.View
import android.webkit.CookieManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.LocationRepository
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository
import li.yapp.sdk.features.form2.data.Form2Repository
import li.yapp.sdk.features.form2.domain.entity.EventTrackingSettings
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.CompositeInputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputShopSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator
import li.yapp.sdk.support.YLMarketingCloud

/**
 * フォームの画面遷移、入力値の検証と送信を担うビューモデル
 */
@HiltViewModel
class Form2ViewModel @Inject internal constructor(
    application: Application,
    private val inputTextComponentValidator: InputTextComponentValidator,
    private val inputSelectComponentValidator: InputSelectComponentValidator,
    private val inputDateComponentValidator: InputDateComponentValidator,
    private val repository: Form2Repository,
    private val webFormAutoCompleteRepository: WebFormAutoCompleteRepository,
    private val locationRepository: LocationRepository,
    private val defaultManager: YLDefaultManager,
    private val cookieManager: CookieManager,
) : AndroidViewModel(application) {

    /**
     * 読み込みと送信の状態
     */
    sealed class State {
        object LayoutLoading : State()
        object LayoutLoadError : State()
        object LayoutLoaded : State()
        object InputValueSending : State()
        /**
         * The message is empty when a thrown exception carried none; see sendInputValues.
         */
        class InputValueSendError(val errorMessage: String) : State()
    }

    /**
     * 表示する画面
     */
    sealed class Screen {
        class List(val appearance: ListScreenAppearance) : Screen()

        /**
         * @param from 一覧画面または確認画面から遷移した場合はその画面
         */
        class Input(val appearance: InputScreenAppearance, val index: Int, val from: Screen?) : Screen()
        /**
         * Uses the list appearance type; moveToPrevScreen treats it as the screen after the last
         * input page.
         */
        class Confirm(val appearance: ListScreenAppearance) : Screen()
        /**
         * Shown after a successful send whose response has no next screen URL.
         */
        class Complete(val page: FormLayoutInfo.Page, val appearance: CompleteScreenAppearance) : Screen()
        /**
         * sendInputValues passes the server's next screen URL here; close and skipRegister pass an
         * empty string.
         */
        class Exit(val nextScreenUrl: String) : Screen()
    }

    sealed class ViewAction {
        /**
         * Emitted through vieAction so the view can start a scan for that text item.
         */
        class ScanBarcode(val target: InputTextComponentInfo) : ViewAction()
    }

    /**
     * 選択肢を表示するボトムシート
     */
    class BottomSheet(
        val groupLabels: List<String>,
        val adapters: List<RecyclerView.Adapter<*>>,
        val appearance: BottomSheetAppearance,
        val actionChannel: ReceiveChannel<Action>?,
        val itemAnimator: RecyclerView.ItemAnimator? = null,
    ) {
        /**
         * Commands the sheet's owner receives over actionChannel; message defaults to an empty
         * string.
         */
        sealed class Action(val message: String) {
            class Expand(message: String = "") : Action(message)
            class Collapse(message: String = "") : Action(message)
        }
    }

    /**
     * Only a changed id starts a load, so assigning the same id again does nothing; since the
     * initial value is an empty string, assigning an empty string triggers nothing either.
     */
    var formId: String = ""
        set(value) {
            if (field != value) {
                field = value
                mutableState.value = State.LayoutLoading
            }
        }

    /**
     * Holds no value until formId changes or retryLoadingLayout runs.
     */
    private val mutableState = MutableLiveData<State>()
    val state: LiveData<State> get() = mutableState

    private val mutableData = MutableLiveData<FormLayoutInfo>()
    val data: LiveData<FormLayoutInfo> get() = mutableData

    val appearance: LiveData<FormLayoutInfo.Appearance> = Transformations.map(data, AppearanceMapper())

    /**
     * Fed from data through ScreenFromLayoutObserver, and also set directly by the move, close and
     * send methods below; internal so helper classes in this module can use it.
     */
    internal val mutableScreen = MediatorLiveData<Screen>().apply {
        addSource(data, ScreenFromLayoutObserver(this, this@Form2ViewModel))
    }
    val screen: LiveData<Screen> get() = mutableScreen

    /**
     * Observes both the layout and the screen, so either a new layout or a page change reaches the
     * title observers.
     */
    val title: LiveData<String> = MediatorLiveData<String>().apply {
        addSource(data, TitleLayoutObserver(this, PageTitleFunction, this@Form2ViewModel))
        addSource(screen, TitleScreenObserver(this, PageTitleFunction, this@Form2ViewModel))
    }

    /**
     * Declared after data and screen because the scope adds them as sources while it is being
     * built; moved higher, they would still be null.
     */
    val nextButtonLabel: LiveData<String?> = NextButtonLabelScope(this, application).nextButtonLabel

    val prevButtonEnabled: LiveData<Boolean> = Transformations.map(screen, ShowPreviousMapper())

    /**
     * Starts false and changes only through updateNextButtonEnabled, not through an observer, so
     * each screen move and value change must call it.
     */
    private val mutableNextButtonEnabled = MutableLiveData(false)
    val nextButtonEnabled: LiveData<Boolean> get() = mutableNextButtonEnabled

    /**
     * Its sources are added in loadLayout, so it has no value before the first layout loads.
     */
    private val mutableRegisterButtonEnabled = MediatorLiveData<Boolean>()
    val registerButtonEnabled: LiveData<Boolean> get() = mutableRegisterButtonEnabled

    /**
     * Set by updateCurrentLocation; null until a location is obtained.
     */
    private val currentLocation = MutableLiveData<Location?>()

    /**
     * Declared after currentLocation, which the scope observes at construction; declared earlier,
     * it would receive null.
     */
    val pages: LiveData<List<FormLayoutInfo.Page>> = PagesScope(this, currentLocation).pages

    /**
     * 一覧画面に並べる入力項目
     */
    val inputItems: List<InputComponentInfo>
        get() = data.value?.pages.orEmpty()
            .flatMap { it.rows }
            .flatMap { it.components }
            .filterIsInstance<InputComponentInfo>()

    /**
     * 入力画面を開いたときにフォーカスする入力項目
     */
    var focusComponent: InputComponentInfo? = null
        /**
         * Set only by moveToInput(componentInfo); the view can read it when the input screen
         * opens.
         */
        private set

    private val mutableBottomSheet = MutableLiveData<BottomSheet?>()
    val bottomSheet: LiveData<BottomSheet?> get() = mutableBottomSheet

    private val mutableKeyboardAccessoryViews = MutableLiveData<View?>()
    val keyboardAccessoryViews: LiveData<View?> get() = mutableKeyboardAccessoryViews

    private val mutableViewAction = MutableLiveData<ViewAction>()
    val vieAction: LiveData<ViewAction> get() = mutableViewAction

    /**
     * 入力項目のキーごとのエラーメッセージ
     */
    internal val localErrorMessages = mutableMapOf<String, MutableLiveData<Set<String>>>()
    /**
     * Same shape as localErrorMessages but filled from send responses. Both maps create an entry
     * for a key on its first use, through localErrorMessagesOf and serverErrorMessagesOf.
     */
    internal val serverErrorMessages = mutableMapOf<String, MutableLiveData<Set<String>>>()

    init {
        // Runs for the view model's lifetime. collect waits for each loadLayout to return, so
        // loads run one at a time.
        viewModelScope.launch {
            LayoutLoadingFlow(state.asFlow()).collect {
                loadLayout()
            }
        }
    }

    /**
     * Any exception from the repository ends in LayoutLoadError and leaves data as it was.
     */
    private suspend fun loadLayout() {
        val info = try {
            repository.getFormLayoutInfo(formId)
        } catch (e: Exception) {
            mutableState.value = State.LayoutLoadError
            return
        }
        val inputs = allInputComponents(info)
        // The observer receives every input, with composite parts expanded, and whether the layout
        // has any pages.
        val observer = RegisterButtonEnabledObserver(mutableRegisterButtonEnabled, this, info.pages.isNotEmpty(), inputs)
        (listOf(screen) + inputs.flatMap { listOf(localErrorMessagesOf(it.key), serverErrorMessagesOf(it.key)) })
            .distinct()
            .forEach {
                // Each load builds a new observer, and MediatorLiveData.addSource throws when a
                // source is already added with a different observer, so old sources are removed
                // first. distinct drops LiveData repeated when inputs share a key.
                mutableRegisterButtonEnabled.removeSource(it)
                mutableRegisterButtonEnabled.addSource(it, observer)
            }
        // data is set before LayoutLoaded, so by the time the state reports loaded, data already
        // holds the new layout.
        mutableData.value = info
        mutableState.value = State.LayoutLoaded
    }

    fun retryLoadingLayout() {
        mutableState.value = State.LayoutLoading
    }

    /**
     * Unlike inputItems, this expands composite components into their parts, so each part is sent
     * and tracked under its own key.
     */
    private fun allInputComponents(info: FormLayoutInfo): List<InputComponentInfo> =
        info.pages
            .flatMap { it.rows }
            .flatMap { it.components }
            .flatMap { if (it is CompositeInputComponentInfo) it.inputComponents else listOf(it) }
            .filterIsInstance<InputComponentInfo>()

    /**
     * getOrPut keeps one LiveData per key, so views observing a key and later validations share
     * the same object; a new entry starts with an empty set.
     */
    private fun localErrorMessagesOf(key: String) = localErrorMessages.getOrPut(key) { MutableLiveData(emptySet()) }

    private fun serverErrorMessagesOf(key: String) = serverErrorMessages.getOrPut(key) { MutableLiveData(emptySet()) }

    /**
     * 入力項目 (複合項目ならその構成項目すべて) のエラーメッセージ
     */
    fun errorMessageForComponent(componentInfo: InputComponentInfo): LiveData<List<String>> {
        // For example, a composite of two parts gives four sources: a server and a local set for
        // each key.
        val components = if (componentInfo is CompositeInputComponentInfo) componentInfo.inputComponents else listOf(componentInfo)
        val sources = components
            .flatMap { listOf(serverErrorMessagesOf(it.key), localErrorMessagesOf(it.key)) }
            .distinct()
        return MediatorLiveData<List<String>>().apply {
            // The transform reads all the sources. It runs once here so that the result has a
            // value before any source changes, and again whenever any source changes.
            val transform = ComponentErrorMessages(sources)
            sources.forEach { addSource(it, MessageSetObserver(this, transform)) }
            value = transform()
        }
    }

    /**
     * Copies both sets, lets validation edit the copies, and writes back only a set that differs
     * by set equality, so observers are not notified when nothing changed.
     */
    private inline fun validate(key: String, validation: (MutableSet<String>, MutableSet<String>) -> Unit) {
        val serverLiveData = serverErrorMessagesOf(key)
        val localLiveData = localErrorMessagesOf(key)
        val server = serverLiveData.value.orEmpty().toMutableSet()
        val local = localLiveData.value.orEmpty().toMutableSet()
        validation(server, local)
        if (server != serverLiveData.value) serverLiveData.value = server
        if (local != localLiveData.value) localLiveData.value = local
    }

    /**
     * The when has no else, so a component of another type is not validated, though the next
     * button is still recomputed. The casts need oldValue as a String for text items and a
     * List<String> for select items; a date field gets Unit.
     */
    @Suppress("UNCHECKED_CAST")
    fun onComponentValueChanged(componentInfo: InputComponentInfo, oldValue: Any) {
        validate(componentInfo.key) { server, local ->
            when (componentInfo) {
                is InputTextComponentInfo -> inputTextComponentValidator.validateAtInputValueChanged(componentInfo, oldValue as String, server, local)
                is SelectComponentInfo -> inputSelectComponentValidator.validateAtInputValueChanged(componentInfo, oldValue as List<String>, server, local)
                is InputDateComponentInfo.Field -> inputDateComponentValidator.validateAtInputValueChanged(componentInfo, Unit, server, local)
            }
        }
        updateNextButtonEnabled()
    }

    fun onComponentLostFocus(componentInfo: InputComponentInfo) {
        // Same dispatch as onComponentValueChanged but with no old value, and the next button is
        // not recomputed.
        validate(componentInfo.key) { server, local ->
            when (componentInfo) {
                is InputTextComponentInfo -> inputTextComponentValidator.validateAtLostFocus(componentInfo, server, local)
                is SelectComponentInfo -> inputSelectComponentValidator.validateAtLostFocus(componentInfo, server, local)
                is InputDateComponentInfo.Field -> inputDateComponentValidator.validateAtLostFocus(componentInfo, server, local)
            }
        }
    }

    /**
     * 表示中の入力ページの必須項目がすべて入力済みのときに次へ進める
     */
    fun updateNextButtonEnabled() {
        // Only required inputs placed directly on the shown page's rows are checked; composite
        // parts are not expanded here. With no layout, or on a screen other than Input, the result
        // is false. An index with no page yields an empty list, and all on an empty list is true,
        // just as for a page without required inputs.
        val data = data.value
        val screen = screen.value as? Screen.Input
        mutableNextButtonEnabled.value = data != null && screen != null &&
                data.pages.getOrNull(screen.index)?.rows.orEmpty()
                    .flatMap { it.components }
                    .filterIsInstance<InputComponentInfo>()
                    .filter { it.required }
                    .all { it.hasValue() }
    }

    /**
     * Input pages carry their own tracking settings; every other screen uses the list page's
     * settings.
     */
    private fun currentEventTrackingSettings(): EventTrackingSettings? {
        val data = data.value ?: return null
        return when (val screen = screen.value) {
            is Screen.Input -> data.pages.getOrNull(screen.index)?.eventTrackingSettings
            else -> data.listPageEventTrackingSettings
        }
    }

    fun moveToNextScreen() {
        val data = data.value ?: return
        val screen = screen.value as? Screen.Input ?: return
        // The step runs in viewModelScope, so it can suspend and is cancelled when the view model
        // is cleared.
        viewModelScope.launch {
            MoveToNextInputStep(data, screen.index, data.pages.size, this@Form2ViewModel, screen)()
        }
    }

    /**
     * @param isButtonTapped 戻るボタンで戻るとき true、端末の戻る操作のとき false
     */
    fun moveToPrevScreen(isButtonTapped: Boolean) {
        val data = data.value ?: return
        // Only the on-screen back button sends an event; the device back action moves without one.
        if (isButtonTapped) {
            currentEventTrackingSettings()?.let {
                YLAnalytics.sendEventForForm2PrevButtonTapped(getApplication(), it.category, it.label)
            }
        }
        when (val screen = screen.value) {
            is Screen.Input -> {
                val from = screen.from
                // Opened from the confirm screen, back returns there at once; opened from the
                // list, it returns only from page 0 and otherwise steps one page back and keeps
                // from. For example, index 2 opened from List goes to index 1, then 0, then List.
                // With no from, page 0 stays put.
                if (from != null && (from is Screen.Confirm || screen.index == 0)) {
                    mutableScreen.value = from
                } else if (screen.index > 0) {
                    mutableScreen.value = Screen.Input(screen.appearance, screen.index - 1, from)
                }
            }
            is Screen.Confirm -> {
                // Back from confirm opens the last input page with no from, so later back steps
                // walk down to page 0 and stop there.
                mutableScreen.value = Screen.Input(data.appearance.input, data.pages.size - 1, null)
            }
            else -> return
        }
        updateNextButtonEnabled()
    }

    /**
     * 入力ページャーの表示ページが変わったとき
     */
    fun moveToInput(index: Int) {
        // Acts only on an input screen when the index actually changes, and keeps from so that
        // back still returns to the original screen.
        val screen = screen.value as? Screen.Input ?: return
        if (screen.index != index) {
            mutableScreen.value = Screen.Input(screen.appearance, index, screen.from)
            updateNextButtonEnabled()
        }
    }

    /**
     * 一覧画面または確認画面から入力項目のページを開く
     */
    fun moveToInput(componentInfo: InputComponentInfo) {
        val data = data.value ?: return
        // Only components placed directly on a row match, compared with equals; with no match, the
        // screen and the analytics stay unchanged.
        val index = data.pages.indexOfFirst { page ->
            page.rows.any { row -> row.components.any { it == componentInfo } }
        }
        if (index < 0) {
            return
        }
        data.listPageEventTrackingSettings.let {
            // A component that already has a value counts as an edit, an empty one as a new entry.
            if (componentInfo.hasValue()) {
                YLAnalytics.sendEventForForm2EditInput(getApplication(), it.category, it.label)
            } else {
                YLAnalytics.sendEventForForm2NewInput(getApplication(), it.category, it.label)
            }
        }
        focusComponent = componentInfo
        // The current screen, list or confirm, becomes from, which moveToPrevScreen uses to
        // return.
        mutableScreen.value = Screen.Input(data.appearance.input, index, screen.value)
        updateNextButtonEnabled()
    }

    fun register() {
        data.value?.listPageEventTrackingSettings?.let {
            YLAnalytics.sendEventForForm2RegisterButtonTapped(getApplication(), it.category, it.label)
        }
        sendInputValues()
    }

    fun skipRegister() {
        data.value?.listPageEventTrackingSettings?.let {
            YLAnalytics.sendEventForForm2SkipRegisterButtonTapped(getApplication(), it.category, it.label)
        }
        mutableScreen.value = Screen.Exit("")
    }

    fun close() {
        currentEventTrackingSettings()?.let {
            YLAnalytics.sendEventForForm2Close(getApplication(), it.category, it.label)
        }
        mutableScreen.value = Screen.Exit("")
    }

    /**
     * Builds the strings sent for a key: a text value as one entry, a select as its ids, and a
     * date field as year, month and day joined by hyphens, or as one empty string when no part is
     * set. Any other type sends nothing.
     */
    private fun InputComponentInfo.inputValues(): List<String> = when (this) {
        is InputTextComponentInfo -> listOf(value)
        is SelectComponentInfo -> selectionIds.toList()
        is InputDateComponentInfo.Field -> listOf(if (hasAnyValue()) "$year-$month-$day" else "")
        else -> emptyList()
    }

    /**
     * 入力値を送信し、成功すれば完了画面 (次の画面があればそこ) へ、失敗すればエラーを表示する
     */
    fun sendInputValues() {
        val data = data.value ?: return
        viewModelScope.launch {
            // Set before the request so the view can show progress. It ends as LayoutLoaded on
            // success and InputValueSendError on failure.
            mutableState.value = State.InputValueSending
            val inputValues = allInputComponents(data).map { Form2Repository.InputValue(it.key, it.inputValues()) }
            // A thrown exception and a server error both end in InputValueSendError, but only the
            // server error updates the per-key messages.
            val result = try {
                repository.sendInputValues(formId, inputValues)
            } catch (e: Exception) {
                mutableState.value = State.InputValueSendError(e.message ?: "")
                return@launch
            }
            when (result) {
                is Form2Repository.SendInputValuesResult.Success -> {
                    // Stores the autocomplete settings, cookies, registered flag and marketing
                    // contact from the response before leaving the input screens.
                    webFormAutoCompleteRepository.setEncryptionSettings(result.webFormAutoCompleteSetting.encryptionSettings)
                    webFormAutoCompleteRepository.saveSettings(result.webFormAutoCompleteSetting.items)
                    result.cookies.forEach { cookieManager.setCookie(it.url, it.value) }
                    if (result.registered) {
                        defaultManager.setRegistered()
                    }
                    result.salesForce?.let {
                        YLMarketingCloud.setContactKey(it.subscriberKey)
                        YLMarketingCloud.setAttributes(it.attributes)
                    }
                    mutableState.value = State.LayoutLoaded
                    // A non-empty next URL exits the form to that screen; otherwise the form's
                    // complete page is shown.
                    mutableScreen.value = if (result.nextScreenUrl.isNotEmpty()) {
                        Screen.Exit(result.nextScreenUrl)
                    } else {
                        Screen.Complete(data.completePage, data.appearance.complete)
                    }
                }
                is Form2Repository.SendInputValuesResult.ServerError -> {
                    // Every known server set is cleared first, so keys the new response omits lose
                    // their earlier messages. Several messages for the same key then merge into
                    // one set.
                    serverErrorMessages.values.forEach { it.value = emptySet() }
                    result.errorInfo.messageForInputs.groupBy { it.key }.forEach { (key, messages) ->
                        serverErrorMessagesOf(key).value = messages.map { it.message }.toSet()
                    }
                    mutableState.value = State.InputValueSendError(result.errorInfo.summaryMessage)
                }
            }
        }
    }

    /**
     * 郵便番号から住所を取得して、入力値を埋めた住所項目を返す。
     * 取得できなかったとき、または取得中に画面が変わったときは null
     */
    suspend fun autoFillAddress(addressInfo: InputAddressComponentInfo): InputAddressComponentInfo? {
        val lookup = flow {
            emit(
                try {
                    val address = repository.getAddress(addressInfo.zipCodeFieldInfo.value)
                    // The looked-up prefecture may match an item's id or its name; no match leaves
                    // the prefecture with no selection.
                    val prefecture = addressInfo.prefectureFieldInfo.itemGroups
                        .flatMap { it.items }
                        .firstOrNull { it.id == address.prefecture || it.name == address.prefecture }
                    // Returns a filled copy and leaves the passed item as it was; optional address
                    // lines that are null stay null.
                    addressInfo.copy(
                        prefectureFieldInfo = addressInfo.prefectureFieldInfo.copy(
                            selectionIds = listOfNotNull(prefecture?.id).toMutableList()
                        ),
                        cityFieldInfo = addressInfo.cityFieldInfo.copy(value = address.city),
                        address1FieldInfo = addressInfo.address1FieldInfo?.copy(value = address.address1),
                        address2FieldInfo = addressInfo.address2FieldInfo?.copy(value = address.address2),
                        address3FieldInfo = addressInfo.address3FieldInfo?.copy(value = address.address3),
                    )
                } catch (e: Exception) {
                    null
                }
            )
        }
        // Whichever emits first wins: the lookup result, or what AutoFillAddressFlow emits after a
        // screen change. drop(1) skips the current screen, which asFlow emits at once. first
        // cancels the other flow, and the as? cast turns null or a non-address value into null.
        return merge(lookup, AutoFillAddressFlow(screen.asFlow().drop(1))).first() as? InputAddressComponentInfo
    }

    /**
     * 位置情報の設定を確認して現在地を取得する。店舗選択の選択肢は現在地から近い順に並ぶ
     */
    fun updateCurrentLocation(resolveHandler: suspend (Exception) -> Boolean) {
        viewModelScope.launch {
            // The last location is read only when the settings check returns true; the handler is
            // passed on to that check.
            if (locationRepository.checkLocationSettings { resolveHandler(it) }) {
                currentLocation.value = locationRepository.getLastLocation()
            }
        }
    }

    /**
     * 現在地があれば店舗選択の選択肢を近い順に並べ替えたページ一覧
     */
    fun createModifiedPages(): List<FormLayoutInfo.Page> {
        // With no layout the result is empty; with no location the pages come back unchanged.
        val pages = data.value?.pages ?: return emptyList()
        val location = currentLocation.value ?: return pages
        return pages.map { page ->
            page.copy(rows = page.rows.map { row ->
                row.copy(components = row.components.map { component ->
                    if (component is InputShopSelectComponentInfo) {
                        component.copy(itemGroups = component.itemGroups.map { group ->
                            group.copy(items = group.items
                                .map { item ->
                                    item to component.locationMap[item.id]?.let { latLng ->
                                        FloatArray(1).also {
                                            // distanceBetween writes the distance into the first
                                            // slot of the one-element array, which is read back at
                                            // once.
                                            Location.distanceBetween(location.latitude, location.longitude, latLng.latitude, latLng.longitude, it)
                                        }[0]
                                    }
                                }
                                .sortedWith(FloatPairComparator())
                                .map { it.first })
                        })
                    } else {
                        component
                    }
                })
            })
        }
    }

    fun showBottomSheet(
        groupLabels: List<String>,
        adapters: List<RecyclerView.Adapter<*>>,
        appearance: BottomSheetAppearance,
        bottomSheetActionFlow: ReceiveChannel<BottomSheet.Action>?
    ) {
        // The passed channel becomes actionChannel, and itemAnimator keeps its null default.
        mutableBottomSheet.value = BottomSheet(groupLabels, adapters, appearance, bottomSheetActionFlow)
    }

    fun hideBottomSheet() {
        mutableBottomSheet.value = null
    }

    fun showKeyboardAccessoryView(view: View) {
        mutableKeyboardAccessoryViews.value = view
    }

    fun hideKeyboardAccessoryView(view: View) {
        // Only the view currently shown can clear the slot, so a late hide from an older view
        // leaves a newer one in place.
        if (mutableKeyboardAccessoryViews.value == view) {
            mutableKeyboardAccessoryViews.value = null
        }
    }

    fun scanBarCode(componentInfo: InputTextComponentInfo) {
        mutableViewAction.value = ViewAction.ScanBarcode(componentInfo)
    }
}

/**
 * 次へボタンの文言を入力フォームの構成データと表示中の画面から求める
 */
internal class NextButtonLabelScope(val viewModel: Form2ViewModel, val application: Application) {
    /**
     * Both observers share one formatter and this scope; a new layout or a screen change reaches
     * the label.
     */
    val nextButtonLabel = MediatorLiveData<String?>().apply {
        val formatter = NextButtonLabelFormatter(this@NextButtonLabelScope)
        addSource(viewModel.data, NextButtonLabelInfoObserver(this, formatter, this@NextButtonLabelScope))
        addSource(viewModel.screen, NextButtonLabelScreenObserver(this, formatter, this@NextButtonLabelScope))
    }
}

/**
 * 入力ページ一覧を入力フォームの構成データと現在地から作る
 */
internal class PagesScope(val viewModel: Form2ViewModel, location: LiveData<Location?>) {
    /**
     * The pages list has two sources, the layout and the current location, so it can change when
     * either of them changes.
     */
    val pages = MediatorLiveData<List<FormLayoutInfo.Page>>().apply {
        addSource(viewModel.data, PagesModifiedObserver(this, this@PagesScope))
        addSource(location, PagesLocationObserver(this, viewModel))
    }
}
