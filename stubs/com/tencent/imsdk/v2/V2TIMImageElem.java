// Stand-in for the chat SDK, in memory, written from the app's calls.
package com.tencent.imsdk.v2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    private final List<V2TIMImage> imageList;

    V2TIMImageElem(List<V2TIMImage> imageList) {
        this.imageList = imageList;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final String uuid;
        private final int type;
        private final int size;
        private final int width;
        private final int height;
        private final String url;

        V2TIMImage(String uuid, int type, int size, int width, int height, String url) {
            this.uuid = uuid;
            this.type = type;
            this.size = size;
            this.width = width;
            this.height = height;
            this.url = url;
        }

        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return type;
        }

        public int getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        /** Copies the image at its url to path, on the caller's thread. */
        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            try (InputStream in = new URL(url).openStream()) {
                long copied = Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                // Progress arrives once, after the whole copy, with current and total both equal
                // to the bytes written; the SDK reports progress repeatedly while it downloads.
                callback.onProgress(new V2ProgressInfo(copied, copied));
            } catch (IOException e) {
                callback.onError(V2TIMManager.ERR_IO, String.valueOf(e));
                return;
            }
            callback.onSuccess();
        }
    }
}
