/* Stand-in for the JMessage IM SDK's image content (see JMessageClient): the picture file sent. */
package cn.jpush.im.android.api.content;

import java.io.File;

public class ImageContent extends MessageContent {
    private final File file;

    public ImageContent(File file) {
        this.file = file;
    }

    public String getLocalPath() {
        return file.getAbsolutePath();
    }
}
