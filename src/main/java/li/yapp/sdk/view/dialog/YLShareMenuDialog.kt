/*
 * Shows a titled list of share actions and carries out the tapped one. newInstance packs the
 * options into fragment arguments, and onCreateDialog copies them into fields before building the
 * list, so shareItem depends on that step having run first. On API levels below 29, a tap without
 * storage permission requests it and keeps the item's title. onRequestPermissionsResult replays
 * that title once the permission is granted. shareItem either opens a send chooser, sharing text
 * alone or with a downloaded image, or saves the image to shared pictures. In both cases it then
 * reports a category and the title to the listener.
 */
package li.yapp.sdk.view.dialog

import android.os.Build
import android.os.Bundle
import android.content.Context
import android.content.Intent
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import li.yapp.sdk.R
import li.yapp.sdk.databinding.CellShareMenuBinding
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.YLShareItem
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.UriUtil
import li.yapp.sdk.util.YLFileUtil

class YLShareMenuDialog : DialogFragment() {

    /**
     * Receives the category, which is the first non-empty value of the dialog title, id or image
     * URL string, or empty if none is set. It also receives the title of the tapped list item.
     */
    interface OnShareItemClickListener {
        fun onItemClick(category: String, title: String)
    }

    companion object {
        const val ARGS_CAN_IMAGE_SHARE = "ARGS_CAN_IMAGE_SHARE"
        const val ARGS_TITLE = "ARGS_TITLE"
        const val ARGS_ID = "ARGS_ID"
        const val ARGS_IMAGE_URL_STRING = "ARGS_IMAGE_URL_STRING"
        const val ARGS_MIME_TYPE = "ARGS_MIME_TYPE"
        const val ARGS_SHARE_URL_STRING = "ARGS_SHARE_URL_STRING"
        const val SHARE_MENU_DIALOG_TAG = "SHARE_MENU_DIALOG_TAG"

        /**
         * Null strings are stored as null. onCreateDialog reads them with a default of "", so null
         * and missing values both become empty.
         */
        @JvmStatic
        fun newInstance(canImageShare: Boolean, title: String?, id: String?, imageUrlString: String?, mimeType: String?, shareUrlString: String?): YLShareMenuDialog {
            val args = Bundle().apply {
                putBoolean(ARGS_CAN_IMAGE_SHARE, canImageShare)
                putString(ARGS_TITLE, title)
                putString(ARGS_ID, id)
                putString(ARGS_IMAGE_URL_STRING, imageUrlString)
                putString(ARGS_MIME_TYPE, mimeType)
                putString(ARGS_SHARE_URL_STRING, shareUrlString)
            }
            return YLShareMenuDialog().apply { arguments = args }
        }
    }

    /**
     * These hold their defaults until onCreateDialog reads the arguments, so calling shareItem
     * earlier sees only empty values.
     */
    private var canImageShare = false
    private var title: String = ""
    private var id: String = ""
    private var imageUrlString: String = ""
    private var mimeType: String = ""
    private var shareUrlString: String = ""

    var listener: OnShareItemClickListener? = null
    /**
     * onCreateDialog replaces this list. The adapter receives the same reference, so click
     * positions index the rows the user sees.
     */
    private var listItems = ArrayList<YLShareItem>()

    /**
     * This is checked only on API levels below 29.
     */
    private val requiredPermissions = listOf(
        YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE
    )
    // Pending action when requesting permissions
    private var tempItemTitle: String? = null

    /**
     * A title of "Sale" with share URL "u" gives "Sale\nu". An empty share URL gives just "Sale".
     */
    fun getShareText(): String {
        return if (shareUrlString.isEmpty()) title else "$title" + "\n" + shareUrlString
    }

