// Stand-in for the image picker library's options class (the esafirm image picker's config),
// which is not served here. The callers fill these fields; the stand-in picker
// (registerImageLoader in ImageLoader.kt) hands on to the system picker and reads only
// includeVideo from them: theme, mode, folderMode, showCamera and the titles have no
// counterpart in the system's GET_CONTENT picker and are kept for the callers only.
package picker;

public class ImagePickerConfig {
    public int theme;
    public int mode;
    public boolean folderMode;
    public boolean showCamera;
    public String folderTitle;
    public String imageTitle;
    public String doneButtonText;
    public boolean includeVideo;

    public ImagePickerConfig() {
    }
}
