/*
 * Builds a multipart/form-data POST from plain text fields and image parts. The constructor does
 * all the assembly: each text param becomes a form field, then each holder from PostImageBuilder
 * becomes a file part. buildRequestBody only builds the finished multipart body, and buildRequest
 * attaches it as a POST to the request builder inherited from OkHttpRequest.
 */
package com.norvirix.integralbuy.network.okhttp.request;

import com.norvirix.integralbuy.network.okhttp.builder.PostImageBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttpClient PostImageRequest for Builder to build.
 * 图片表单提交请求
 */

public class PostImageRequest extends OkHttpRequest {

	private MultipartBody.Builder multipartBuilder;

	public PostImageRequest(String url, Object tag
			, Map<String, String> params, Map<String, String> headers
			, List<PostImageBuilder.BuilderDataHolder> urlImagesHolders) {
		super(url, tag, params, headers);
		// FORM sets the multipart/form-data content type. The builder is filled once here, so
		// every later buildRequestBody call builds from these same parts.
		multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		// A null params map adds no text fields. Part order follows the map's own key iteration
		// order.
		if (params != null) {
			Set<String> paramsKeySet = params.keySet();
			for (Iterator<String> iterator = paramsKeySet.iterator(); iterator.hasNext(); ) {
				String key = iterator.next();
				multipartBuilder.addFormDataPart(key, params.get(key));
			}
		}
		// Image parts always come after the text fields. Each part uses the holder's key as the
		// field name and its name as the filename.
		if (urlImagesHolders != null && !urlImagesHolders.isEmpty()) {
			for (PostImageBuilder.BuilderDataHolder holder : urlImagesHolders) {
				multipartBuilder.addFormDataPart(holder.getKey(), holder.getName(), holder.getRequestBody());
			}
		}
	}

	@Override
	protected RequestBody buildRequestBody() {
		return multipartBuilder.build();
	}

	@Override
	protected Request buildRequest(RequestBody requestBody) {
		return builder.post(requestBody).build();
	}


}