    /**
     * The action is chosen by comparing the item title with localized strings. A title that
     * matches neither still reaches the listener below. The parameter shadows the field, which is
     * why the category uses this.title.
     */
    fun shareItem(title: String, activity: FragmentActivity) {
        if (title == activity.getString(R.string.share_menu_other_app)) {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
            }
            // The image path needs both the flag and a non-empty image URL. Otherwise a chooser
            // opens only if a share URL exists. When both are empty nothing is launched, but the
            // listener is still notified.
            if (canImageShare && !imageUrlString.isEmpty()) {
                val simpleTarget = object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            val url = Uri.parse(imageUrlString)
                            // The name comes from the URL's last path segment, reduced to its file
                            // name, so ".../photos/cat.png" gives "cat.png". Empty, "." and ".."
                            // fall back to the default image name.
                            val fileName = url.lastPathSegment
                                ?.let { File(it).name }
                                ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                                ?: YLFileUtil.getDefaultImageFileName()

                            // 画像を共有ストレージに保存
                            UriUtil.createPicturesFile(activity, fileName, "image/jpeg") { imageUri ->
                                activity.contentResolver.openOutputStream(imageUri, "w")?.use { stream ->
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                }
                            }

                            // アプリ内キャッシュに画像を保存
                            val cacheDirName = "images"
                            // A second copy is written to cacheDir/images so FileProvider can hand
                            // out a content URI. The directory is created first because
                            // FileOutputStream fails on a missing directory; that failure is an
                            // IOException and lands in the toast below.
                            val tempDirectory = File(activity.cacheDir, cacheDirName)
                            val imageFile = File(tempDirectory, fileName)
                            if (!tempDirectory.exists()) {
                                tempDirectory.mkdirs()
                            }
                            FileOutputStream(imageFile).use { stream ->
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            }
                            val contentUri = FileProvider.getUriForFile(activity,
                                activity.getString(R.string.fileProvider_authorities),
                                imageFile)
                            // The share text rides along with the image stream, so receivers get
                            // both.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText())
                            shareIntent.apply {
                                // This replaces "text/plain" with the MIME type from the
                                // arguments, which is empty if none was given.
                                type = mimeType
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                putExtra(Intent.EXTRA_STREAM, contentUri)
                                activity.startActivity(Intent.createChooser(
                                    this,
                                    activity.getString(R.string.share_menu_title)))
                            }
                        } catch (e: IOException) {
                            // An IOException from either write shows this toast instead of the
                            // chooser. Other exception types are not caught here.
                            Toast.makeText(activity,
                                R.string.no_data_found,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    // The bitmap is used only inside onResourceReady, so there is nothing to
                    // release.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                }
                // The chooser is started only from the target's callback, once the bitmap has been
                // delivered.
                YLGlideSupport.with(activity)
                    .load(imageUrlString, simpleTarget)
            } else if (shareUrlString.isNotEmpty()) {
                // The text-only share keeps type "text/plain" and attaches no stream.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText())
                activity.startActivity(Intent.createChooser(
                    shareIntent,
                    activity.getString(R.string.share_menu_title)))
            }
        } else if (title == activity.getString(R.string.share_menu_camera)) {
            // The camera action saves only to shared pictures under the default name. It makes no
            // cache copy and opens no chooser.
            val simpleTarget = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    UriUtil.createPicturesFile(activity, YLFileUtil.getDefaultImageFileName(), "image/jpeg") { uri ->
                        activity.contentResolver.openOutputStream(uri, "w")?.use { stream ->
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        }
                        // カメラロールに保存されたことのダイアログ
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle(activity.getString(R.string.notification))
                        // The message shows the saved item's content URI as a string.
                        builder.setMessage(activity.getString(R.string.image_saved, uri.toString()))
                        builder.setPositiveButton(activity.getString(R.string.close), null)
                        // The dialog cannot be dismissed by back or an outside tap, only by the
                        // close button.
                        builder.setCancelable(false)
                        builder.create().show()
                    }
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            }
            YLGlideSupport.with(activity)
                .load(imageUrlString, simpleTarget)
        }
        // With an empty title and id "42", the category is "42". An empty title and id with image
        // URL "x" gives "x".
        val category = when {
            this.title.isNotEmpty() -> this.title
            id.isNotEmpty() -> id
            imageUrlString.isNotEmpty() -> imageUrlString
            else -> ""
        }
        listener?.onItemClick(category, title)
    }

    /**
     * The arguments are read before the list is built, so both the camera row decision and later
     * clicks see the final field values.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.let { bundle ->
            canImageShare = bundle.getBoolean(ARGS_CAN_IMAGE_SHARE, false)
            title = bundle.getString(ARGS_TITLE, "")
            id = bundle.getString(ARGS_ID, "")
            imageUrlString = bundle.getString(ARGS_IMAGE_URL_STRING, "")
            mimeType = bundle.getString(ARGS_MIME_TYPE, "")
            shareUrlString = bundle.getString(ARGS_SHARE_URL_STRING, "")
        }

        val builder = AlertDialog.Builder(context)
            .setTitle(getString(R.string.share_menu_title))
        val listView = ListView(context)
        val ctx = context
        // Without a context, the ListView gets no adapter and the dialog shows only its title.
        if (ctx != null) {
            val baseAdapter = YLShareMenuAdapter(ctx)
            listItems = ArrayList()
            listItems.add(YLShareItem(
                R.drawable.action_share,
                ctx.getString(R.string.share_menu_other_app)
            ))
            // Row 0 is always the other-app share. Row 1, the camera save, exists only when image
            // sharing is allowed.
            if (canImageShare) {
                listItems.add(YLShareItem(
                    R.drawable.action_camera,
                    ctx.getString(R.string.share_menu_camera)
                ))
            }

            baseAdapter.setListItems(listItems)
            listView.adapter = baseAdapter
            listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    activity?.let { activity ->
                        val item = listItems[position]
                        // The title is kept so that the permission result handler can replay this
                        // tap. The handler acts on request code 10.
                        if (Build.VERSION.SDK_INT < 29 && !YLPermissionHelper.hasPermissions(activity, requiredPermissions)) {
                            YLPermissionHelper.requestPermissions(this@YLShareMenuDialog, requiredPermissions, true)
                            tempItemTitle = item.title
                        } else {
                            shareItem(item.title, activity)
                        }
                    }
                }
            }
        }
        builder.setView(listView)
        return builder.create()
    }

    /**
     * Both outcomes clear the pending title afterwards, so a later result cannot replay an old
     * tap.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            10 -> {
                // The replay runs only if both a pending title and an attached activity exist.
                if (YLPermissionHelper.isGranted(grantResults)) {
                    // Execute the request again
                    val self = this
                    val title = self.tempItemTitle
                    val activity = self.activity
                    if (title != null && activity != null) {
                        shareItem(title, activity)
                    }
                } else {
                    // On denial, an explanation dialog is shown through the child fragment manager
                    // instead of sharing.
                    val activity = activity ?: return
                    activity.let {
                        YLPermissionHelper.showMessageDialog(
                            activity, childFragmentManager,
                            getString(R.string.notification),
                            getString(R.string.not_found_storage_permission)
                        )
                    }
                }
                // reset pending action
                tempItemTitle = null
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Each row is a data-bound cell whose binding is stored as the view's tag for reuse.
     */
    class YLShareMenuAdapter(context: Context) : BaseAdapter() {
        private var listItems = ArrayList<YLShareItem>()
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            return listItems.size
        }

        override fun getItem(position: Int): YLShareItem {
            return listItems[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, cellView: View?, parent: ViewGroup?): View {
            val view: View
            val binding: CellShareMenuBinding
            // A recycled view must carry the binding set at inflation, because the cast below
            // assumes it.
            if (cellView == null) {
                binding = CellShareMenuBinding.inflate(inflater, parent, false)
                view = binding.root
                view.tag = binding
            } else {
                view = cellView
                binding = cellView.tag as CellShareMenuBinding
            }
            // Assigning the item rebinds the row's icon and title content.
            binding.item = getItem(position)
            return view
        }

        /**
         * The reference is stored, not a copy, so later changes to the passed list show on the
         * next redraw.
         */
        fun setListItems(listItems: ArrayList<YLShareItem>) {
            this.listItems = listItems
        }
    }
}
