package app.functions;

/** kotlin.jvm.functions.Function2 under another name (the fold operation of app.coroutine's contexts). */
public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
