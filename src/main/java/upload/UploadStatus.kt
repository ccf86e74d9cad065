package upload

/**
 * Upload state of a usage_record row.
 */
enum class UploadStatus(val value: Int) {
    UNUPLOAD(0),
    UPLOADED(1)
}
