package app.settings

/** The output that ConverterActivity chose, read by DoneActivity when it names the saved files. */
object OutputSettings {
    var fileExtension = ".jpg"
    var fileName = ""
    var useCustomName = false
}
