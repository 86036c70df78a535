package app.main

object Constants {
    object DataManager {
        object Paths {
            /** Tab page paths on the vendor site, made full with [ApiClient.buildFullUrl]. */
            object Web {
                const val HOME = "/vendors/home"
                const val STOREFRONT = "/vendors/storefront"
                const val LEADS = "/vendors/leads"
                const val REVIEWS = "/vendors/reviews"
            }
        }
    }

    object Miscellaneous {
        @JvmField val MIMETYPES_IMAGES = arrayOf("image/jpeg", "image/png", "image/gif", "image/webp")
        @JvmField val MIMETYPES_VIDEOS = arrayOf("video/mp4", "video/quicktime", "video/3gpp", "video/webm")
        @JvmField val MIMETYPES_DOCS = arrayOf(
            "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        )
        @JvmField val MIMETYPES_PHOTOS_AND_VIDEOS = MIMETYPES_IMAGES + MIMETYPES_VIDEOS
    }
}
