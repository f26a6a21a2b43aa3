package app.http;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.io.Sink;
import kotlinx.io.Buffer;
import app.charset.CharsetDefaults;
import app.collections.CollectionOps;
import app.collections.EmptyItems;
import app.collections.ListFactory;
import util.core.UnitValue;
import app.core.ValuePair;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import app.http2.ClientEntry;
import app.http2.ClientHooks;
import app.httpplugins.AcceptCharsetInterceptor;
import app.httpplugins.BodyTransformer;
import app.httpplugins.CharsetOrder;
import app.httpplugins.ErrorHandler;
import app.httpplugins.ExpectSuccessSetup;
import app.httpplugins.MaxRetriesSetup;
import app.httpplugins.PlainTextConfig;
import app.httpplugins.PluginHooks;
import app.httpplugins.PluginLog;
import app.httpplugins.PluginSettings;
import app.httpplugins.RequestInterceptor;
import app.httpplugins.RequestModifier;
import app.httpplugins.ResponseCharsetInterceptor;
import app.httpplugins.ResponseCheck;
import app.httpplugins.ResponseInterceptor;
import app.httpplugins.RetryCondition;
import app.httpplugins.RetryConfig;
import app.httpplugins.RetryInterceptor;
import app.httpplugins.RetryListener;
import app.httpplugins.SaveBodyConfig;
import app.httpplugins.SendValidator;
import app.httpplugins.TimeoutConfig;
import app.httpplugins.TransformerDefaults;
import app.httpplugins.ValidatorConfig;
import app.httprequest.RequestPhases;
import app.httpresponse.ResponsePhases;
import app.httpsupport.DelayFunction;
import app.httpsupport.TimeoutInterceptor;
import org.slf4j.Logger;
import app.maps.CaseInsensitiveKey;
import app.maps.KeyValueEntry;
import app.packets.Packets;
import app.params.ParamValue;
import io.ktor.util.pipeline.PipelinePhase;
import io.ktor.util.pipeline.Pipeline;
import app.runtime.Checks;
import app.tokens.Token;
import app.util.CommonUtils;

