package lib.image.loader

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide

object ImageLoader {
    fun with(activity: FragmentActivity) = Glide.with(activity)
}
