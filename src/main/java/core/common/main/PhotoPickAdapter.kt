/*
 * Lists page image paths in a RecyclerView and loads each one with Glide. The list starts from the
 * view model's current photo and changes only through setData. Lookups by position return that
 * same Photo, and every tap goes to the single ActivityCallback.
 */
package core.common.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bc.scan.shuwan.R
import com.bumptech.glide.Glide
import com.data.model.Photo
import com.ixvivio.viewmodel.ScanViewModel

/** The editor's pages. Every page belongs to the view model's one photo; tapping a page asks for its recognition. */
class PhotoPickAdapter(
    private val context: Context,
    private val searchText: String,
    private val pickMode: Int,
    private val viewModel: ScanViewModel
) : RecyclerView.Adapter<PhotoPickAdapter.PageHolder>() {

    private var pages: List<String> = viewModel.images.value?.imagePaths ?: emptyList()
    private var callback: ActivityCallback? = null

    fun setActionCallback(callback: ActivityCallback) = apply { this.callback = callback }

    fun setData(paths: List<String>?) {
        pages = paths ?: emptyList()
        notifyDataSetChanged()
    }

    /**
     * Any valid index returns the same Photo: with three pages, get(2) gives it and get(3) gives
     * null.
     */
    fun get(position: Int): Photo? = viewModel.images.value?.takeIf { position in pages.indices }

    fun getPreview(): Photo? = viewModel.images.value

    override fun getItemCount() = pages.size

    /**
     * The root of the item_page layout must be an ImageView, or the cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(context).inflate(R.layout.item_page, parent, false) as ImageView)

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        Glide.with(holder.image).load(pages[position]).into(holder.image)
        // With no callback set, taps do nothing. The callback isn't told which page was tapped.
        holder.image.setOnClickListener { callback?.onRequestPhoto() }
    }

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    interface ActivityCallback {
        fun onRequestPhoto()
    }
}
