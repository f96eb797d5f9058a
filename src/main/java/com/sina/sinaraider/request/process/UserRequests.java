package com.sina.sinaraider.request.process;

import android.util.Base64;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.requestmodel.BaseRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the requests of this package share: the signed-in account on a request model, the builder
 * of an action (posted, never cached) and a picture file sent as Base64 text.
 */
final class UserRequests {

	private UserRequests() {
	}

	/** Puts the current account (guid, gtoken, deadline) on the model; nothing when nobody is logged in. */
	static <T extends BaseRequestModel> T signed(T model) {
		UserManager user = UserManager.getInstance();
		// A guest's request keeps whatever guid, gtoken and deadline the model already had.
		if (user.isLogin()) {
			model.setGuid(user.getCurrentGuid());
			model.setGtoken(user.getCurrentGtoken());
			model.setDeadline(user.getCurrentDeadLine());
		}
		return model;
	}

	/** An action: POST, no cache; the answer's data parsed as returnClass (null: not parsed). */
	static RequestBuilder action(Class<?> returnClass) {
		return builder(HttpTypeEnum.post, ReturnDataClassTypeEnum.object, returnClass);
	}

	/** A read: GET, no cache; the answer's data parsed as type/returnClass. */
	static RequestBuilder read(ReturnDataClassTypeEnum type, Class<?> returnClass) {
		return builder(HttpTypeEnum.get, type, returnClass);
	}

	static RequestBuilder builder(HttpTypeEnum httpType, ReturnDataClassTypeEnum type, Class<?> returnClass) {
		RequestBuilder builder = new RequestBuilder();
		// The cache is off for both reading and writing, so every action and every read goes to
		// the network.
		builder.setHttpType(httpType).setNeedCache(false).setReadCache(false).setWriteCache(false);
		if (returnClass != null) {
			builder.setReturnDataClassType(type).setReturnModelClass(returnClass);
		} else {
			// A null class turns parsing off, and type is then ignored.
			builder.setParseResult(false);
		}
		return builder;
	}

	/** The file's bytes as Base64 text; null when there is no such file or it can't be read. */
	static String fileAsBase64(String path) {
		// Empty or missing paths, and directories, give null. For a QR code this leaves the field
		// unset.
		if (path == null || path.length() == 0 || !new File(path).isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end, and 0 can't come from a non-empty buffer, so > 0 ends
			// the loop exactly at the end of the file.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// NO_WRAP keeps the text on one line, without the line breaks every 76 characters that
			// would otherwise land in the request value.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			// A read failure gives null, just as a missing file does.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
