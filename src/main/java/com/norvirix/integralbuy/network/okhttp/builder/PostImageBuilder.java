package com.norvirix.integralbuy.network.okhttp.builder;

import com.norvirix.integralbuy.network.okhttp.request.PostImageRequest;
import com.norvirix.integralbuy.network.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Multipart POST: the params as text parts, then each appended image as a file part.
 */
public class PostImageBuilder extends OkHttpRequestBuilder<PostImageBuilder> implements HasParamsable {

    private final List<BuilderDataHolder> holders = new ArrayList<>();

    /**
     * Adds an image part named key; filename is the file name the server sees, bytes the content.
     */
    public PostImageBuilder appendImage(String key, String filename, byte[] bytes) {
        holders.add(new BuilderDataHolder(key, filename, bytes));
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostImageRequest(url, tag, params, headers, new ArrayList<>(holders)).build();
    }

    public static class BuilderDataHolder {
        private static final MediaType FILE = MediaType.parse("application/octet-stream");

        private final String key;
        private final String name;
        private final byte[] bytes;

        public BuilderDataHolder(String key, String name, byte[] bytes) {
            this.key = key;
            this.name = name;
            this.bytes = bytes == null ? new byte[0] : bytes;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public RequestBody getRequestBody() {
            return RequestBody.create(FILE, bytes);
        }
    }
}
