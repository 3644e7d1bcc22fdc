package pictures

/**
 * Where a downloaded picture is kept: PRIMARY pictures (icons, plates, banners, splash) stay until the
 * cache is cleared; TEMP pictures (driver photos, debt pictures, camera and upload files) live in a
 * separate directory that may be emptied at any time. [dir] is the name given to Context.getDir.
 */
enum class PictureType(val dir: String) {
    PRIMARY("pictures"),
    TEMP("pictures_temp")
}
