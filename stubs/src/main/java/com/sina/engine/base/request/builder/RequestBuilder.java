/*
 * Stand-in for the request engine's request builder (com.sina.engine is outside code that no
 * registry serves). It says how a request goes and what comes back: the HTTP method, the shape and
 * class of the return model, whether the caller's cache hooks are read before and written after
 * the network, and where to send it when the request model's own server base and action are not
 * the address (setUrl: the whole address; setDomain / setRequestDomain: another server base;
 * setRequestPath: the action). The callers name one setting several ways; every name sets the
 * same field.
 */
package com.sina.engine.base.request.builder;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.client.RequestClient;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {

    private HttpTypeEnum httpType = HttpTypeEnum.get;
    private ReturnDataClassTypeEnum returnDataClassType = ReturnDataClassTypeEnum.object;
    private Class<?> returnModelClass;
    private boolean cacheEnabled;
    private Boolean readCache;
    private Boolean saveCache;
    private boolean forceRefresh;
    private boolean loadFromNet = true;
    private boolean autoRefresh;
    private boolean parse = true;
    private boolean async = true;
    private boolean retry;
    private int timeout;
    private int cacheTime;
    private String url;
    private String domain;
    private String requestPath;
    private RequestClient client;
    /** Settings the engine keeps but that change nothing in how it sends (loading UI, encryption...). */
    private final Map<String, Object> options = new LinkedHashMap<String, Object>();

    // ---- method and return model ----

    public RequestBuilder setHttpType(HttpTypeEnum httpType) {
        this.httpType = httpType;
        return this;
    }

    public RequestBuilder setUsePost(boolean usePost) {
        this.httpType = usePost ? HttpTypeEnum.post : HttpTypeEnum.get;
        return this;
    }

    public RequestBuilder setGetAsPost(boolean getAsPost) {
        if (getAsPost) {
            this.httpType = HttpTypeEnum.post;
        }
        return this;
    }

    public RequestBuilder setReturnDataClassType(ReturnDataClassTypeEnum type) {
        this.returnDataClassType = type;
        return this;
    }

    public RequestBuilder setReturnDataType(ReturnDataClassTypeEnum type) {
        return setReturnDataClassType(type);
    }

    public RequestBuilder setReturnType(ReturnDataClassTypeEnum type) {
        return setReturnDataClassType(type);
    }

    public RequestBuilder setReturnModelClass(Class<?> cls) {
        this.returnModelClass = cls;
        return this;
    }

    public RequestBuilder setModelClass(Class<?> cls) {
        return setReturnModelClass(cls);
    }

    public RequestBuilder setReturnClass(Class<?> cls) {
        return setReturnModelClass(cls);
    }

    public RequestBuilder setReturnDataClass(Class<?> cls) {
        return setReturnModelClass(cls);
    }

    /** false: only result and message are read, no return model is made. */
    public RequestBuilder setParseResult(boolean parse) {
        this.parse = parse;
        return this;
    }

    public RequestBuilder setNeedParse(boolean parse) {
        return setParseResult(parse);
    }

    public RequestBuilder setParseData(boolean parse) {
        return setParseResult(parse);
    }

    // ---- cache hooks ----

    /** Turns the caller's cache hooks on; read and save follow it unless set on their own. */
    public RequestBuilder setUseCache(boolean enabled) {
        this.cacheEnabled = enabled;
        return this;
    }

    public RequestBuilder setEnableCache(boolean enabled) {
        return setUseCache(enabled);
    }

    public RequestBuilder setCacheable(boolean enabled) {
        return setUseCache(enabled);
    }

    public RequestBuilder setNeedCache(boolean enabled) {
        return setUseCache(enabled);
    }

    public RequestBuilder setCacheEnabled(boolean enabled) {
        return setUseCache(enabled);
    }

    public RequestBuilder setCache(boolean enabled) {
        return setUseCache(enabled);
    }

    public RequestBuilder setDbCacheEnabled(boolean enabled) {
        return setUseCache(enabled);
    }

    /** Whether loadCache is asked before the network. */
    public RequestBuilder setReadCache(boolean read) {
        this.readCache = read;
        return this;
    }

    public RequestBuilder setReadCacheFirst(boolean read) {
        return setReadCache(read);
    }

    public RequestBuilder setReadLocalFirst(boolean read) {
        return setReadCache(read);
    }

    public RequestBuilder setLoadLocalFirst(boolean read) {
        return setReadCache(read);
    }

    public RequestBuilder setReadDbCache(boolean read) {
        return setReadCache(read);
    }

    public RequestBuilder setLoadFromDb(boolean read) {
        return setReadCache(read);
    }

    public RequestBuilder setLocalCache(boolean read) {
        return setReadCache(read);
    }

    /** Whether saveCache is called after a successful network answer. */
    public RequestBuilder setSaveCache(boolean save) {
        this.saveCache = save;
        return this;
    }

    public RequestBuilder setWriteCache(boolean save) {
        return setSaveCache(save);
    }

    public RequestBuilder setSaveDbCache(boolean save) {
        return setSaveCache(save);
    }

    public RequestBuilder setSaveToDb(boolean save) {
        return setSaveCache(save);
    }

    /** true: the cache is not read, the network answers. */
    public RequestBuilder setForceRefresh(boolean force) {
        this.forceRefresh = force;
        return this;
    }

    public RequestBuilder setRefreshCache(boolean force) {
        return setForceRefresh(force);
    }

    /** false: the cache alone answers. */
    public RequestBuilder setLoadFromNet(boolean net) {
        this.loadFromNet = net;
        return this;
    }

    public RequestBuilder setNetEnabled(boolean net) {
        return setLoadFromNet(net);
    }

    /** A cache answer ends the task and asks the caller to refresh (TaskModel.getIsAuToRefresh). */
    public RequestBuilder setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    /** Seconds a cached answer is meant to stay fresh (kept with the request). */
    public RequestBuilder setCacheTime(int seconds) {
        this.cacheTime = seconds;
        return this;
    }

    public RequestBuilder setCacheSeconds(int seconds) {
        return setCacheTime(seconds);
    }

    public RequestBuilder setCacheValidTime(int seconds) {
        return setCacheTime(seconds);
    }

    public RequestBuilder setCacheExpireTime(int seconds) {
        return setCacheTime(seconds);
    }

    // ---- address and transport ----

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public RequestBuilder setRequestDomain(String domain) {
        return setDomain(domain);
    }

    public RequestBuilder setRequestPath(String path) {
        this.requestPath = path;
        return this;
    }

    public RequestBuilder setClient(RequestClient client) {
        this.client = client;
        return this;
    }

    public RequestBuilder setFetcher(RequestClient client) {
        return setClient(client);
    }

    /** Seconds before connecting or reading gives up. */
    public RequestBuilder setTimeout(int seconds) {
        this.timeout = seconds;
        return this;
    }

    /** Tries once more when the network fails. */
    public RequestBuilder setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    /** false: the request runs on the calling thread (the callback still comes on the UI thread). */
    public RequestBuilder setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public RequestBuilder setSync(boolean sync) {
        return setAsync(!sync);
    }

    public RequestBuilder setSyncRequest(boolean sync) {
        return setAsync(!sync);
    }

    // ---- settings that are only kept ----

    private RequestBuilder option(String name, Object value) {
        options.put(name, value);
        return this;
    }

    public RequestBuilder setGzip(boolean gzip) {
        return option("gzip", gzip);
    }

    public RequestBuilder setUseGzip(boolean gzip) {
        return setGzip(gzip);
    }

    public RequestBuilder setCompressed(boolean gzip) {
        return setGzip(gzip);
    }

    public RequestBuilder setEncrypt(boolean encrypt) {
        return option("encrypt", encrypt);
    }

    public RequestBuilder setEncrypted(boolean encrypt) {
        return setEncrypt(encrypt);
    }

    public RequestBuilder setUseEncrypt(boolean encrypt) {
        return setEncrypt(encrypt);
    }

    public RequestBuilder setNeedEncrypt(boolean encrypt) {
        return setEncrypt(encrypt);
    }

    public RequestBuilder setSecure(boolean encrypt) {
        return setEncrypt(encrypt);
    }

    public RequestBuilder setShowLoading(boolean show) {
        return option("showLoading", show);
    }

    public RequestBuilder setShowProgress(boolean show) {
        return setShowLoading(show);
    }

    public RequestBuilder setNeedLogin(boolean needLogin) {
        return option("needLogin", needLogin);
    }

    public RequestBuilder setAddSession(boolean addSession) {
        return option("addSession", addSession);
    }

    public RequestBuilder setCheckNetwork(boolean check) {
        return option("checkNetwork", check);
    }

    public RequestBuilder setDelayed(boolean delayed) {
        return option("delayed", delayed);
    }

    public RequestBuilder setSupportPull(boolean supportPull) {
        return option("supportPull", supportPull);
    }

    public RequestBuilder setFlag(boolean flag) {
        return option("flag", flag);
    }

    public RequestBuilder requestFirstTime(boolean firstTime) {
        return option("firstTime", firstTime);
    }

    public RequestBuilder setApiKey(String key) {
        return option("apiKey", key);
    }

    public RequestBuilder setCacheType(String type) {
        return option("cacheType", type);
    }

    public RequestBuilder setDbKey(String key) {
        return option("dbKey", key);
    }

    public RequestBuilder setRequestKey(String key) {
        return option("requestKey", key);
    }

    public RequestBuilder setRequestMode(String mode) {
        return option("requestMode", mode);
    }

    public RequestBuilder setRequestOption(String value) {
        return option("requestOption", value);
    }

    public RequestBuilder setRequestType(String type) {
        return option("requestType", type);
    }

    public RequestBuilder setRequestCategory(String category) {
        return option("requestCategory", category);
    }

    // ---- read by the engine ----

    public HttpTypeEnum getHttpType() {
        return httpType;
    }

    public ReturnDataClassTypeEnum getReturnDataClassType() {
        return returnDataClassType;
    }

    public Class<?> getReturnModelClass() {
        return returnModelClass;
    }

    public boolean isParse() {
        return parse;
    }

    public boolean isReadCache() {
        return !forceRefresh && (readCache != null ? readCache : cacheEnabled);
    }

    public boolean isSaveCache() {
        return saveCache != null ? saveCache : cacheEnabled;
    }

    public boolean isLoadFromNet() {
        return loadFromNet;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public String getUrl() {
        return url;
    }

    public String getDomain() {
        return domain;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public RequestClient getClient() {
        return client;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isAsync() {
        return async;
    }

    public Object getOption(String name) {
        return options.get(name);
    }
}
