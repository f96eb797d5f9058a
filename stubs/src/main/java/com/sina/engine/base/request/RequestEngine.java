/*
 * Stand-in for the request engine's task runner (com.sina.engine is outside code that no registry
 * serves). One submit is one task:
 *  1. the address: RequestBuilder's url if set, else its domain (or the request model's server
 *     base) joined with its request path (or the model's action);
 *  2. the parameters: every non-null field of the request model below RequestModel, by name
 *     (lists and arrays joined with commas);
 *  3. the cache hooks: on a first page that is not a refresh, with cache reading on, loadCache may
 *     set a return model; it is delivered (TaskTypeEnum.getCache) with isTaskRun true while the
 *     network still follows, or as the whole answer with isAutoRefresh when the builder asks for
 *     auto refresh (the caller then refreshes), or alone when the network is off;
 *  4. the network: the JSON envelope {"result", "message", "data"} sets result and message; on
 *     "200" data is parsed into the return model class and saveCache is offered the task;
 *     a transport or parse failure gives result "-1" and the error as message;
 *  5. the callback runs on the main looper.
 */
package com.sina.engine.base.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.client.RequestClient;
import com.sina.engine.base.request.client.RequestClientFactory;
import com.sina.engine.base.request.model.RequestModel;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.parser.JsonModelParser;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestEngine {

    public static final String RESULT_OK = "200";
    /** result of a task whose request never got a readable answer */
    public static final String RESULT_FAILED = "-1";

    private static final String TAG = "RequestEngine";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "request-engine");
        t.setDaemon(true);
        return t;
    });

    private RequestEngine() {
    }

    public static void submit(final boolean refresh, final int page, final RequestModel model,
            final RequestBuilder builder, final ResultCallback callback, final SimpleTaskCallback cache) {
        Runnable task = () -> run(refresh, page, model, builder != null ? builder : new RequestBuilder(), callback, cache);
        if (builder == null || builder.isAsync()) {
            EXECUTOR.execute(task);
        } else {
            task.run();
        }
    }

    private static void run(boolean refresh, int page, RequestModel model, RequestBuilder builder,
            ResultCallback callback, SimpleTaskCallback cache) {
        boolean net = builder.isLoadFromNet();
        if (cache != null && builder.isReadCache() && (!net || (!refresh && page <= 1))) {
            TaskModel cached = new TaskModel(model, page);
            try {
                cache.loadCache(cached);
            } catch (RuntimeException e) {
                Log.w(TAG, "loadCache failed", e);
            }
            if (cached.getReturnModel() != null || !net) {
                cached.setResult(RESULT_OK);
                cached.getReturnInfo().setTaskType(TaskTypeEnum.getCache);
                boolean last = !net || builder.isAutoRefresh();
                cached.setTaskRun(!last);
                cached.setIsAutoRefresh(net && builder.isAutoRefresh());
                deliver(callback, cached);
                if (last) {
                    return;
                }
            }
        }
        TaskModel task = new TaskModel(model, page);
        task.getReturnInfo().setTaskType(TaskTypeEnum.getNet);
        try {
            String body = fetch(model, builder);
            JSONObject envelope = new JSONObject(body);
            task.setResult(envelope.has("result") ? envelope.optString("result") : null);
            task.setMessage(envelope.has("message") ? envelope.optString("message") : null);
            if (RESULT_OK.equals(task.getResult()) && builder.isParse()) {
                task.setReturnModel(JsonModelParser.parse(envelope.opt("data"),
                        builder.getReturnModelClass(), builder.getReturnDataClassType()));
            }
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + e);
            task.setResult(RESULT_FAILED);
            task.setMessage(String.valueOf(e.getMessage()));
            task.setReturnModel(null);
        }
        if (cache != null && builder.isSaveCache() && RESULT_OK.equals(task.getResult())) {
            try {
                cache.saveCache(task);
            } catch (RuntimeException e) {
                Log.w(TAG, "saveCache failed", e);
            }
        }
        deliver(callback, task);
    }

    private static String fetch(RequestModel model, RequestBuilder builder) throws IOException {
        RequestClient client = builder.getClient() != null ? builder.getClient() : new RequestClientFactory().create();
        String url = address(model, builder);
        Map<String, String> params = parameters(model);
        try {
            return client.fetch(builder.getHttpType(), url, params, builder.getTimeout());
        } catch (IOException e) {
            if (!builder.isRetry()) {
                throw e;
            }
            return client.fetch(builder.getHttpType(), url, params, builder.getTimeout());
        }
    }

    public static String address(RequestModel model, RequestBuilder builder) {
        if (!isEmpty(builder.getUrl())) {
            return builder.getUrl();
        }
        String base = !isEmpty(builder.getDomain()) ? builder.getDomain() : model != null ? model.getServerUrl() : null;
        String action = !isEmpty(builder.getRequestPath()) ? builder.getRequestPath()
                : model != null ? model.getRequestAction() : null;
        if (isEmpty(action)) {
            return base;
        }
        if (isEmpty(base) || action.startsWith("http://") || action.startsWith("https://")) {
            return action;
        }
        String head = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return head + "/" + (action.startsWith("/") ? action.substring(1) : action);
    }

    /** The request model's own fields (those of RequestModel's subclasses), superclass first. */
    public static Map<String, String> parameters(RequestModel model) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (model == null) {
            return params;
        }
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = model.getClass(); c != null && c != RequestModel.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(model);
                    if (value != null) {
                        params.put(field.getName(), text(value));
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    Log.w(TAG, "cannot read " + field, e);
                }
            }
        }
        return params;
    }

    private static String text(Object value) {
        if (value instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Collection<?>) value) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(o);
            }
            return sb.toString();
        }
        if (value.getClass().isArray()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < Array.getLength(value); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(Array.get(value, i));
            }
            return sb.toString();
        }
        if (value instanceof Enum) {
            return String.valueOf(((Enum<?>) value).ordinal());
        }
        return String.valueOf(value);
    }

    private static void deliver(final ResultCallback callback, final TaskModel task) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.resultCallBack(task));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