import io.ktor.client.HttpClient;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginBlock implements Function1 {
    /**
     * Selects the body invoke runs. The argument type differs per id, and a mismatched argument
     * fails with ClassCastException.
     */
    public final int id;

    public PluginBlock(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 1 to 4, 22, 24 and any unknown id do nothing and return Unit.
        switch (this.id) {
            case 0: {
                HttpClient client = (HttpClient) obj;
                Logger logger = TransformerDefaults.logger;
                InstallInterceptor installInterceptor = new InstallInterceptor(3, null, 1);
                client.getRequestPipeline().intercept(RequestPhases.transform, installInterceptor);
                // Both response interceptors go on the same transform phase and are added in this
                // order; keep the order if one relies on the other.
                BodyTransformer bodyTransformer = new BodyTransformer(client, null);
                Pipeline responsePipeline = client.getResponsePipeline();
                PipelinePhase phase = ResponsePhases.transform;
                responsePipeline.intercept(phase, bodyTransformer);
                responsePipeline.intercept(phase, new InstallInterceptor(3, null, 2));
                return UnitValue.INSTANCE;
            }
            case 1:
                return UnitValue.INSTANCE;
            case 2:
                return UnitValue.INSTANCE;
            case 3:
                return UnitValue.INSTANCE;
            case 4:
                return UnitValue.INSTANCE;
            case 5: {
                ClientEntry createClientPlugin = (ClientEntry) obj;
                createClientPlugin.addInterceptor(PluginHooks.request, new RequestInterceptor(3, null));
                createClientPlugin.addInterceptor(PluginHooks.response, new ResponseInterceptor(2, null));
                return UnitValue.INSTANCE;
            }
            case 6: {
                ValidatorConfig validatorConfig = (ValidatorConfig) obj;
                // Turns off expectSuccess for this configuration and adds one response check to
                // its validators.
                validatorConfig.expectSuccess = false;
                ResponseCheck responseCheck = new ResponseCheck(2, null);
                validatorConfig.responseValidators.add(responseCheck);
                return UnitValue.INSTANCE;
            }
            case 7: {
                ClientEntry createClientPlugin = (ClientEntry) obj;
                Pipeline sendPipeline = createClientPlugin.client.getSendPipeline();
                ClientInterceptor clientInterceptor = new ClientInterceptor(3, null);
                sendPipeline.intercept(ResponsePhases.receive, clientInterceptor);
                return UnitValue.INSTANCE;
            }
            case 8: {
                ClientEntry createClientPlugin = (ClientEntry) obj;
                ((SaveBodyConfig) createClientPlugin.pluginConfig).getClass();
                // The config is only checked for null; this plugin installs no interceptor and
                // only logs the warning.
                PluginLog.logger().warn("The SaveBodyPlugin plugin is deprecated and can be safely removed. Request bodies are now saved in memory by default for all non-streaming responses.");
                return UnitValue.INSTANCE;
            }
            case 9: {
                ClientEntry createClientPlugin = (ClientEntry) obj;
                ValidatorConfig validatorConfig = (ValidatorConfig) createClientPlugin.pluginConfig;
                List responseValidators = CollectionOps.toList(validatorConfig.responseValidators);
                List exceptionHandlers = CollectionOps.toList(validatorConfig.exceptionHandlers);
                // expectSuccess is read once, at install time.
                boolean expectSuccess = validatorConfig.expectSuccess;
                createClientPlugin.addInterceptor(ClientHooks.setup, new ExpectSuccessSetup(expectSuccess, null));
                createClientPlugin.addInterceptor(ClientHooks.send, new SendValidator(responseValidators, null, 0));
                // The same handler list serves request errors and response errors; the last
                // argument selects which one.
                createClientPlugin.addInterceptor(PluginHooks.requestError, new ErrorHandler(exceptionHandlers, null, 0));
                createClientPlugin.addInterceptor(PluginHooks.responseError, new ErrorHandler(exceptionHandlers, null, 1));
                return UnitValue.INSTANCE;
            }
            case 10: {
                ClientEntry createClientPlugin = (ClientEntry) obj;
                PlainTextConfig plainTextConfig = (PlainTextConfig) createClientPlugin.pluginConfig;
                LinkedHashMap linkedHashMap = plainTextConfig.charsetQuality;
                // Turns the quality map into pairs in map order. An empty map gives the empty list
                // and one entry gives a single-element list.
                int size = linkedHashMap.size();
                List qualityPairs = EmptyItems.INSTANCE;
                if (size != 0) {
                    Iterator it = linkedHashMap.entrySet().iterator();
                    if (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (!it.hasNext()) {
                            qualityPairs = ListFactory.listOf(new ValuePair(entry.getKey(), entry.getValue()));
                        } else {
                            ArrayList arrayList = new ArrayList(linkedHashMap.size());
                            arrayList.add(new ValuePair(entry.getKey(), entry.getValue()));
                            do {
                                Map.Entry entry2 = (Map.Entry) it.next();
                                arrayList.add(new ValuePair(entry2.getKey(), entry2.getValue()));
                            } while (it.hasNext());
                            qualityPairs = arrayList;
                        }
                    }
                }
                List withQuality = CollectionOps.sortedWith(qualityPairs, new CharsetOrder(1));
                Iterable charsets = plainTextConfig.charsets;
                ArrayList arrayList2 = new ArrayList();
                for (Object next : charsets) {
                    // A charset that also has a quality is left out here, so it appears only once,
                    // with its q value.
                    if (!plainTextConfig.charsetQuality.containsKey((Charset) next)) {
                        arrayList2.add(next);
                    }
                }
                List withoutQuality = CollectionOps.sortedWith(arrayList2, new CharsetOrder(0));
                // Charsets without a quality come first, then the weighted ones, all joined by
                // commas, e.g. "a,b,c;q=0.9".
                StringBuilder sb = new StringBuilder();
                Iterator it2 = withoutQuality.iterator();
                while (it2.hasNext()) {
                    Charset charset = (Charset) it2.next();
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(CommonUtils.charsetName(charset));
                }
                Iterator it3 = withQuality.iterator();
                while (it3.hasNext()) {
                    ValuePair pair = (ValuePair) it3.next();
                    Charset qualityCharset = (Charset) pair.first;
                    float floatValue = ((Number) pair.second).floatValue();
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    // A quality must lie in 0..1. NaN also fails here, because every comparison
                    // with NaN is false.
                    if (!(0.0d <= floatValue)) {
                        throw new IllegalStateException("Check failed.");
                    }
                    if (!(((double) floatValue) <= 1.0d)) {
                        throw new IllegalStateException("Check failed.");
                    }
                    // Rounds to two decimals: 0.876 becomes 87.6, then 88, then 0.88. 1.0 prints
                    // as "q=1.0".
                    float scaled = 100 * floatValue;
                    if (Float.isNaN(scaled)) {
                        throw new IllegalArgumentException("Cannot round NaN value.");
                    }
                    double roundToLong = ((double) Math.round(scaled)) / 100.0d;
                    sb.append(CommonUtils.charsetName(qualityCharset) + ";q=" + roundToLong);
                }
                Charset responseCharsetFallback = plainTextConfig.responseCharsetFallback;
                // The fallback charset is used only when both lists are empty, so the header is
                // never empty.
                if (sb.length() == 0) {
                    sb.append(CommonUtils.charsetName(responseCharsetFallback));
                }
                String acceptCharset = sb.toString();
                // The request charset is the first unweighted charset, otherwise the first
                // weighted one after sorting, otherwise the default.
                Charset requestCharset = (Charset) CollectionOps.firstOrNull(withoutQuality);
                if (requestCharset == null) {
                    Object firstPair = CollectionOps.firstOrNull(withQuality);
                    if (firstPair != null) {
                        requestCharset = (Charset) ((ValuePair) firstPair).first;
                    } else {
                        requestCharset = null;
                    }
                    if (requestCharset == null) {
                        requestCharset = CharsetDefaults.DEFAULT;
                    }
                }
                createClientPlugin.addInterceptor(PluginHooks.requestBody, new AcceptCharsetInterceptor(acceptCharset, requestCharset, null));
                ResponseCharsetInterceptor responseCharsetInterceptor = new ResponseCharsetInterceptor(responseCharsetFallback, null);
                createClientPlugin.addInterceptor(ClientHooks.responseBody, responseCharsetInterceptor);
                return UnitValue.INSTANCE;
            }
            case 11: {
                ClientEntry createClientPlugin = (ClientEntry) obj;
                ((PluginSettings) createClientPlugin.pluginConfig).getClass();
                createClientPlugin.addInterceptor(ClientHooks.send, new ClientInterceptor(createClientPlugin, null, 3));
                return UnitValue.INSTANCE;
            }
            case 12: {
                ClientEntry createClientPlugin = (ClientEntry) obj;
                createClientPlugin.addInterceptor(PluginHooks.call, new SendValidator(createClientPlugin, null, 1));
                return UnitValue.INSTANCE;
            }
            case 13: {
                ClientEntry createClientPlugin = (ClientEntry) obj;
                RetryConfig retryConfig = (RetryConfig) createClientPlugin.pluginConfig;
                RetryCondition shouldRetry = retryConfig.shouldRetry;
                // All three callbacks must be set before install. A missing one fails install and
                // names the field.
                if (shouldRetry != null) {
                    RetryCondition shouldRetryOnException = retryConfig.shouldRetryOnException;
                    if (shouldRetryOnException != null) {
                        DelayFunction delayMillis = retryConfig.delayMillis;
                        if (delayMillis != null) {
                            RequestModifier modifyRequest = retryConfig.modifyRequest;
                            int maxRetries = retryConfig.maxRetries;
                            RetryListener retryListener = retryConfig.retryListener;
                            // maxRetries goes both to the request hook and to the send
                            // interceptor. modifyRequest and retryListener are passed on without
                            // any null check.
                            createClientPlugin.addInterceptor(ClientHooks.request, new MaxRetriesSetup(maxRetries));
                            createClientPlugin.addInterceptor(ClientHooks.send, new RetryInterceptor(shouldRetry, shouldRetryOnException, maxRetries, delayMillis, retryListener, createClientPlugin, modifyRequest, null));
                            return UnitValue.INSTANCE;
                        }
                        Checks.throwUninitialized("delayMillis");
                        throw null;
                    }
                    Checks.throwUninitialized("shouldRetryOnException");
                    throw null;
                }
                Checks.throwUninitialized("shouldRetry");
                throw null;
            }
            case 14: {
                ClientEntry createClientPlugin = (ClientEntry) obj;
                TimeoutConfig timeoutConfig = (TimeoutConfig) createClientPlugin.pluginConfig;
                // Timeouts are passed on as boxed values with no null check.
                Long requestTimeout = timeoutConfig.requestTimeoutMillis;
                Long connectTimeout = timeoutConfig.connectTimeoutMillis;
                Long socketTimeout = timeoutConfig.socketTimeoutMillis;
                createClientPlugin.addInterceptor(ClientHooks.send, new TimeoutInterceptor(requestTimeout, connectTimeout, socketTimeout, null));
                return UnitValue.INSTANCE;
            }
            case 15: {
                CoroutineContext.Element element = (CoroutineContext.Element) obj;
                // Any element that is not a CoroutineDispatcher gives null.
                if (!(element instanceof CoroutineDispatcher)) {
                    element = null;
                }
                return (CoroutineDispatcher) element;
            }
            case 16: {
                Map.Entry entry = (Map.Entry) obj;
                // Joins key and value as "key=value" and applies no escaping.
                return ((String) entry.getKey()) + "=" + ((ParamValue) entry.getValue());
            }
            case 17: {
                Map.Entry entry = (Map.Entry) obj;
                return ((String) entry.getKey()) + "=" + ((ParamValue) entry.getValue());
            }
            case 18: {
                ValuePair pair = (ValuePair) obj;
                String str = (String) pair.first;
                Object value = pair.second;
                // A null value gives the bare key: ("a", null) becomes "a" and ("a", 1) becomes
                // "a=1".
                return (value != null ? str + "=" + value : str).toString();
            }
            case 19: {
                ValuePair pair = (ValuePair) obj;
                return Integer.valueOf(((String) pair.first).length());
            }
            case 20:
                return Integer.valueOf(((CharSequence) obj).length());
            case 21:
                return Integer.valueOf(((Token) obj).text.length());
            case 22:
                return UnitValue.INSTANCE;
            case 23: {
                Sink output = (Sink) obj;
                Buffer store = new Buffer();
                // The 24-bit prefix holds sizes up to 16,777,215. For example, 0x012345 is written
                // as 0x01 followed by 0x2345.
                int size = (int) Packets.size(store);
                // 24-bit length prefix: high byte, then low 16 bits
                output.writeByte((byte) (size >>> 16));
                output.writeShort((short) size);
                Packets.writePacket(output, store);
                return UnitValue.INSTANCE;
            }
            case 24:
                return UnitValue.INSTANCE;
            case 25: {
                Map.Entry entry = (Map.Entry) obj;
                // Unwraps case-insensitive keys to their stored text; case 26 does the reverse for
                // plain strings.
                return new KeyValueEntry(((CaseInsensitiveKey) entry.getKey()).content, entry.getValue());
            }
            case 26: {
                Map.Entry entry = (Map.Entry) obj;
                return new KeyValueEntry(CommonUtils.caseInsensitive((String) entry.getKey()), entry.getValue());
            }
            case 27: {
                CaseInsensitiveKey key = (CaseInsensitiveKey) obj;
                return key.content;
            }
            case 28: {
                String str = (String) obj;
                return CommonUtils.caseInsensitive(str);
            }
            default:
                return UnitValue.INSTANCE;
        }
    }

    /**
     * The plugin argument is not stored; this constructor only selects body 6.
     */
    public PluginBlock(ValidatorPlugin plugin) {
        this.id = 6;
    }
}
